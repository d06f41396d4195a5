/*
 * Only FULLSCREEN is mapped, into a FullscreenEvent whose flag is false when the fullscreen field
 * is absent. Every other resize constant yields null.
 */
package app.webview.events;

import org.json.JSONException;
import org.json.JSONObject;

import contract.Events.ResizeEvent;
import contract.PlayerEvents.FullscreenEvent;
import contract.PlayerEvents.PlayerEvent;

public final class ResizeEventParser implements EventParser {
    @Override
    public PlayerEvent parse(final Enum eventType, final JSONObject data) throws JSONException {
        final ResizeEvent event = (ResizeEvent) eventType;
        switch (event) {
            default:
                break;
            case FULLSCREEN:
                final boolean fullscreen = data.optBoolean("fullscreen", false);
                return new FullscreenEvent(fullscreen);
        }
        return null;
    }
}
