package com.jaltevio.sso.profile;

/**
 * The activity component must implement this for ProfileActivity to inject itself.
 */
public interface ProfileInjector {
    void injectProfileActivity(ProfileActivity profileActivity);
}
