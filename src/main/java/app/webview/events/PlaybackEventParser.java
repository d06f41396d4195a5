/*
 * Maps a playback-family event type and its JSON payload to a PlayerEvent. The four state
 * transitions share parseOldState, which needs an "oldstate" string, while most other cases read
 * optional fields with fallbacks. Only those four and PLAYBACK_RATE_CHANGED can fail on a missing
 * key, and constants without a case give null.
 */
package app.webview.events;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import contract.Events.PlaybackError;
import contract.Events.PlaybackEvent;
import contract.Players.PlayerState;
import contract.PlayerEvents.BufferStartEvent;
import contract.PlayerEvents.CompleteEvent;
import contract.PlayerEvents.FirstFrameEvent;
import contract.PlayerEvents.IdleEvent;
import contract.PlayerEvents.PauseEvent;
import contract.PlayerEvents.PlayEvent;
import contract.PlayerEvents.PlaybackRateEvent;
import contract.PlayerEvents.PlayerEvent;
import contract.PlayerEvents.WarningEvent;

public final class PlaybackEventParser implements EventParser {
    /**
     * Upper-cases with Locale.US so the result does not depend on the device locale, then looks up
     * the enum constant by name. For example, "paused" becomes "PAUSED" before lookup, and a
     * string matching no PlayerState constant throws IllegalArgumentException rather than
     * JSONException.
     */
    private static PlayerState parseOldState(final JSONObject data) throws JSONException {
        final String oldStateString = data.getString("oldstate");
        return PlayerState.valueOf(oldStateString.toUpperCase(Locale.US));
    }

    @Override
    public PlayerEvent parse(final Enum eventType, final JSONObject data) throws JSONException {
        final PlaybackEvent event = (PlaybackEvent) eventType;
        switch (event) {
            default:
                break;
            case PLAY:
                final PlayerState playState = parseOldState(data);
                return new PlayEvent(playState);
            case PAUSE:
                final PlayerState pauseState = parseOldState(data);
                return new PauseEvent(pauseState);
            case BUFFER:
                final PlayerState bufferState = parseOldState(data);
                return new BufferStartEvent(bufferState);
            case IDLE:
                final PlayerState idleState = parseOldState(data);
                return new IdleEvent(idleState);
            // COMPLETE reads nothing from data.
            case COMPLETE:
                return new CompleteEvent();
            case FIRST_FRAME:
                final double loadTime = data.optDouble("loadTime", 0.0);
                return new FirstFrameEvent(loadTime);
            case ERROR:
                final String errorMessage = data.optString("message", "");
                // A missing "exceptionIdentifier" gives -1 and a missing message the empty string,
                // so an error payload with no fields still produces a PlaybackError.
                final int errorCode = data.optInt("exceptionIdentifier", -1);
                return new PlaybackError(errorMessage, errorCode);
            case WARNING:
                final String warningMessage = data.optString("message", "");
                return new WarningEvent(warningMessage);
            case PLAYBACK_RATE_CHANGED:
                // Unlike the other numeric fields here, playbackRate has no fallback: a missing or
                // non-numeric value throws JSONException.
                final double playbackRate = data.getDouble("playbackRate");
                return new PlaybackRateEvent(playbackRate);
        }
        return null;
    }
}
