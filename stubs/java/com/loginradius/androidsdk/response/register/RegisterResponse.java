package com.loginradius.androidsdk.response.register;

/** Stand-in for the sign-in SDK's registration and mail answer (the SDK is not on Maven Central). */
public class RegisterResponse {
    public boolean IsPosted;
}
