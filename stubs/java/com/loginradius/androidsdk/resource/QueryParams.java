package com.loginradius.androidsdk.resource;

/** Stand-in for the sign-in SDK's request parameters (the SDK is not on Maven Central). */
public class QueryParams {
    public String email;
    public String password;
    public String username;
    public String access_token;
    public String verificationtoken;
}
