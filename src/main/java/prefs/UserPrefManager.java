package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's stored settings and one-time flags, kept in the app's preferences file.
 */
public class UserPrefManager {
    private static final String KEY_TEXT_SIZE = "text_size";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_LAST_DB_RESET_VERSION = "last_db_reset_version";
    private static final String KEY_INSTALL_ID = "install_id";
    private static final String KEY_TUTORIAL_SHOWN = "tutorial_shown";

    private final SharedPreferences preferences;

    public UserPrefManager(Context context) {
        preferences = PreferencesHelper.getPreferences(context);
    }

    /** The text size offset from the default size; 0 is the default. */
    public int getTextSize() {
        return preferences.getInt(KEY_TEXT_SIZE, 0);
    }

    public void setTextSize(int textSize) {
        preferences.edit().putInt(KEY_TEXT_SIZE, textSize).apply();
    }

    public boolean isFirstLaunch() {
        return preferences.getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public void setFirstLaunchCompleted() {
        preferences.edit().putBoolean(KEY_FIRST_LAUNCH, false).apply();
    }

    /** 0 until a database reset has been recorded. */
    public int getLastDbResetVersion() {
        return preferences.getInt(KEY_LAST_DB_RESET_VERSION, 0);
    }

    public void setLastDbResetVersion(int version) {
        preferences.edit().putInt(KEY_LAST_DB_RESET_VERSION, version).apply();
    }

    public boolean hasInstallId() {
        return preferences.contains(KEY_INSTALL_ID);
    }

    /** Null until setInstallId has stored one. */
    public String getInstallId() {
        return preferences.getString(KEY_INSTALL_ID, null);
    }

    public void setInstallId(String installId) {
        preferences.edit().putString(KEY_INSTALL_ID, installId).apply();
    }

    /** Whether the one-time tutorial has been shown. */
    public boolean isShown() {
        return preferences.getBoolean(KEY_TUTORIAL_SHOWN, false);
    }

    public void markShown() {
        preferences.edit().putBoolean(KEY_TUTORIAL_SHOWN, true).apply();
    }
}
