package app.webview.events;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The labels of the "tracks" array of an audio or captions event; none when it is absent. */
final class TrackLabels {
    private TrackLabels() {
    }

    static List<String> parse(JSONObject data) {
        List<String> labels = new ArrayList<>();
        JSONArray tracks = data.optJSONArray("tracks");
        for (int i = 0; tracks != null && i < tracks.length(); i++) {
            JSONObject track = tracks.optJSONObject(i);
            labels.add(track == null ? "" : track.optString("label", ""));
        }
        return labels;
    }
}
