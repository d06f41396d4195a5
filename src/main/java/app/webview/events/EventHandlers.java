/*
 * Wires event handling for one WebView: create builds, for sixteen event families, a listener
 * pair, a parser and a handler obtained from HandlerFactory. It then returns a HandlerBundle that
 * groups all handlers in a HandlerRegistry and splits each pair across two ListenerSets.
 * Construction order inside create matters, because the playback, metadata and seek listeners take
 * already built advertising and playlist listeners as constructor arguments. A new ErrorLog is
 * made on every call and goes only to the playback handler. The three nested classes hold final
 * references and have no behaviour beyond their constructors.
 */
package app.webview.events;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import contract.Events.AdvertisingEvent;
import contract.Events.AudioEvent;
import contract.Events.BufferEvent;
import contract.Events.CaptionsEvent;
import contract.Events.GeneralEvent;
import contract.Events.PlaylistEvent;
import contract.Events.RelatedEvent;
import contract.Events.ResizeEvent;
import contract.Events.SeekEvent;
import contract.Events.SharingEvent;
import contract.Events.ViewabilityEvent;
import contract.Events.VolumeEvent;
import contract.Handlers.ControlsHandler;
import contract.Handlers.TypedEventHandler;
import contract.Handlers.Listener;
import contract.Handlers.MetadataHandler;
import contract.Handlers.PlaybackHandler;
import contract.Handlers.QualityHandler;
import contract.Listeners.AdvertisingListener;
import contract.Listeners.AudioListener;
import contract.Listeners.BufferListener;
import contract.Listeners.CaptionsListener;
import contract.Listeners.ControlsListener;
import contract.Listeners.GeneralListener;
import contract.Listeners.MetadataListener;
import contract.Listeners.PlaybackListener;
import contract.Listeners.PlaylistListener;
import contract.Listeners.QualityListener;
import contract.Listeners.RelatedListener;
import contract.Listeners.ResizeListener;
import contract.Listeners.SeekListener;
import contract.Listeners.SharingListener;
import contract.Listeners.ViewabilityListener;
import contract.Listeners.VolumeListener;

/**
 * Builds one handler per event family for webView and two listeners per family. Each handler
 * receives both listeners of its family. Index 0 of every pair goes into the primary set and index
 * 1 into the secondary set.
 */
public final class EventHandlers {
    /**
     * Holds exactly one listener per event family, sixteen in all, so callers reach the listeners
     * of one side through named fields instead of indexing the arrays built in create.
     */
    public static final class ListenerSet {
        public final AdvertisingListener advertising;
        public final PlaylistListener playlist;
        public final PlaybackListener playback;
        public final AudioListener audio;
        public final BufferListener buffer;
        public final CaptionsListener captions;
        public final ControlsListener controls;
        public final MetadataListener metadata;
        public final QualityListener quality;
        public final RelatedListener related;
        public final SharingListener sharing;
        public final SeekListener seek;
        public final ViewabilityListener viewability;
        public final VolumeListener volume;
        public final GeneralListener general;
        public final ResizeListener resize;

        /**
         * Assigns purely by position. Each parameter has its own listener type, so passing
         * arguments in the wrong order fails to compile rather than mixing families.
         */
        public ListenerSet(final AdvertisingListener advertising,
                            final PlaylistListener playlist,
                            final PlaybackListener playback,
                            final AudioListener audio,
                            final BufferListener buffer,
                            final CaptionsListener captions,
                            final ControlsListener controls,
                            final MetadataListener metadata,
                            final QualityListener quality,
                            final RelatedListener related,
                            final SharingListener sharing,
                            final SeekListener seek,
                            final ViewabilityListener viewability,
                            final VolumeListener volume,
                            final GeneralListener general,
                            final ResizeListener resize) {
            super();
            this.advertising = advertising;
            this.playlist = playlist;
            this.playback = playback;
            this.audio = audio;
            this.buffer = buffer;
            this.captions = captions;
            this.controls = controls;
            this.metadata = metadata;
            this.quality = quality;
            this.related = related;
            this.sharing = sharing;
            this.seek = seek;
            this.viewability = viewability;
            this.volume = volume;
            this.general = general;
            this.resize = resize;
        }
    }

