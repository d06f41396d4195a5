/*
 * Turns VIEWABLE events into a ViewableEvent with a boolean flag; other constants give null.
 */
package app.webview.events;

import org.json.JSONException;
import org.json.JSONObject;

import contract.Events.ViewabilityEvent;
import contract.PlayerEvents.PlayerEvent;
import contract.PlayerEvents.ViewableEvent;

public final class ViewabilityEventParser implements EventParser {
    @Override
    public PlayerEvent parse(final Enum eventType, final JSONObject data) throws JSONException {
        final ViewabilityEvent event = (ViewabilityEvent) eventType;
        switch (event) {
            default:
                break;
            case VIEWABLE:
                // The flag is numeric in the payload: 1 gives true, while 0, a negative value or
                // an absent key gives false.
                final boolean viewable = data.optInt("viewable", 0) > 0;
                return new ViewableEvent(viewable);
        }
        return null;
    }
}
