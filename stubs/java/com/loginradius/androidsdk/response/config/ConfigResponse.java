package com.loginradius.androidsdk.response.config;

import java.util.List;

/**
 * Stand-in for the sign-in SDK's site configuration (the SDK is not on Maven Central), as served by
 * the configuration endpoint: {"socialSchema": {"providers": [{"name": "google_site"}, ...]}}.
 */
public class ConfigResponse {
    public SocialSchema socialSchema;

    public static class SocialSchema {
        public List<Provider> providers;
    }

    public static class Provider {
        public String name;
    }
}
