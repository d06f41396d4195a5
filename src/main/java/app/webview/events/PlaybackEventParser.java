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
     * "oldstate" is required, and getString throws JSONException when it is missing. Upper-casing
     * with Locale.US keeps the result independent of the device locale, so "idle" becomes "IDLE".
     * valueOf throws IllegalArgumentException for a name with no matching constant.
     */
    private static PlayerState parseOldState(final JSONObject p_data) throws JSONException {
        final String oldStateString = p_data.getString("oldstate");
        return PlayerState.valueOf(oldStateString.toUpperCase(Locale.US));
    }

    @Override
    public PlayerEvent parse(final Enum p_eventType, final JSONObject p_data) throws JSONException {
        final PlaybackEvent event = (PlaybackEvent) p_eventType;
        switch (event) {
            default:
                break;
            case PLAY:
                final PlayerState playState = parseOldState(p_data);
                return new PlayEvent(playState);
            case PAUSE:
                final PlayerState pauseState = parseOldState(p_data);
                return new PauseEvent(pauseState);
            case BUFFER:
                final PlayerState bufferState = parseOldState(p_data);
                return new BufferStartEvent(bufferState);
            case IDLE:
                final PlayerState idleState = parseOldState(p_data);
                return new IdleEvent(idleState);
            // COMPLETE reads nothing from p_data.
            case COMPLETE:
                return new CompleteEvent();
            case FIRST_FRAME:
                final double loadTime = p_data.optDouble("loadTime", 0.0);
                return new FirstFrameEvent(loadTime);
            case ERROR:
                final String errorMessage = p_data.optString("message", "");
                // A missing exceptionIdentifier yields code -1.
                final int errorCode = p_data.optInt("exceptionIdentifier", -1);
                return new PlaybackError(errorMessage, errorCode);
            case WARNING:
                final String warningMessage = p_data.optString("message", "");
                return new WarningEvent(warningMessage);
            case PLAYBACK_RATE_CHANGED:
                // playbackRate is required. getDouble throws JSONException when it is absent or
                // not numeric.
                final double playbackRate = p_data.getDouble("playbackRate");
                return new PlaybackRateEvent(playbackRate);
        }
        return null;
    }
}
