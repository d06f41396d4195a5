/*
 * Defines the web video player's event objects. Each subclass keeps its payload in final fields
 * that its constructor sets, while the shared base adds a playlist item and an ad flag, which are
 * set afterwards through setContext. Four events (play, pause, buffer start and idle) also record
 * the PlayerState the player left, through a common parent. Payload types come from the other
 * contract classes, and lists passed to constructors are stored as given rather than copied, so
 * later changes to such a list show through the event.
 */
package contract;

import contract.Events.AdvertisingEvent;
import contract.Metadatas.Metadata;
import contract.Players.PlayerState;
import contract.Playlists.PlaylistItem;
import contract.Qualities.QualityLevel;

import java.util.List;

/** The typed events the parsers make of the web video player's JSON events. */
public final class PlayerEvents {
    private PlayerEvents() {
    }

    /**
     * Base of all player events. Playback, metadata and seek events also carry the playlist item
     * playing when they happened and whether an ad was playing.
     */
    public abstract static class PlayerEvent {
        /**
         * Null until setContext runs, so an event given no context returns null from getItem.
         */
        private PlaylistItem item;
        /**
         * False until setContext runs, so an event given no context reads as outside an ad.
         */
        private boolean duringAd;

        /**
         * Unlike the payload fields, this pair stays mutable: the context can be set after the
         * event is built, and a later call replaces both values at once.
         */
        public void setContext(PlaylistItem item, boolean duringAd) {
            this.item = item;
            this.duringAd = duringAd;
        }

        public PlaylistItem getItem() {
            return item;
        }

        public boolean isDuringAd() {
            return duringAd;
        }
    }

    /** A change of state, with the state the player left. */
    public abstract static class StateChangeEvent extends PlayerEvent {
        /**
         * The state before this change; the subclass tells which change it was, since the new
         * state is not stored.
         */
        public final PlayerState oldState;

        /**
         * Package-private, so only this package can add kinds of state change; each subclass
         * passes its old state straight through.
         */
        StateChangeEvent(PlayerState oldState) {
            this.oldState = oldState;
        }
    }

    public static final class PlayEvent extends StateChangeEvent {
        public PlayEvent(PlayerState oldState) {
            super(oldState);
        }
    }

    public static final class PauseEvent extends StateChangeEvent {
        public PauseEvent(PlayerState oldState) {
            super(oldState);
        }
    }

    public static final class BufferStartEvent extends StateChangeEvent {
        public BufferStartEvent(PlayerState oldState) {
            super(oldState);
        }
    }

    public static final class IdleEvent extends StateChangeEvent {
        public IdleEvent(PlayerState oldState) {
            super(oldState);
        }
    }

    /**
     * Carries no payload of its own, only the context from the base.
     */
    public static final class CompleteEvent extends PlayerEvent {
    }

    public static final class FirstFrameEvent extends PlayerEvent {
        /**
         * Stored exactly as given; this class sets no unit or range for it.
         */
        public final double loadTime;

        public FirstFrameEvent(double loadTime) {
            this.loadTime = loadTime;
        }
    }

    public static final class WarningEvent extends PlayerEvent {
        public final String message;

        public WarningEvent(String message) {
            this.message = message;
        }
    }

    public static final class PlaybackRateEvent extends PlayerEvent {
        public final double playbackRate;

        public PlaybackRateEvent(double playbackRate) {
            this.playbackRate = playbackRate;
        }
    }

    public static final class MetadataReceivedEvent extends PlayerEvent {
        public final Metadata metadata;

        public MetadataReceivedEvent(Metadata metadata) {
            this.metadata = metadata;
        }
    }

    public static final class PlaylistLoadedEvent extends PlayerEvent {
        public final List<PlaylistItem> items;

        public PlaylistLoadedEvent(List<PlaylistItem> items) {
            this.items = items;
        }
    }

    public static final class PlaylistItemEvent extends PlayerEvent {
        /**
         * Stored as given, with no check against the length of any playlist.
         */
        public final int index;
        public final PlaylistItem playlistItem;

        public PlaylistItemEvent(int index, PlaylistItem playlistItem) {
            this.index = index;
            // The item is stored beside its index, so a reader need not look the index up in a
            // list to find it.
            this.playlistItem = playlistItem;
        }
    }

    public static final class PlaylistCompleteEvent extends PlayerEvent {
    }

    public static final class LevelsEvent extends PlayerEvent {
        public final List<QualityLevel> levels;
        /**
         * Nothing ties this index to levels, so check it against levels.size() before indexing; a
         * value outside 0 to size minus 1 would throw.
         */
        public final int currentQuality;

        public LevelsEvent(List<QualityLevel> levels, int currentQuality) {
            this.levels = levels;
            this.currentQuality = currentQuality;
        }
    }

    public static final class LevelsChangedEvent extends PlayerEvent {
        /**
         * Carries only the new index, not the levels it points into.
         */
        public final int currentQuality;

        public LevelsChangedEvent(int currentQuality) {
            this.currentQuality = currentQuality;
        }
    }

    public static final class VisualQualityEvent extends PlayerEvent {
        public enum Mode { AUTO, MANUAL }

        public enum Reason { INITIAL, API, AUTO, UNKNOWN }

        public final Mode mode;
        public final Reason reason;
        /**
         * The level itself, with label, bitrate and size, rather than an index as LevelsEvent and
         * LevelsChangedEvent give.
         */
        public final QualityLevel level;

