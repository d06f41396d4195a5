package com.loginradius.androidsdk.response.password;

/** Stand-in for the sign-in SDK's password mail and reset answer (the SDK is not on Maven Central). */
public class ForgotPasswordResponse {
    public boolean IsPosted;
}
