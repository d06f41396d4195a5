package com.solrodor.news;

/**
 * The build's constants, as the Android build would generate them (no Gradle build runs here).
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.jaltevio.renfrewshirelive";

    private BuildConfig() {
    }
}
