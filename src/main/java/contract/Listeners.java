/*
 * Each handler passes a player event to the listener of its family, which hands it on to that
 * listener's callbacks. PlaylistListener and AdvertisingListener also remember the current
 * playlist item and whether an ad is playing. The playback, metadata and seek listeners add both
 * values to each event before passing it on. Those values come from the playlist and ad events
 * received so far, so an event is tagged with whatever state came before it.
 */
package contract;

import contract.PlayerEvents.AdEvent;
import contract.PlayerEvents.PlayerEvent;
import contract.PlayerEvents.PlaylistItemEvent;
import contract.Playlists.PlaylistItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The listeners the handlers hand their typed events to, one kind per event family. */
public final class Listeners {
    private Listeners() {
    }

    public interface Callback {
        void onEvent(PlayerEvent event);
    }

    /** Hands each event of its family to the callbacks added to it, in the order they were added. */
    public static class BaseListener {
        /**
         * A copy-on-write list lets callbacks be added while events are being handed out, and each
         * pass loops over a snapshot of the list.
         */
        private final List<Callback> callbacks = new CopyOnWriteArrayList<>();

        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        public void onEvent(PlayerEvent event) {
            // A callback added during a pass is not called for the event already in progress.
            for (Callback callback : callbacks) {
                callback.onEvent(event);
            }
        }
    }

    /** Tags each event with the playlist item playing and whether an ad is playing. */
    public static class ContextListener extends BaseListener {
        private final PlaylistListener playlist;
        private final AdvertisingListener advertising;

        /**
         * The two listeners are held by reference, so the context always reflects the last event
         * each of them saw.
         */
        ContextListener(PlaylistListener playlist, AdvertisingListener advertising) {
            this.playlist = playlist;
            this.advertising = advertising;
        }

        @Override
        public void onEvent(PlayerEvent event) {
            // The context is set before any callback runs. An event that comes before any playlist
            // item event gets a null item.
            event.setContext(playlist.getCurrentItem(), advertising.isAdPlaying());
            super.onEvent(event);
        }
    }

    public static final class AdvertisingListener extends BaseListener {
        /**
         * Volatile, so a read on another thread sees the latest write. It starts false.
         */
        private volatile boolean adPlaying;

        public boolean isAdPlaying() {
            return adPlaying;
        }

        @Override
        public void onEvent(PlayerEvent event) {
            // Only AdEvents change the flag, and any other event leaves the last value in place.
            if (event instanceof AdEvent) adPlaying = ((AdEvent) event).isAdPlaying();
            super.onEvent(event);
        }
    }

    public static final class PlaylistListener extends BaseListener {
        private volatile PlaylistItem currentItem;

        public PlaylistItem getCurrentItem() {
            return currentItem;
        }

        @Override
        public void onEvent(PlayerEvent event) {
            // Only PlaylistItemEvents move the current item, and it stays until the next one
            // arrives.
            if (event instanceof PlaylistItemEvent) currentItem = ((PlaylistItemEvent) event).playlistItem;
            super.onEvent(event);
        }
    }

    public static final class PlaybackListener extends ContextListener {
        public PlaybackListener(PlaylistListener playlist, AdvertisingListener advertising) {
            super(playlist, advertising);
        }
    }

    public static final class MetadataListener extends ContextListener {
        public MetadataListener(PlaylistListener playlist, AdvertisingListener advertising) {
            super(playlist, advertising);
        }
    }

    public static final class SeekListener extends ContextListener {
        public SeekListener(PlaylistListener playlist, AdvertisingListener advertising) {
            super(playlist, advertising);
        }
    }

    /**
     * These families keep no state of their own; their listeners only relay events to callbacks.
     */
    public static final class AudioListener extends BaseListener {
    }

    public static final class BufferListener extends BaseListener {
    }

    public static final class CaptionsListener extends BaseListener {
    }

    public static final class ControlsListener extends BaseListener {
    }

    public static final class QualityListener extends BaseListener {
    }

    public static final class RelatedListener extends BaseListener {
    }

    public static final class SharingListener extends BaseListener {
    }

    public static final class ViewabilityListener extends BaseListener {
    }

    public static final class VolumeListener extends BaseListener {
    }

    public static final class GeneralListener extends BaseListener {
    }

    public static final class ResizeListener extends BaseListener {
    }
}
