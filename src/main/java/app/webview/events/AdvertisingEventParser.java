package app.webview.events;

import org.json.JSONException;
import org.json.JSONObject;

import contract.Events.AdvertisingEvent;
import contract.PlayerEvents.AdEvent;
import contract.PlayerEvents.PlayerEvent;

/** Every advert event becomes an AdEvent carrying the ad's "tag", empty when absent. */
public final class AdvertisingEventParser implements EventParser {
    @Override
    public PlayerEvent parse(final Enum eventType, final JSONObject data) throws JSONException {
        return new AdEvent((AdvertisingEvent) eventType, data.optString("tag", ""));
    }
}
