package res;

import com.jaltevio.renfrewshirelive.R;

/** View ids of the general error view's layouts, from the app's R. */
public final class ViewIds {
    public static final int general_error_image = R.id.general_error_image;
    public static final int general_error_title = R.id.general_error_title;
    public static final int general_error_description = R.id.general_error_description;
    public static final int button_refresh = R.id.button_refresh;
    public static final int cpiGeneralError = R.id.cpiGeneralError;

    private ViewIds() {
    }
}
