package contract;

import android.webkit.JavascriptInterface;

import app.webview.events.ErrorLog;
import app.webview.events.EventParser;
import contract.Events.ControlsEvent;
import contract.Events.MetadataEvent;
import contract.Events.PlaybackError;
import contract.Events.PlaybackEvent;
import contract.Events.QualityEvent;
import contract.Listeners.BaseListener;
import contract.PlayerEvents.PlayerEvent;
import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/** The handlers that take the web video player's JSON events, one per event family. */
public final class Handlers {
    private Handlers() {
    }

    /** What the player's script calls, through the JavaScript interface the handler is added as. */
    public interface Listener {
        void onEvent(String type, String json);
    }

    /**
     * Turns the JSON events of one family into typed events for its listeners. The script names an
     * event in camel case after the family's prefix, if it has one: with prefix "related",
     * "relatedOpen" is OPEN. An event of another family, with bad JSON, or that parses to nothing
     * is dropped.
     */
    public static class TypedEventHandler<E extends Enum<E>> implements Listener {
        private final EventParser parser;
        private final Class<E> eventType;
        private final BaseListener[] listeners;
        private final String prefix;

        public TypedEventHandler(EventParser parser, Class<E> eventType, BaseListener[] listeners, String prefix) {
            this.parser = parser;
            this.eventType = eventType;
            this.listeners = listeners;
            this.prefix = prefix;
        }

        @JavascriptInterface
        @Override
        public void onEvent(String type, String json) {
            PlayerEvent event;
            try {
                event = parser.parse(Enum.valueOf(eventType, constantName(type)), new JSONObject(json));
            } catch (JSONException | IllegalArgumentException e) {
                Logger.warn(e, "Player event %s dropped", type);
                return;
            }
            if (event != null) dispatch(event);
        }

        protected void dispatch(PlayerEvent event) {
            for (BaseListener listener : listeners) {
                listener.onEvent(event);
            }
        }

        private String constantName(String type) {
            String name = type.startsWith(prefix) ? type.substring(prefix.length()) : type;
            return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase(Locale.US);
        }
    }

    /** Playback events; each playback error is also kept in the error log under its code. */
    public static final class PlaybackHandler extends TypedEventHandler<PlaybackEvent> {
        private final ErrorLog errorLog;

        public PlaybackHandler(EventParser parser, BaseListener[] listeners, ErrorLog errorLog) {
            super(parser, PlaybackEvent.class, listeners, "");
            this.errorLog = errorLog;
        }

        @Override
        protected void dispatch(PlayerEvent event) {
            if (event instanceof PlaybackError) {
                PlaybackError error = (PlaybackError) event;
                errorLog.exceptions.put(error.code, new Exception(error.message));
                errorLog.errorCount++;
            }
            super.dispatch(event);
        }
    }

    public static final class MetadataHandler extends TypedEventHandler<MetadataEvent> {
        public MetadataHandler(EventParser parser, BaseListener[] listeners) {
            super(parser, MetadataEvent.class, listeners, "");
        }
    }

    public static final class QualityHandler extends TypedEventHandler<QualityEvent> {
        public QualityHandler(EventParser parser, BaseListener[] listeners) {
            super(parser, QualityEvent.class, listeners, "");
        }
    }

    public static final class ControlsHandler extends TypedEventHandler<ControlsEvent> {
        public ControlsHandler(EventParser parser, BaseListener[] listeners) {
            super(parser, ControlsEvent.class, listeners, "");
        }
    }
}
