package com.loginradius.androidsdk.response.userprofile;

import com.loginradius.androidsdk.response.userprofile.identity.Identity;

import java.util.List;

/** Stand-in for the sign-in SDK's full user profile (the SDK is not on Maven Central). */
public class LoginRadiusUltimateUserProfile {
    public String ID;
    public String FirstName;
    public String LastName;
    public List<LoginRadiusEmail> Email;
    public String HttpsImageUrl;
    public String userName;
    public List<Identity> identities;
    public String Provider;
    public boolean emailVerified;
}
