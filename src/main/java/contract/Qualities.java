package contract;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Video quality levels of the web video player. */
public final class Qualities {
    private Qualities() {
    }

    public static final class QualityLevel {
        public final String label;
        public final int bitrate;
        public final int width;
        public final int height;

        public QualityLevel(String label, int bitrate, int width, int height) {
            this.label = label;
            this.bitrate = bitrate;
            this.width = width;
            this.height = height;
        }

        /** Missing fields read as empty text or 0. */
        public static QualityLevel parse(JSONObject data) {
            return new QualityLevel(data.optString("label"), data.optInt("bitrate"), data.optInt("width"),
                    data.optInt("height"));
        }

        /** The levels of the "levels" array; none when it is absent. Non-objects are skipped. */
        public static List<QualityLevel> parseList(JSONObject data) {
            List<QualityLevel> result = new ArrayList<>();
            JSONArray levels = data.optJSONArray("levels");
            for (int i = 0; levels != null && i < levels.length(); i++) {
                JSONObject level = levels.optJSONObject(i);
                if (level != null) result.add(parse(level));
            }
            return result;
        }
    }
}
