package com.jaltevio.notifications;

import android.content.Context;

import com.urbanairship.UAirship;

/** The id the push service knows this install by: the push SDK's channel. */
public class AirshipChannelProvider {
    private final UAirship airship;

    public AirshipChannelProvider(Context context) {
        airship = UAirship.shared(context);
    }

    public String getChannelId() {
        return airship.getChannelId();
    }
}
