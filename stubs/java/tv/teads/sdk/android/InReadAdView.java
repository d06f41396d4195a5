// Stand-in for the in-read video ad SDK (tv.teads.sdk.android), which is not served: an in-read ad
// view that serves no video ads, so every load reports that no ad came.
package tv.teads.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class InReadAdView extends FrameLayout {
    /** The SDK's code for "no fill". */
    private static final int NO_FILL = 0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TeadsListener listener;

    public InReadAdView(Context context) {
        super(context);
    }

    public void setPid(int pid) {
    }

    /** Readies the view for loading; the stand-in has nothing to set up. */
    public void prepare() {
    }

    public void setListener(TeadsListener listener) {
        this.listener = listener;
    }

    public void setAdContainerView(ViewGroup container) {
    }

    public void load(AdSettings settings) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onFailToReceiveAd(new AdFailedReason(NO_FILL));
            }
        });
    }

    public void clean() {
        mainHandler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
