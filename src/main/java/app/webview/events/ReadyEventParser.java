/*
 * Handles the general event family. READY yields a ReadyEvent whose setupTime defaults to 0.0, and
 * SETUP_ERROR yields a SetupErrorEvent whose message defaults to empty, so neither throws on
 * missing fields; other constants give null.
 */
package app.webview.events;

import org.json.JSONException;
import org.json.JSONObject;

import contract.Events.GeneralEvent;
import contract.PlayerEvents.PlayerEvent;
import contract.PlayerEvents.ReadyEvent;
import contract.PlayerEvents.SetupErrorEvent;

public final class ReadyEventParser implements EventParser {
    @Override
    public PlayerEvent parse(final Enum eventType, final JSONObject data) throws JSONException {
        final GeneralEvent event = (GeneralEvent) eventType;
        switch (event) {
            default:
                break;
            case READY:
                final double setupTime = data.optDouble("setupTime", 0.0);
                return new ReadyEvent(setupTime);
            case SETUP_ERROR:
                final String message = data.optString("message", "");
                return new SetupErrorEvent(message);
        }
        return null;
    }
}
