/*
 * Turns audio-track events from the web player into typed player events: the list of tracks with
 * the current index, or the newly current track. Any other audio event gives null.
 */
package app.webview.events;

import org.json.JSONException;
import org.json.JSONObject;

import contract.Events.AudioEvent;
import contract.PlayerEvents.PlayerEvent;
import contract.PlayerEvents.TrackChangedEvent;
import contract.PlayerEvents.TracksEvent;

public final class AudioEventParser implements EventParser {
    @Override
    public PlayerEvent parse(final Enum eventType, final JSONObject data) throws JSONException {
        switch ((AudioEvent) eventType) {
            case AUDIO_TRACKS:
                // The labels come from TrackLabels. An absent "currentTrack" gives -1.
                return new TracksEvent(TrackLabels.parse(data), data.optInt("currentTrack", -1));
            case AUDIO_TRACK_CHANGED:
                return new TrackChangedEvent(data.optInt("currentTrack", -1));
            default:
                return null;
        }
    }
}
