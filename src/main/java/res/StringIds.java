/*
 * Copies nine string ids from the app's R into constants, three for each state of the general
 * error view: loading, no connection and unknown error. Each state has a content description plus
 * two texts.
 */
package res;

import com.jaltevio.renfrewshirelive.R;

/** Texts of the general error view's states, from the app's R. */
public final class StringIds {
    /**
     * The loading state: a content description, then the top and bottom texts.
     */
    public static final int loading_articles_content_desc = R.string.loading_articles_content_desc;
    public static final int loading_articles_top_text = R.string.loading_articles_top_text;
    public static final int loading_articles_bottom_text = R.string.loading_articles_bottom_text;
    /**
     * The no-connection state: a content description, then the lead and info texts.
     */
    public static final int error_no_connection_content_desc = R.string.error_no_connection_content_desc;
    public static final int error_no_connection_lead_text = R.string.error_no_connection_lead_text;
    public static final int error_no_connection_info_text = R.string.error_no_connection_info_text;
    /**
     * The unknown-error state: a content description, title and description.
     */
    public static final int error_unknown_content_desc = R.string.error_unknown_content_desc;
    public static final int error_unknown_title = R.string.error_unknown_title;
    public static final int error_unknown_description = R.string.error_unknown_description;

    /**
     * Private, so the class only holds constants.
     */
    private StringIds() {
    }
}
