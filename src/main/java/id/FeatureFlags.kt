package id

/** The on/off flags the app reads from the remote config. */
object FeatureFlags {
    @JvmStatic
    fun keys(): List<String> = listOf("enable_teaser_comments", "enable_tap_tag_teasers")
}
