/*
 * Factory functions that build app-wide configuration objects from the Android context and
 * resources. AppInfo takes its version from AppVersion and its base URL from a string resource.
 * DisplayConfig combines flavor and device config, and ImageSizeSelector is built from that
 * DisplayConfig, so callers must build them in that order. Crash logging is a thin adapter onto
 * Firebase Crashlytics.
 */
package app.di3

import android.content.Context
import android.content.res.Configuration
import config.AppInfo
import config.CrashlyticsLogger
import config.DeviceConfig
import config.FlavorConfig
import network.NetworkChecker
import network.NetworkCheckerImpl
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solrodor.news.utils.AppVersion
import com.jaltevio.renfrewshirelive.R
import com.squareup.moshi.Moshi
import normelix.DisplayConfig
import normelix.ImageSizeSelector

object ConfigModule {
    fun provideAppInfo(context: Context): AppInfo {
        val versionCode = AppVersion.versionCode()
        val versionName = AppVersion.getAppVersionName()
        val baseUrl = context.getString(R.string.base_url)
        // isDebugBuild is fixed to false whatever the build type.
        return AppInfo(
            versionCode = versionCode,
            versionName = versionName,
            baseUrl = baseUrl,
            isDebugBuild = false
        )
    }

    fun provideDeviceConfig(context: Context): DeviceConfig {
        // isTablet is read once at construction. isDeviceLandscape is a lambda that reads the
        // current configuration on each call, so it follows rotation.
        return DeviceConfig(
            isTablet = context.resources.getBoolean(R.bool.is_tablet),
            isDeviceLandscape = {
                context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            })
    }

    fun provideDisplayConfig(
        flavorConfig: FlavorConfig,
        deviceConfig: DeviceConfig
    ): DisplayConfig {
        return DisplayConfig(flavorConfig, deviceConfig)
    }

    fun provideImageSizeSelector(
        context: Context,
        displayConfig: DisplayConfig
    ): ImageSizeSelector {
        return ImageSizeSelector(context, displayConfig)
    }

    fun provideMoshi(): Moshi {
        // A plain Moshi instance with only its built-in adapters.
        return Moshi.Builder().build()
    }

    fun provideNetworkChecker(context: Context): NetworkChecker {
        return NetworkCheckerImpl(context)
    }

    fun provideCrashlyticsLogger(): CrashlyticsLogger {
        // Each method fetches the Crashlytics instance on every call instead of holding one.
        return object : CrashlyticsLogger {
            override fun logException(throwable: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(throwable)
            }

            override fun log(message: String) {
                FirebaseCrashlytics.getInstance().log(message)
            }

            override fun setStringKey(key: String, value: String) {
                FirebaseCrashlytics.getInstance().setCustomKey(key, value)
            }

            override fun setIntKey(key: String, value: Int) {
                FirebaseCrashlytics.getInstance().setCustomKey(key, value)
            }
        }
    }
}
