package com.loginradius.androidsdk.response.login;

/** Stand-in for the sign-in SDK's profile email entry (the SDK is not on Maven Central). */
public class Email {
    public String type;
    public String value;
}
