/*
 * Turns a META event into a MetadataReceivedEvent built from the required "metadata" object of the
 * payload. A missing or non-object value throws JSONException, and every other constant yields
 * null.
 */
package app.webview.events;

import org.json.JSONException;
import org.json.JSONObject;

import contract.Events.MetadataEvent;
import contract.Metadatas.Metadata;
import contract.PlayerEvents.MetadataReceivedEvent;
import contract.PlayerEvents.PlayerEvent;

public final class MetadataEventParser implements EventParser {
    @Override
    public PlayerEvent parse(final Enum eventType, final JSONObject data) throws JSONException {
        final MetadataEvent event = (MetadataEvent) eventType;
        switch (event) {
            default:
                break;
            case META:
                final Metadata metadata = Metadata.parse(data.getJSONObject("metadata"));
                return new MetadataReceivedEvent(metadata);
        }
        return null;
    }
}