        public VisualQualityEvent(Mode mode, Reason reason, QualityLevel level) {
            this.mode = mode;
            this.reason = reason;
            this.level = level;
        }
    }

    public static final class ReadyEvent extends PlayerEvent {
        public final double setupTime;

        public ReadyEvent(double setupTime) {
            this.setupTime = setupTime;
        }
    }

    public static final class SetupErrorEvent extends PlayerEvent {
        public final String message;

        public SetupErrorEvent(String message) {
            this.message = message;
        }
    }

    public static final class OpenRelatedEvent extends PlayerEvent {
        public final String method;
        public final String relatedFile;
        /**
         * Stored as given beside the method and file strings; the constructor does not check it
         * against relatedFile.
         */
        public final List<PlaylistItem> items;

        public OpenRelatedEvent(String method, String relatedFile, List<PlaylistItem> items) {
            this.method = method;
            this.relatedFile = relatedFile;
            this.items = items;
        }
    }

    public static final class CloseRelatedEvent extends PlayerEvent {
        public final String method;

        public CloseRelatedEvent(String method) {
            this.method = method;
        }
    }

    public static final class PlayRelatedEvent extends PlayerEvent {
        public final PlaylistItem relatedItem;
        public final boolean auto;
        /**
         * Stored as given next to the item itself, so a reader can use either without a lookup.
         */
        public final int index;

        public PlayRelatedEvent(PlaylistItem relatedItem, boolean auto, int index) {
            this.relatedItem = relatedItem;
            this.auto = auto;
            this.index = index;
        }
    }

    public static final class FullscreenEvent extends PlayerEvent {
        public final boolean fullscreen;

        public FullscreenEvent(boolean fullscreen) {
            this.fullscreen = fullscreen;
        }
    }

    public static final class SeekRequestEvent extends PlayerEvent {
        public final double position;
        /**
         * Kept apart from position; the constructor does no arithmetic between the two, so neither
         * is derived from the other here.
         */
        public final double offset;

        public SeekRequestEvent(double position, double offset) {
            this.position = position;
            this.offset = offset;
        }
    }

    public static final class SeekedEvent extends PlayerEvent {
        public final double position;

        public SeekedEvent(double position) {
            this.position = position;
        }
    }

    public static final class TimeUpdateEvent extends PlayerEvent {
        public final double position;
        /**
         * Stored as given; nothing keeps position at or below duration.
         */
        public final double duration;

        public TimeUpdateEvent(double position, double duration) {
            this.position = position;
            this.duration = duration;
        }
    }

    public static final class SharingOpenEvent extends PlayerEvent {
    }

    public static final class SharingCloseEvent extends PlayerEvent {
    }

    public static final class SharingClickEvent extends PlayerEvent {
        public final String method;

        public SharingClickEvent(String method) {
            this.method = method;
        }
    }

    public static final class ViewableEvent extends PlayerEvent {
        public final boolean viewable;

        public ViewableEvent(boolean viewable) {
            this.viewable = viewable;
        }
    }

    public static final class MuteEvent extends PlayerEvent {
        public final boolean muted;

        public MuteEvent(boolean muted) {
            this.muted = muted;
        }
    }

    /** An advert event; an ad plays from AD_PLAY until it completes, is skipped or fails. */
    public static final class AdEvent extends PlayerEvent {
        /**
         * Compared by identity in isAdPlaying, which is exact for enum constants.
         */
        public final AdvertisingEvent type;
        public final String tag;

        public AdEvent(AdvertisingEvent type, String tag) {
            this.type = type;
            this.tag = tag;
        }

        /**
         * True only for AD_PLAY and AD_PAUSE, so a paused ad still counts as playing. Any other
         * type, or a null type, gives false; for example, an AdEvent of type AD_PAUSE returns
         * true.
         */
        public boolean isAdPlaying() {
            return type == AdvertisingEvent.AD_PLAY || type == AdvertisingEvent.AD_PAUSE;
        }
    }

    /** The audio or captions tracks on offer, by label, and the index of the current one. */
    public static final class TracksEvent extends PlayerEvent {
        public final List<String> tracks;
        /**
         * An index into tracks, stored without a bounds check, so test it against tracks.size()
         * before use.
         */
        public final int currentTrack;

        public TracksEvent(List<String> tracks, int currentTrack) {
            this.tracks = tracks;
            this.currentTrack = currentTrack;
        }
    }

    /** The audio or captions track now in use. */
    public static final class TrackChangedEvent extends PlayerEvent {
        /**
         * Only the index, with no track list to check it against.
         */
        public final int currentTrack;

        public TrackChangedEvent(int currentTrack) {
            this.currentTrack = currentTrack;
        }
    }

    public static final class BufferChangeEvent extends PlayerEvent {
        /**
         * Stored as given; the constructor enforces no 0 to 100 range.
         */
        public final double bufferPercent;

        public BufferChangeEvent(double bufferPercent) {
            this.bufferPercent = bufferPercent;
        }
    }

    public static final class ControlsVisibilityEvent extends PlayerEvent {
        public final boolean visible;

        public ControlsVisibilityEvent(boolean visible) {
            this.visible = visible;
        }
    }

    /**
     * Carries no payload, only whatever context setContext gives it.
     */
    public static final class DisplayClickEvent extends PlayerEvent {
    }
}
