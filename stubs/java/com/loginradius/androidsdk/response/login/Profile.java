package com.loginradius.androidsdk.response.login;

import com.loginradius.androidsdk.response.userprofile.identity.Identity;

import java.util.List;

/** Stand-in for the sign-in SDK's profile in a login answer (the SDK is not on Maven Central). */
public class Profile {
    public String uid;
    public String firstName;
    public String lastName;
    public List<Email> email;
    public String httpsImageUrl;
    public String userName;
    public List<Identity> identities;
    public String provider;
    public boolean emailVerified;
}
