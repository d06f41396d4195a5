package contract;

/** The web video player's states. */
public final class Players {
    private Players() {
    }

    public enum PlayerState { IDLE, BUFFERING, PLAYING, PAUSED, COMPLETE }
}