    /**
     * Keeps every handler in one list and also exposes the playback, metadata and quality handlers
     * through typed fields, so those three are reachable both ways. The controls handler, though
     * it has its own type, is reachable only through the list.
     */
    public static final class HandlerRegistry {
        public final PlaybackHandler playbackHandler;
        public final MetadataHandler metadataHandler;
        public final QualityHandler qualityHandler;
        /**
         * Holds sixteen entries in constructor parameter order, advertising first and resize last.
         * The reference is final, but the ArrayList itself stays modifiable.
         */
        public final List<Listener> handlers;

        public HandlerRegistry(final TypedEventHandler<AdvertisingEvent> advertisingHandler,
                                final TypedEventHandler<PlaylistEvent> playlistHandler,
                                final PlaybackHandler playbackHandler,
                                final TypedEventHandler<AudioEvent> audioHandler,
                                final TypedEventHandler<BufferEvent> bufferHandler,
                                final TypedEventHandler<CaptionsEvent> captionsHandler,
                                final ControlsHandler controlsHandler,
                                final MetadataHandler metadataHandler,
                                final QualityHandler qualityHandler,
                                final TypedEventHandler<RelatedEvent> relatedHandler,
                                final TypedEventHandler<SharingEvent> sharingHandler,
                                final TypedEventHandler<SeekEvent> seekHandler,
                                final TypedEventHandler<ViewabilityEvent> viewabilityHandler,
                                final TypedEventHandler<VolumeEvent> volumeHandler,
                                final TypedEventHandler<GeneralEvent> generalHandler,
                                final TypedEventHandler<ResizeEvent> resizeHandler) {
            super();
            this.playbackHandler = playbackHandler;
            this.metadataHandler = metadataHandler;
            this.qualityHandler = qualityHandler;
            // The list is filled locally and assigned to the field only once all sixteen adds are
            // done.
            final List<Listener> handlers = new ArrayList<Listener>();
            handlers.add(advertisingHandler);
            handlers.add(playlistHandler);
            handlers.add(playbackHandler);
            handlers.add(audioHandler);
            handlers.add(bufferHandler);
            handlers.add(captionsHandler);
            handlers.add(controlsHandler);
            handlers.add(metadataHandler);
            handlers.add(qualityHandler);
            handlers.add(relatedHandler);
            handlers.add(sharingHandler);
            handlers.add(seekHandler);
            handlers.add(viewabilityHandler);
            handlers.add(volumeHandler);
            handlers.add(generalHandler);
            handlers.add(resizeHandler);
            this.handlers = handlers;
        }
    }

    /**
     * Return value of create, bundling the single registry with both listener sets. It does not
     * carry the ErrorLog given to the playback handler.
     */
    public static final class HandlerBundle {
        public final HandlerRegistry registry;
        public final ListenerSet primary;
        public final ListenerSet secondary;

        public HandlerBundle(final HandlerRegistry registry, final ListenerSet primary, final ListenerSet secondary) {
            super();
            this.registry = registry;
            this.primary = primary;
            this.secondary = secondary;
        }
    }

