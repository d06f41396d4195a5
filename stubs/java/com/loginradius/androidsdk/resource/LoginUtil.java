package com.loginradius.androidsdk.resource;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the sign-in SDK's session holder (the SDK is not on Maven Central): the access token
 * of the signed-in user, kept in the app's SharedPreferences so the session survives restarts.
 */
public class LoginUtil {
    private static final String KEY_TOKEN = "access_token";

    private final SharedPreferences preferences;

    public LoginUtil(Context context) {
        preferences = context.getSharedPreferences("loginradius_session", Context.MODE_PRIVATE);
    }

    /** The stored access token, "" when signed out. */
    public String getAccessToken() {
        return preferences.getString(KEY_TOKEN, "");
    }

    public void setLogin(String accessToken) {
        preferences.edit().putString(KEY_TOKEN, accessToken).apply();
    }

    public void clearLogin() {
        preferences.edit().remove(KEY_TOKEN).apply();
    }
}
