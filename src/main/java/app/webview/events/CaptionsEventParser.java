/*
 * Turns caption events from the web player into typed events: the list of caption tracks with the
 * selected index, or the newly selected track. Any other caption event gives null.
 */
package app.webview.events;

import org.json.JSONException;
import org.json.JSONObject;

import contract.Events.CaptionsEvent;
import contract.PlayerEvents.PlayerEvent;
import contract.PlayerEvents.TrackChangedEvent;
import contract.PlayerEvents.TracksEvent;

public final class CaptionsEventParser implements EventParser {
    @Override
    public PlayerEvent parse(final Enum eventType, final JSONObject data) throws JSONException {
        switch ((CaptionsEvent) eventType) {
            case CAPTIONS_LIST:
                // Unlike the audio parser, the index comes from "track", and is -1 when absent.
                return new TracksEvent(TrackLabels.parse(data), data.optInt("track", -1));
            case CAPTIONS_CHANGED:
                return new TrackChangedEvent(data.optInt("track", -1));
            default:
                return null;
        }
    }
}
