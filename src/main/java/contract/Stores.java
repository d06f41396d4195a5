package contract;

import contract.Playlists.PlaylistItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps what the web video player has reported, for the rest of the process. */
public final class Stores {
    private Stores() {
    }

    /** The playlist items seen so far, by media id; a later item replaces one with the same id. */
    public static final class PlaylistStore {
        private static final Map<String, PlaylistItem> ITEMS = new ConcurrentHashMap<>();

        private PlaylistStore() {
        }

        public static void save(PlaylistItem item) {
            ITEMS.put(item.mediaId, item);
        }

        public static PlaylistItem get(String mediaId) {
            return ITEMS.get(mediaId);
        }
    }
}
