/*
 * Inflates one toolbar_item into a parent and exposes its icon and label, found by id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltevio.renfrewshirelive.R;

/** The views of toolbar_item: an icon over its label. */
public final class ToolbarItemBinding {
    private final View rootView;

    public final ImageView icon;

    public final TextView label;

    private ToolbarItemBinding(View rootView, ImageView icon, TextView label) {
        this.rootView = rootView;
        this.icon = icon;
        this.label = label;
    }

    /**
     * The item's root, already a child of the parent it was inflated into.
     */
    public View getRoot() {
        return rootView;
    }

    /** Inflates the item into [parent], which it is attached to. */
    public static ToolbarItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Inflated detached so parent supplies the layout params, then added as its last child;
        // parent must be non-null.
        View root = inflater.inflate(R.layout.toolbar_item, parent, false);
        parent.addView(root);
        return new ToolbarItemBinding(root, root.findViewById(R.id.toolbar_item_icon), root.findViewById(R.id.toolbar_item_label));
    }
}
