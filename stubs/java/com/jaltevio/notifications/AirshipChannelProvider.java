package com.jaltevio.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the push SDK's channel: the id the push service knows this install by. The SDK
 * assigns it on first registration and keeps it; here it is created once and kept in the same
 * "push_registration" preferences that hold the push topic registrations.
 */
public class AirshipChannelProvider {
    private static final String KEY_CHANNEL_ID = "push_channel_id";

    private final SharedPreferences prefs;

    public AirshipChannelProvider(Context context) {
        prefs = context.getSharedPreferences("push_registration", Context.MODE_PRIVATE);
    }

    public synchronized String getChannelId() {
        String channelId = prefs.getString(KEY_CHANNEL_ID, null);
        if (channelId == null) {
            channelId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_CHANNEL_ID, channelId).apply();
        }
        return channelId;
    }
}
