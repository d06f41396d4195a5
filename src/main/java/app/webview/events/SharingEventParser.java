/*
 * Translates sharing-family events: OPEN and CLOSE become events without data, CLICK becomes a
 * SharingClickEvent whose method defaults to the empty string, and any other constant gives null.
 */
package app.webview.events;

import org.json.JSONException;
import org.json.JSONObject;

import contract.Events.SharingEvent;
import contract.PlayerEvents.PlayerEvent;
import contract.PlayerEvents.SharingClickEvent;
import contract.PlayerEvents.SharingCloseEvent;
import contract.PlayerEvents.SharingOpenEvent;

public final class SharingEventParser implements EventParser {
    @Override
    public PlayerEvent parse(final Enum eventType, final JSONObject data) throws JSONException {
        final SharingEvent event = (SharingEvent) eventType;
        switch (event) {
            default:
                break;
            case CLOSE:
                return new SharingCloseEvent();
            case OPEN:
                return new SharingOpenEvent();
            case CLICK:
                // A missing method yields "" rather than a JSONException, so a click payload of {}
                // still produces an event.
                final String clickMethod = data.optString("method", "");
                return new SharingClickEvent(clickMethod);
        }
        return null;
    }
}
