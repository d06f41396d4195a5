/*
 * Turns the web player's buffering progress into a BufferChangeEvent.
 */
package app.webview.events;

import org.json.JSONException;
import org.json.JSONObject;

import contract.PlayerEvents.BufferChangeEvent;
import contract.PlayerEvents.PlayerEvent;

/** BUFFER_CHANGE, the only buffer event, reads "bufferPercent", 0.0 when absent. */
public final class BufferEventParser implements EventParser {
    @Override
    public PlayerEvent parse(final Enum eventType, final JSONObject data) throws JSONException {
        // The event type is never checked, so any type gives this event.
        return new BufferChangeEvent(data.optDouble("bufferPercent", 0.0));
    }
}
