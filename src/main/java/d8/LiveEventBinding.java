/*
 * Looks up the views of the live_event layout once and keeps them in final fields, with the error
 * row in its own holder that also finds its retry button.
 */
package d8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jaltevio.renfrewshirelive.R;
import com.solrodor.news.ui.view.LollipopFixedWebView;

/** The live-event embed (layout live_event): placeholder, web view and error row with a retry button. */
public final class LiveEventBinding {
    public final View placeholder;
    public final LollipopFixedWebView webViewLiveEvent;
    public final ErrorLayout errorLayout;

    public static final class ErrorLayout {
        public final View root;
        public final Button retryButton;

        ErrorLayout(View root) {
            this.root = root;
            // Searched within the error row only, so the button must sit inside live_event_error.
            retryButton = root.findViewById(R.id.live_event_retry_button);
        }
    }

    private LiveEventBinding(View root) {
        placeholder = root.findViewById(R.id.live_event_placeholder);
        webViewLiveEvent = root.findViewById(R.id.webViewLiveEvent);
        errorLayout = new ErrorLayout(root.findViewById(R.id.live_event_error));
    }

    /** The layout's views are added to parent. */
    public static LiveEventBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        inflater.inflate(R.layout.live_event, parent);
        // Inflating into parent attaches the views to it and returns parent, so the lookups run on
        // parent itself and find the first view with each id there.
        return new LiveEventBinding(parent);
    }
}
