package com.solrodor.news.utils

/** The app's release version, as the build stamps it (the version its analytics setup reports too). */
object AppVersion {
    private const val VERSION_CODE = 616
    private const val VERSION_NAME = "6.1.6"

    @JvmStatic
    fun versionCode(): Int = VERSION_CODE

    @JvmStatic
    fun getAppVersionName(): String = VERSION_NAME
}
