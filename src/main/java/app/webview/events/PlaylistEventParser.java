package app.webview.events;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import contract.Events.PlaylistEvent;
import contract.Playlists.PlaylistItem;
import contract.PlayerEvents.PlayerEvent;
import contract.PlayerEvents.PlaylistCompleteEvent;
import contract.PlayerEvents.PlaylistItemEvent;
import contract.PlayerEvents.PlaylistLoadedEvent;
import contract.Stores.PlaylistStore;

public final class PlaylistEventParser implements EventParser {
    @Override
    public PlayerEvent parse(final Enum p_eventType, final JSONObject p_data) throws JSONException {
        final PlaylistEvent event = (PlaylistEvent) p_eventType;
        switch (event) {
            default:
                break;
            case PLAYLIST:
                // Every parsed item is saved to PlaylistStore before the event is returned. An
                // empty list saves nothing and still yields a loaded event.
                final List<PlaylistItem> plItems = PlaylistItem.parseList(p_data);
                for (final PlaylistItem plItem : plItems) {
                    PlaylistStore.save(plItem);
                }
                return new PlaylistLoadedEvent(plItems);
            case PLAYLIST_ITEM:
                // Both "index" and "item" are required, and either one missing throws
                // JSONException before anything is saved.
                final int index = p_data.getInt("index");
                final PlaylistItem plItem2 = PlaylistItem.parse(p_data.getJSONObject("item"));
                PlaylistStore.save(plItem2);
                return new PlaylistItemEvent(index, plItem2);
            case PLAYLIST_COMPLETE:
                return new PlaylistCompleteEvent();
        }
        return null;
    }
}
