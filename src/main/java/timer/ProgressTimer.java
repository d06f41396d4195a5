/*
 * Reports playback progress every 100 ms until cancelled: the Long.MAX_VALUE duration means
 * onFinish is effectively never reached, and each tick divides position and duration by 1000.0, so
 * 2500 becomes 2.5.
 */
package timer;

import android.os.CountDownTimer;

import player.Player;

import progress.ProgressListener;

public final class ProgressTimer extends CountDownTimer {
    private final ProgressListener listener;
    private final Player           player;

    public ProgressTimer(final Player player, final ProgressListener listener) {
        super(Long.MAX_VALUE, 100L);
        this.player = player;
        this.listener = listener;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onTick(long untilFinish) {
        final double current = player.getPosition() / 1000.0;
        final double total = player.getDuration() / 1000.0;
        listener.onProgress(current, total);
    }
}
