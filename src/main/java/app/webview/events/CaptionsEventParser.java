package app.webview.events;

import org.json.JSONException;
import org.json.JSONObject;

import contract.Events.CaptionsEvent;
import contract.PlayerEvents.PlayerEvent;
import contract.PlayerEvents.TrackChangedEvent;
import contract.PlayerEvents.TracksEvent;

public final class CaptionsEventParser implements EventParser {
    @Override
    public PlayerEvent parse(final Enum p_eventType, final JSONObject p_data) throws JSONException {
        switch ((CaptionsEvent) p_eventType) {
            case CAPTIONS_LIST:
                return new TracksEvent(TrackLabels.parse(p_data), p_data.optInt("track", -1));
            case CAPTIONS_CHANGED:
                return new TrackChangedEvent(p_data.optInt("track", -1));
            default:
                return null;
        }
    }
}
