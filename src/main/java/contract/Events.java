package contract;

import contract.PlayerEvents.PlayerEvent;

/**
 * The event families of the web video player. Each enum names the events of one family, as the
 * player's script names them in upper snake case ("firstFrame" is FIRST_FRAME).
 */
public final class Events {
    private Events() {
    }

    public enum AdvertisingEvent { AD_PLAY, AD_PAUSE, AD_COMPLETE, AD_SKIPPED, AD_ERROR }

    public enum AudioEvent { AUDIO_TRACKS, AUDIO_TRACK_CHANGED }

    public enum BufferEvent { BUFFER_CHANGE }

    public enum CaptionsEvent { CAPTIONS_LIST, CAPTIONS_CHANGED }

    public enum ControlsEvent { CONTROLS, DISPLAY_CLICK }

    public enum GeneralEvent { READY, SETUP_ERROR }

    public enum MetadataEvent { META }

    public enum PlaybackEvent { PLAY, PAUSE, BUFFER, IDLE, COMPLETE, FIRST_FRAME, ERROR, WARNING, PLAYBACK_RATE_CHANGED }

    public enum PlaylistEvent { PLAYLIST, PLAYLIST_ITEM, PLAYLIST_COMPLETE }

    public enum QualityEvent { LEVELS, LEVELS_CHANGED, VISUAL_QUALITY }

    public enum RelatedEvent { OPEN, CLOSE, PLAY }

    public enum ResizeEvent { FULLSCREEN }

    public enum SeekEvent { SEEK, SEEKED, TIME }

    public enum SharingEvent { OPEN, CLOSE, CLICK }

    public enum ViewabilityEvent { VIEWABLE }

    public enum VolumeEvent { MUTE }

    /** A playback failure: the player's message and its error code. */
    public static final class PlaybackError extends PlayerEvent {
        public final String message;
        public final int code;

        public PlaybackError(String message, int code) {
            this.message = message;
            this.code = code;
        }
    }
}
