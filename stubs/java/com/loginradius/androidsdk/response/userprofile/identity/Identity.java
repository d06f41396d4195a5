package com.loginradius.androidsdk.response.userprofile.identity;

/** Stand-in for the sign-in SDK's linked social identity (the SDK is not on Maven Central). */
public class Identity {
    public String provider;
}
