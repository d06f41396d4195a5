package com.loginradius.androidsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.loginradius.androidsdk.api.AuthenticationAPI;
import com.loginradius.androidsdk.handler.AsyncHandler;
import com.loginradius.androidsdk.response.login.LoginData;

/**
 * Stand-in for the sign-in SDK's social login screen (the SDK is not on Maven Central): it signs in
 * to the provider named by the "provider" extra at once and finishes with result code 2 and the
 * "accesstoken" extra, as the SDK's screen does after the provider's page.
 */
public class SocialLoginActivity extends Activity {
    public static final int RESULT_LOGGED_IN = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String provider = getIntent().getStringExtra("provider");
        new AuthenticationAPI().socialLogin(provider == null ? "social" : provider, new AsyncHandler<LoginData>() {
            @Override
            public void onSuccess(LoginData data) {
                setResult(RESULT_LOGGED_IN, new Intent().putExtra("accesstoken", data.access_token));
                finish();
            }

            @Override
            public void onFailure(Throwable error, String errorcode) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
