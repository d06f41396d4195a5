/*
 * Converts quality-family events into level lists, level changes and visual quality reports,
 * mapping the loose strings of the payload to fixed enum values.
 */
package app.webview.events;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import contract.Events.QualityEvent;
import contract.PlayerEvents.LevelsChangedEvent;
import contract.PlayerEvents.LevelsEvent;
import contract.PlayerEvents.PlayerEvent;
import contract.PlayerEvents.VisualQualityEvent;
import contract.Qualities.QualityLevel;

public final class QualityEventParser implements EventParser {
    @Override
    public PlayerEvent parse(final Enum eventType, final JSONObject data) throws JSONException {
        final QualityEvent event = (QualityEvent) eventType;
        switch (event) {
            default:
                break;
            case LEVELS:
                final List<QualityLevel> levels = QualityLevel.parseList(data);
                final int currentQuality = data.optInt("currentQuality", -1);
                return new LevelsEvent(levels, currentQuality);
            case LEVELS_CHANGED:
                // A missing currentQuality gives 0 here but -1 in the LEVELS case above, so a
                // levels-changed event without the field reports index 0.
                final int qualityIndex = data.optInt("currentQuality", 0);
                return new LevelsChangedEvent(qualityIndex);
            case VISUAL_QUALITY:
                final String modeString = data.optString("mode", "");
                // Only "manual", in any letter case, selects MANUAL; any other text, including an
                // absent mode, becomes AUTO.
                final VisualQualityEvent.Mode mode = modeString.equalsIgnoreCase("manual") ? VisualQualityEvent.Mode.MANUAL : VisualQualityEvent.Mode.AUTO;
                final String reasonString = data.optString("reason", "");
                // Matching is case-insensitive and tried in order: "initial choice", "api", then
                // "auto". Anything else, such as "Initial" or an empty string, falls to UNKNOWN.
                final VisualQualityEvent.Reason reason = reasonString.equalsIgnoreCase("initial choice") ? VisualQualityEvent.Reason.INITIAL
                        : (reasonString.equalsIgnoreCase("api") ? VisualQualityEvent.Reason.API
                                : (reasonString.equalsIgnoreCase("auto") ? VisualQualityEvent.Reason.AUTO : VisualQualityEvent.Reason.UNKNOWN));
                QualityLevel level = null;
                // optJSONObject yields null when level is absent or not an object, so the event
                // may carry a null level.
                final JSONObject levelData = data.optJSONObject("level");
                if (levelData != null) {
                    level = QualityLevel.parse(levelData);
                }
                return new VisualQualityEvent(mode, reason, level);
        }
        return null;
    }
}
