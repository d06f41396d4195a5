package contract;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Playlist items of the web video player. */
public final class Playlists {
    private Playlists() {
    }

    public static final class PlaylistItem {
        public final String mediaId;
        public final String title;
        public final String file;
        public final String image;

        public PlaylistItem(String mediaId, String title, String file, String image) {
            this.mediaId = mediaId;
            this.title = title;
            this.file = file;
            this.image = image;
        }

        /** Missing fields read as empty text. */
        public static PlaylistItem parse(JSONObject data) {
            return new PlaylistItem(data.optString("mediaid"), data.optString("title"), data.optString("file"),
                    data.optString("image"));
        }

        /** The items of the "playlist" array; none when it is absent. */
        public static List<PlaylistItem> parseList(JSONObject data) {
            JSONArray items = data.optJSONArray("playlist");
            return items == null ? new ArrayList<>() : parseArray(items);
        }

        /** Entries that are not objects are skipped. */
        public static List<PlaylistItem> parseArray(JSONArray items) {
            List<PlaylistItem> result = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item != null) result.add(parse(item));
            }
            return result;
        }
    }
}
