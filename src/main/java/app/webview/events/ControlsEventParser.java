/*
 * Turns control events from the web player into typed events: whether the controls are shown, or a
 * click on the display. Any other control event gives null.
 */
package app.webview.events;

import org.json.JSONException;
import org.json.JSONObject;

import contract.Events.ControlsEvent;
import contract.PlayerEvents.ControlsVisibilityEvent;
import contract.PlayerEvents.DisplayClickEvent;
import contract.PlayerEvents.PlayerEvent;

public final class ControlsEventParser implements EventParser {
    @Override
    public PlayerEvent parse(final Enum eventType, final JSONObject data) throws JSONException {
        switch ((ControlsEvent) eventType) {
            case CONTROLS:
                // An absent "controls" reads as shown.
                return new ControlsVisibilityEvent(data.optBoolean("controls", true));
            case DISPLAY_CLICK:
                // A display click carries no data, so the JSON is not read.
                return new DisplayClickEvent();
            default:
                return null;
        }
    }
}
