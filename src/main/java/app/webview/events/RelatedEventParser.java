/*
 * Builds related-content events from their payloads. OPEN needs an items array and PLAY needs an
 * item object, while method, relatedFile, auto and position fall back to defaults when absent.
 */
package app.webview.events;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import contract.Events.RelatedEvent;
import contract.PlayerEvents.CloseRelatedEvent;
import contract.PlayerEvents.OpenRelatedEvent;
import contract.PlayerEvents.PlayerEvent;
import contract.PlayerEvents.PlayRelatedEvent;
import contract.Playlists.PlaylistItem;

public final class RelatedEventParser implements EventParser {
    @Override
    public PlayerEvent parse(final Enum eventType, final JSONObject data) throws JSONException {
        final RelatedEvent event = (RelatedEvent) eventType;
        switch (event) {
            default:
                break;
            case OPEN:
                // getJSONArray throws JSONException if items is missing or not an array, so an
                // OPEN payload without items fails instead of giving an empty list.
                final JSONArray jsonItems = data.getJSONArray("items");
                final List<PlaylistItem> items = PlaylistItem.parseArray(jsonItems);
                final String openMethod = data.optString("method", "");
                final String relatedFile = data.optString("relatedFile", "");
                return new OpenRelatedEvent(openMethod, relatedFile, items);
            case CLOSE:
                final String closeMethod = data.optString("method", "");
                return new CloseRelatedEvent(closeMethod);
            case PLAY:
                final PlaylistItem item = PlaylistItem.parse(data.getJSONObject("item"));
                // A missing auto counts as true and a missing position as 0, so a payload holding
                // only an item yields auto true and index 0.
                final boolean auto = data.optBoolean("auto", true);
                final int index = data.optInt("position", 0);
                return new PlayRelatedEvent(item, auto, index);
        }
        return null;
    }
}
