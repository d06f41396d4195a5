/*
 * Creates the objects that receive the player page's JavaScript events and adds each to the
 * WebView under its name. Each factory method pairs a handler with its EventParser and listeners.
 * Every one goes through register, so the caller only gets a handler that is already added.
 */
package app.webview.events;

import android.webkit.WebView;

import contract.Handlers.ControlsHandler;
import contract.Handlers.Listener;
import contract.Handlers.MetadataHandler;
import contract.Handlers.PlaybackHandler;
import contract.Handlers.QualityHandler;
import contract.Handlers.TypedEventHandler;
import contract.Listeners.BaseListener;

/** Builds each handler and adds it to the web view as the JavaScript interface of its name. */
final class HandlerFactory {
    private HandlerFactory() {
    }

    static <E extends Enum<E>> TypedEventHandler<E> createHandler(WebView webView, String name, EventParser parser,
            Class<E> eventType, BaseListener[] listeners) {
        // An empty prefix leaves event names unprefixed.
        return createNamedHandler(webView, name, parser, eventType, listeners, "");
    }

    /** Event names carry [prefix] before the event, as "relatedOpen" with prefix "related". */
    static <E extends Enum<E>> TypedEventHandler<E> createNamedHandler(WebView webView, String name, EventParser parser,
            Class<E> eventType, BaseListener[] listeners, String prefix) {
        return register(webView, name, new TypedEventHandler<>(parser, eventType, listeners, prefix));
    }

    static PlaybackHandler createPlaybackHandler(WebView webView, String name, EventParser parser,
            BaseListener[] listeners, ErrorLog errorLog) {
        // Of these handlers, only the playback handler gets the ErrorLog.
        return register(webView, name, new PlaybackHandler(parser, listeners, errorLog));
    }

    static ControlsHandler createControlsHandler(WebView webView, String name, EventParser parser,
            BaseListener[] listeners) {
        return register(webView, name, new ControlsHandler(parser, listeners));
    }

    static MetadataHandler createMetadataHandler(WebView webView, String name, EventParser parser,
            BaseListener[] listeners) {
        return register(webView, name, new MetadataHandler(parser, listeners));
    }

    static QualityHandler createQualityHandler(WebView webView, String name, EventParser parser,
            BaseListener[] listeners) {
        return register(webView, name, new QualityHandler(parser, listeners));
    }

    /**
     * The method is generic in the handler type, so each factory returns its own handler class
     * without a cast.
     */
    private static <H extends Listener> H register(WebView webView, String name, H handler) {
        // The page's JavaScript sees an added object only after the next page load. So register
        // these handlers before the player page loads.
        webView.addJavascriptInterface(handler, name);
        return handler;
    }
}
