package res;

import com.jaltevio.renfrewshirelive.R;

/** Layouts of the general error view, from the app's R. */
public final class LayoutIds {
    public static final int general_error_view_horizontal = R.layout.general_error_view_horizontal;
    public static final int general_error_view_vertical = R.layout.general_error_view_vertical;

    private LayoutIds() {
    }
}
