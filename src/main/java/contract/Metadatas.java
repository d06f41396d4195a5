/*
 * Reads a JSON object of player metadata into a Metadata whose map holds one text entry for each
 * top-level key.
 */
package contract;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Stream metadata the web video player reports. */
public final class Metadatas {
    private Metadatas() {
    }

    /** The metadata's values by name, each as text. */
    public static final class Metadata {
        public final Map<String, String> values;

        public Metadata(Map<String, String> values) {
            this.values = values;
        }

        public static Metadata parse(JSONObject data) {
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns numbers, booleans and nested JSON into text and a JSON null into
                // empty text, so every value fits the String map.
                values.put(key, data.optString(key));
            }
            return new Metadata(values);
        }
    }
}
