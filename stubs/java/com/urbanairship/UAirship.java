package com.urbanairship;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the push SDK (Airship, not served on Maven Central): what the push service keeps of this install,
 * its channel id (made once, on first use, as the SDK's first registration makes it), the tags it is registered
 * for and whether the user wants notifications, kept in the "push_registration" preferences. No message is sent
 * or received.
 */
public final class UAirship {
    private static final String KEY_CHANNEL_ID = "push_channel_id";
    private static final String KEY_ENABLED = "push_enabled";
    private static final String KEY_TAGS = "push_tags";

    private final SharedPreferences prefs;

    private UAirship(Context context) {
        prefs = context.getSharedPreferences("push_registration", Context.MODE_PRIVATE);
    }

    public static UAirship shared(Context context) {
        return new UAirship(context.getApplicationContext());
    }

    public String getChannelId() {
        synchronized (UAirship.class) {
            String channelId = prefs.getString(KEY_CHANNEL_ID, null);
            if (channelId == null) {
                channelId = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_CHANNEL_ID, channelId).apply();
            }
            return channelId;
        }
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public Set<String> getTags() {
        return Collections.unmodifiableSet(prefs.getStringSet(KEY_TAGS, Collections.emptySet()));
    }

    public void setTags(Set<String> tags) {
        prefs.edit().putStringSet(KEY_TAGS, new HashSet<>(tags)).apply();
    }
}
