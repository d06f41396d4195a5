/*
 * Parses playlist-family events and, as a side effect, saves each parsed PlaylistItem to
 * PlaylistStore before the event object is built and returned. PLAYLIST_COMPLETE carries no data
 * and stores nothing.
 */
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
    public PlayerEvent parse(final Enum eventType, final JSONObject data) throws JSONException {
        final PlaylistEvent event = (PlaylistEvent) eventType;
        switch (event) {
            default:
                break;
            case PLAYLIST:
                // The whole list is parsed before the first save, so a JSONException during
                // parsing leaves the store untouched for this event.
                final List<PlaylistItem> plItems = PlaylistItem.parseList(data);
                for (final PlaylistItem plItem : plItems) {
                    PlaylistStore.save(plItem);
                }
                return new PlaylistLoadedEvent(plItems);
            case PLAYLIST_ITEM:
                // Both index and item are required; either one missing throws JSONException before
                // anything is stored.
                final int index = data.getInt("index");
                final PlaylistItem playlistItem = PlaylistItem.parse(data.getJSONObject("item"));
                PlaylistStore.save(playlistItem);
                return new PlaylistItemEvent(index, playlistItem);
            case PLAYLIST_COMPLETE:
                return new PlaylistCompleteEvent();
        }
        return null;
    }
}
