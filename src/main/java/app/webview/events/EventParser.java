package app.webview.events;

import org.json.JSONException;
import org.json.JSONObject;

import contract.PlayerEvents.PlayerEvent;

/** Makes a typed player event of one family's event type and its JSON data, or null for none. */
public interface EventParser {
    PlayerEvent parse(Enum eventType, JSONObject data) throws JSONException;
}
