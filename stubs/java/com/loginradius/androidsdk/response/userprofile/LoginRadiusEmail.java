package com.loginradius.androidsdk.response.userprofile;

/** Stand-in for the sign-in SDK's full-profile email entry (the SDK is not on Maven Central). */
public class LoginRadiusEmail {
    public String Type;
    public String Value;
}
