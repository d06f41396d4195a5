package com.loginradius.androidsdk.response.login;

/** Stand-in for the sign-in SDK's login answer (the SDK is not on Maven Central). */
public class LoginData {
    public String access_token;
    public Profile Profile;
}