    /**
     * Builds each family in the same steps: a two-element listener array, a fresh parser and a
     * HandlerFactory call with a distinct name string. Every array is kept in a local until the
     * final grouping, and each call allocates new listeners, parsers and an ErrorLog.
     */
    public static HandlerBundle create(final WebView webView) {
        final AdvertisingListener[] advertisingListeners = new AdvertisingListener[] { new AdvertisingListener(), new AdvertisingListener() };
        // Most families go through createHandler with their event class. Playback, controls,
        // metadata and quality use dedicated factory methods that return their own handler types,
        // and related and sharing use createNamedHandler with an extra string.
        final TypedEventHandler<AdvertisingEvent> advertisingHandler = HandlerFactory.createHandler(webView, "AdvertisingEventHandler", new AdvertisingEventParser(),
            AdvertisingEvent.class, advertisingListeners);
        final PlaylistListener[] playlistListeners = new PlaylistListener[] { new PlaylistListener(), new PlaylistListener() };
        final TypedEventHandler<PlaylistEvent> playlistHandler = HandlerFactory.createHandler(webView, "PlaylistEventHandler", new PlaylistEventParser(), PlaylistEvent.class,
            playlistListeners);
        // Both playback listeners receive the index-0 playlist and advertising listeners,
        // including the one at index 1 that ends up in the secondary set. The two sides therefore
        // share those two dependencies, which is why the advertising and playlist arrays must
        // exist first.
        final PlaybackListener[] playbackListeners = new PlaybackListener[] { new PlaybackListener(playlistListeners[0], advertisingListeners[0]),
                new PlaybackListener(playlistListeners[0], advertisingListeners[0]) };
        // Created fresh per call and passed only to createPlaybackHandler. Neither the registry
        // nor the bundle keeps a reference, so the caller of create cannot reach it through the
        // return value.
        final ErrorLog errorLog = new ErrorLog();
        final PlaybackHandler playbackHandler = HandlerFactory.createPlaybackHandler(webView, "PlaybackEventHandler", new PlaybackEventParser(), playbackListeners, errorLog);
        final AudioListener[] audioListeners = new AudioListener[] { new AudioListener(), new AudioListener() };
        final TypedEventHandler<AudioEvent> audioHandler = HandlerFactory.createHandler(webView, "AudioEventHandler", new AudioEventParser(), AudioEvent.class, audioListeners);
        final BufferListener[] bufferListeners = new BufferListener[] { new BufferListener(), new BufferListener() };
        final TypedEventHandler<BufferEvent> bufferHandler = HandlerFactory.createHandler(webView, "BufferEventHandler", new BufferEventParser(), BufferEvent.class, bufferListeners);
        final CaptionsListener[] captionsListeners = new CaptionsListener[] { new CaptionsListener(), new CaptionsListener() };
        final TypedEventHandler<CaptionsEvent> captionsHandler = HandlerFactory.createHandler(webView, "CaptionsEventHandler", new CaptionsEventParser(), CaptionsEvent.class,
            captionsListeners);
        final ControlsListener[] controlsListeners = new ControlsListener[] { new ControlsListener(), new ControlsListener() };
        final ControlsHandler controlsHandler = HandlerFactory.createControlsHandler(webView, "ControlsEventHandler", new ControlsEventParser(), controlsListeners);
        // Same arrangement as the playback pair: both metadata listeners get the index-0 playlist
        // and advertising listeners.
        final MetadataListener[] metadataListeners = new MetadataListener[] { new MetadataListener(playlistListeners[0], advertisingListeners[0]),
                new MetadataListener(playlistListeners[0], advertisingListeners[0]) };
        final MetadataHandler metadataHandler = HandlerFactory.createMetadataHandler(webView, "MetadataEventHandler", new MetadataEventParser(), metadataListeners);
        final QualityListener[] qualityListeners = new QualityListener[] { new QualityListener(), new QualityListener() };
        final QualityHandler qualityHandler = HandlerFactory.createQualityHandler(webView, "QualityEventHandler", new QualityEventParser(), qualityListeners);
        final RelatedListener[] relatedListeners = new RelatedListener[] { new RelatedListener(), new RelatedListener() };
        // The trailing "related" string is the extra argument that distinguishes
        // createNamedHandler from createHandler here; the sharing family below passes "sharing"
        // the same way.
        final TypedEventHandler<RelatedEvent> relatedHandler = HandlerFactory.createNamedHandler(webView, "RelatedEventHandler", new RelatedEventParser(),
            RelatedEvent.class, relatedListeners, "related");
        final SharingListener[] sharingListeners = new SharingListener[] { new SharingListener(), new SharingListener() };
        final TypedEventHandler<SharingEvent> sharingHandler = HandlerFactory.createNamedHandler(webView, "SharingEventHandler", new SharingEventParser(),
            SharingEvent.class, sharingListeners, "sharing");
        // Seek listeners follow the same pattern, taking the index-0 playlist and advertising
        // listeners in both slots.
        final SeekListener[] seekListeners = new SeekListener[] { new SeekListener(playlistListeners[0], advertisingListeners[0]),
                new SeekListener(playlistListeners[0], advertisingListeners[0]) };
        final TypedEventHandler<SeekEvent> seekHandler = HandlerFactory.createHandler(webView, "SeekEventHandler", new SeekEventParser(), SeekEvent.class, seekListeners);
        final ViewabilityListener[] viewabilityListeners = new ViewabilityListener[] { new ViewabilityListener(), new ViewabilityListener() };
        final TypedEventHandler<ViewabilityEvent> viewabilityHandler = HandlerFactory.createHandler(webView, "ViewabilityEventHandler", new ViewabilityEventParser(),
            ViewabilityEvent.class, viewabilityListeners);
        final VolumeListener[] volumeListeners = new VolumeListener[] { new VolumeListener(), new VolumeListener() };
        final TypedEventHandler<VolumeEvent> volumeHandler = HandlerFactory.createHandler(webView, "VolumeEventHandler", new VolumeEventParser(), VolumeEvent.class, volumeListeners);
        final GeneralListener[] generalListeners = new GeneralListener[] { new GeneralListener(), new GeneralListener() };
        // The general family is parsed by ReadyEventParser. The resulting handler, named
        // readyHandler locally, fills the generalHandler slot of HandlerRegistry.
        final TypedEventHandler<GeneralEvent> readyHandler = HandlerFactory.createHandler(webView, "GeneralEventHandler", new ReadyEventParser(), GeneralEvent.class, generalListeners);
        final ResizeListener[] resizeListeners = new ResizeListener[] { new ResizeListener(), new ResizeListener() };
        final TypedEventHandler<ResizeEvent> resizeHandler = HandlerFactory.createHandler(webView, "ResizeEventHandler", new ResizeEventParser(), ResizeEvent.class, resizeListeners);
        // Argument order here decides each handler's position in the registry list. The generic
        // slots share the TypedEventHandler type, but their distinct type arguments still make a
        // misordered call fail to compile.
        final HandlerRegistry registry = new HandlerRegistry(advertisingHandler, playlistHandler, playbackHandler, audioHandler, bufferHandler, captionsHandler,
            controlsHandler, metadataHandler, qualityHandler, relatedHandler, sharingHandler, seekHandler, viewabilityHandler, volumeHandler, readyHandler, resizeHandler);
        // Uses the same sixteen-family order as the ListenerSet constructor, and the secondary set
        // below mirrors it with index 1. Both sets hold the same listener instances that were
        // placed in the arrays handed to HandlerFactory.
        final ListenerSet primary = new ListenerSet(advertisingListeners[0], playlistListeners[0], playbackListeners[0], audioListeners[0], bufferListeners[0],
            captionsListeners[0], controlsListeners[0], metadataListeners[0], qualityListeners[0], relatedListeners[0], sharingListeners[0], seekListeners[0],
            viewabilityListeners[0], volumeListeners[0], generalListeners[0], resizeListeners[0]);
        final ListenerSet secondary = new ListenerSet(advertisingListeners[1], playlistListeners[1], playbackListeners[1], audioListeners[1], bufferListeners[1],
            captionsListeners[1], controlsListeners[1], metadataListeners[1], qualityListeners[1], relatedListeners[1], sharingListeners[1], seekListeners[1],
            viewabilityListeners[1], volumeListeners[1], generalListeners[1], resizeListeners[1]);
        return new HandlerBundle(registry, primary, secondary);
    }
}
