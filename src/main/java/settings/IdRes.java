/*
 * Copies the view ids that the settings bindings look up from the app's R into constants. Each
 * constant holds the same value as the R field of the same name, so the bindings can refer to ids
 * without the app's R package. They run in groups: the screen's frame and containers, the info
 * buttons, the user's own options, the developer options and the feedback entries.
 */
package settings;

import com.jaltevio.renfrewshirelive.R;

/** View ids the settings bindings (binding/*Binding) look up, from the app's R. */
public final class IdRes {
    /**
     * The ids from appbar to tlbMyAccount belong to the screen's bars and containers.
     */
    public static final int appbar = R.id.appbar;
    public static final int divFirstDivider = R.id.divFirstDivider;
    public static final int flSsoAccountContainer = R.id.flSsoAccountContainer;
    public static final int llExtras = R.id.llExtras;
    public static final int llItems = R.id.llItems;
    public static final int llMyAccountExtras = R.id.llMyAccountExtras;
    public static final int llMyAccountPreferences = R.id.llMyAccountPreferences;
    public static final int llMyAccountUserOptions = R.id.llMyAccountUserOptions;
    public static final int scrollView = R.id.scrollView;
    public static final int tlbMyAccount = R.id.tlbMyAccount;
    /**
     * The contact, privacy policy, share, terms and version buttons, plus the version text.
     */
    public static final int btnContactUs = R.id.btnContactUs;
    public static final int btnPrivacyPolicy = R.id.btnPrivacyPolicy;
    public static final int btnShare = R.id.btnShare;
    public static final int btnTermsAndConditions = R.id.btnTermsAndConditions;
    public static final int btnVersion = R.id.btnVersion;
    public static final int tvVersion = R.id.tvVersion;
    /**
     * The dark mode, details, privacy and notifications buttons, and the notifications switch.
     */
    public static final int btnDarkMode = R.id.btnDarkMode;
    public static final int btnMyDetails = R.id.btnMyDetails;
    public static final int btnMyPrivacy = R.id.btnMyPrivacy;
    public static final int btnNotifications = R.id.btnNotifications;
    public static final int switchNotifications = R.id.switchNotifications;
    /**
     * The developer options button and its endpoint text.
     */
    public static final int btnDevOptions = R.id.btnDevOptions;
    public static final int tvApiEndpoint = R.id.tvApiEndpoint;
    /**
     * The feedback buttons and their text view.
     */
    public static final int btnFeedbackApp = R.id.btnFeedbackApp;
    public static final int btnFeedbackCommenting = R.id.btnFeedbackCommenting;
    public static final int btnFeedbackCommentingRules = R.id.btnFeedbackCommentingRules;
    public static final int tvFeedbackText = R.id.tvFeedbackText;
    public static final int btnFeedbackEditorial = R.id.btnFeedbackEditorial;
    /**
     * The three feedback ids without the btn prefix, kept beside the buttons.
     */
    public static final int feedback_app = R.id.feedback_app;
    public static final int feedback_commenting = R.id.feedback_commenting;
    public static final int feedback_editorial = R.id.feedback_editorial;

    /**
     * Private, so the class only holds constants.
     */
    private IdRes() {
    }
}
