/*
 * Binds the developer options section: bind requires a dev options button and an API endpoint text
 * view, looked up in that order, and needs a LinearLayout root.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import settings.IdRes;

import viewbind.BindingRoot;
import viewbind.ChildViews;

public final class DevOptionsBinding implements BindingRoot {
    public final MaterialButton devOptionsButton;

    public final TextView apiEndpointText;

    private DevOptionsBinding(LinearLayout rootView,
            MaterialButton devOptionsButton, LinearLayout layout,
            TextView apiEndpointText) {
        this.devOptionsButton = devOptionsButton;
        this.apiEndpointText = apiEndpointText;
    }

    public static DevOptionsBinding bind(View rootView) {
        int id = IdRes.btnDevOptions;
        MaterialButton devOptionsButton = (MaterialButton) ChildViews.find(rootView, id);
        if (devOptionsButton != null) {
            // A non-LinearLayout root throws ClassCastException here, before the text view is
            // looked up.
            LinearLayout layout = (LinearLayout) rootView;
            id = IdRes.tvApiEndpoint;
            TextView apiEndpointText = (TextView) ChildViews.find(rootView, id);
            if (apiEndpointText != null) {
                return new DevOptionsBinding(layout, devOptionsButton, layout, apiEndpointText);
            }
        }
        // id names the button when it was missing, otherwise the endpoint text view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
