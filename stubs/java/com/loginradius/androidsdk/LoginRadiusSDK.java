package com.loginradius.androidsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the sign-in SDK's set-up (the SDK is not on Maven Central). It remembers the app's
 * context, whose SharedPreferences hold the stand-in's accounts, and the links its mails carry.
 */
public final class LoginRadiusSDK {
    private static Context context;
    private static String verificationUrl = "";
    private static String resetPasswordUrl = "";

    private LoginRadiusSDK() {
    }

    public static void initialize(Context context, String verificationUrl, String resetPasswordUrl) {
        LoginRadiusSDK.context = context.getApplicationContext();
        LoginRadiusSDK.verificationUrl = verificationUrl;
        LoginRadiusSDK.resetPasswordUrl = resetPasswordUrl;
    }

    /** The accounts, sessions and mailed tokens, kept in the app's own storage. */
    public static SharedPreferences accounts() {
        if (context == null) {
            throw new IllegalStateException("LoginRadiusSDK.initialize has not been called");
        }
        return context.getSharedPreferences("loginradius_accounts", Context.MODE_PRIVATE);
    }

    public static String verificationUrl() {
        return verificationUrl;
    }

    public static String resetPasswordUrl() {
        return resetPasswordUrl;
    }
}
