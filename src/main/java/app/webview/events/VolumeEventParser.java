/*
 * Only MUTE is handled, producing a MuteEvent from the boolean mute field, which counts as false
 * when absent. Every other volume constant gives null.
 */
package app.webview.events;

import org.json.JSONException;
import org.json.JSONObject;

import contract.Events.VolumeEvent;
import contract.PlayerEvents.MuteEvent;
import contract.PlayerEvents.PlayerEvent;

public final class VolumeEventParser implements EventParser {
    @Override
    public PlayerEvent parse(final Enum eventType, final JSONObject data) throws JSONException {
        final VolumeEvent event = (VolumeEvent) eventType;
        switch (event) {
            default:
                break;
            case MUTE:
                final boolean muted = data.optBoolean("mute", false);
                return new MuteEvent(muted);
        }
        return null;
    }
}
