package com.loginradius.androidsdk.response;

/** Stand-in for the sign-in SDK's user name check answer (the SDK is not on Maven Central). */
public class CheckAvailability {
    public boolean isExist;
}
