package config

data class AppInfo(
    val versionCode: Int,
    val versionName: String,
    val baseUrl: String,
    val isDebugBuild: Boolean
) {
    /** Metrics are printed in debug builds only. */
    fun isMetricsEnabled(): Boolean = isDebugBuild
}
