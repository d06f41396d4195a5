package normelix

import config.DeviceConfig
import config.FlavorConfig

/**
 * Config file used to determine the screen limit for image selection.
 */
class DisplayConfig(
    /**
     * Determines if the longer or shorter side of the device is used when evaluating the image size.
     */
    val useLongerSide: Boolean,
    /**
     * How much smaller should the image be compared to the screen width limit
     */
    val widthDivisor: Int,
    /**
     * How much smaller should the image be compared to the screen height limit
     */
    val heightDivisor: Int
) {

    /**
     * Integer division truncates, so screenParts 12 with widthParts 5 gives a divisor of 2. A
     * parts value of zero throws here. A parts value larger than screenParts gives a divisor of 0,
     * which later throws in the selector.
     */
    constructor(flavorConfig: FlavorConfig, deviceConfig: DeviceConfig) : this(
        deviceConfig.useLongerSide(),
        flavorConfig.imageSizeConfig().screenParts() / flavorConfig.imageSizeConfig().widthParts(),
        flavorConfig.imageSizeConfig().screenParts() / flavorConfig.imageSizeConfig().heightParts()
    )
}
