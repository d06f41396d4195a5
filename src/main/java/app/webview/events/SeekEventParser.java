/*
 * Maps seek, seeked and time updates to events carrying positions read with a 0.0 fallback, so
 * none of these cases throws on a missing field.
 */
package app.webview.events;

import org.json.JSONException;
import org.json.JSONObject;

import contract.Events.SeekEvent;
import contract.PlayerEvents.PlayerEvent;
import contract.PlayerEvents.SeekedEvent;
import contract.PlayerEvents.SeekRequestEvent;
import contract.PlayerEvents.TimeUpdateEvent;

public final class SeekEventParser implements EventParser {
    @Override
    public PlayerEvent parse(final Enum eventType, final JSONObject data) throws JSONException {
        final SeekEvent event = (SeekEvent) eventType;
        switch (event) {
            default:
                break;
            case SEEK:
                final double newPosition = data.optDouble("position", 0.0);
                // The second SeekRequestEvent argument comes from the offset key. For {"position":
                // 30, "offset": 12}, the event gets 30.0 and 12.0.
                final double oldPosition = data.optDouble("offset", 0.0);
                return new SeekRequestEvent(newPosition, oldPosition);
            case SEEKED:
                final double seekedPosition = data.optDouble("position", 0.0);
                return new SeekedEvent(seekedPosition);
            case TIME:
                final double position = data.optDouble("position", 0.0);
                final double duration = data.optDouble("duration", 0.0);
                return new TimeUpdateEvent(position, duration);
        }
        return null;
    }
}
