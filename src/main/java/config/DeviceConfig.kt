package config

/** What the app needs to know about the device it runs on. */
class DeviceConfig(
    val isTablet: Boolean,
    /** Read on each call, so it follows rotations. */
    private val isDeviceLandscape: () -> Boolean
) {
    /** True in landscape, where teasers are laid out as a grid. */
    val isLandscape: Boolean
        get() = isDeviceLandscape()

    /** Tablets turn, so their images are sized for the longer side of the screen. */
    fun useLongerSide(): Boolean = isTablet

    fun pageSize(): Int = if (isTablet) 20 else 10
}
