package res;

import com.jaltevio.renfrewshirelive.R;

/** Images of the general error view's states, from the app's R. */
public final class DrawableIds {
    public static final int ic_general_error_loading = R.drawable.ic_general_error_loading;
    public static final int ic_general_error_no_connection = R.drawable.ic_general_error_no_connection;

    private DrawableIds() {
    }
}
