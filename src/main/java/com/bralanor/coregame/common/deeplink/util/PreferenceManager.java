/*
 * Wraps one private SharedPreferences file behind a process-wide instance tied to the application
 * context. Getters fall back to fixed defaults or to ones the caller passes. Setters write with
 * apply, which updates memory at once and writes the file in the background. getString alone reads
 * other files, by name.
 */
package com.bralanor.coregame.common.deeplink.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralanor.coregame.KrakenApplication;

/**
 * The app's stored values, in one SharedPreferences file. The session values (user id, user
 * name, SSID, switch time) are written there by the login and switch flows of the game modules.
 */
public class PreferenceManager {
    /**
     * Changing one of these key strings means values already stored under the old key are no
     * longer read.
     */
    public static final String PREFS_NAME = "coregame_prefs";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_SSID = "ssid";
    public static final String KEY_SWITCH_CLICK_TIME = "switch_click_time";
    public static final String KEY_SWITCH_CLICK_VALIDITY = "switch_click_validity_shared_login";
    public static final String KEY_SHARED_LOGIN_ENABLE_MEC = "shared_login_enable_mec";
    public static final String KEY_SHARED_LOGIN_ENABLE_RC = "shared_login_enable_rc";
    /**
     * Private keys are read and written only through this class.
     */
    private static final String KEY_FIREBASE_APP_INSTANCE_ID = "firebase_app_instance_id";
    private static final String KEY_LAST_UPDATE_DIALOG_SHOWN_TIME = "last_update_dialog_shown_time";
    private static final String KEY_LAST_CACHED_VERSION_NAME = "last_cached_version_name";
    private static final String KEY_DYNAMIC_RN_DOWNLOAD_COMPLETED = "dynamic_rn_download_completed";
    private static final String KEY_QUERY_PARAMS = "query_params";

    private static PreferenceManager instance;
    private final Context context;
    private final SharedPreferences preferences;

    private PreferenceManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** One instance for the application the context belongs to. */
    public static synchronized PreferenceManager getInstance(Context context) {
        // Reduced to the application context so that the cached instance never keeps an Activity
        // alive.
        Context appContext = context.getApplicationContext();
        // Compared by identity; the same application context returns the existing instance.
        if (instance == null || instance.context != appContext) {
            instance = new PreferenceManager(appContext);
        }
        return instance;
    }

    public static PreferenceManager getInstance() {
        // Goes through the same check with the app's own context.
        return getInstance(KrakenApplication.Companion.getApplicationContext());
    }

    public String getString(Context context, String spName, String key, String defaultValue) {
        // Reads from the file named by spName through the context passed in, not this instance's
        // file; defaultValue comes back when the key is absent.
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public String getFirebaseAppInstanceId() {
        return preferences.getString(KEY_FIREBASE_APP_INSTANCE_ID, "");
    }

    public void setFirebaseAppInstanceId(String firebaseAppInstanceId) {
        // apply returns before the disk write, and a read on this instance right after already
        // sees the new id.
        preferences.edit().putString(KEY_FIREBASE_APP_INSTANCE_ID, firebaseAppInstanceId).apply();
    }

    public long getUserId() {
        // 0 when no user is stored; a value of another type under this key makes getLong throw
        // ClassCastException.
        return preferences.getLong(KEY_USER_ID, 0L);
    }

    public String getUserName() {
        return preferences.getString(KEY_USER_NAME, "");
    }

    public String getSSID() {
        return preferences.getString(KEY_SSID, "");
    }

    public long getSwitchClickTime() {
        // 0 until a switch click is recorded.
        return preferences.getLong(KEY_SWITCH_CLICK_TIME, 0L);
    }

    public long getSwitchClickValidityForSharedLogin(long defaultValidity) {
        // The caller's default applies only while the key is absent.
        return preferences.getLong(KEY_SWITCH_CLICK_VALIDITY, defaultValidity);
    }

    public boolean getSharedLoginEnableForMEC(boolean defaultValue) {
        return preferences.getBoolean(KEY_SHARED_LOGIN_ENABLE_MEC, defaultValue);
    }

    public boolean getSharedLoginEnableForRC(boolean defaultValue) {
        return preferences.getBoolean(KEY_SHARED_LOGIN_ENABLE_RC, defaultValue);
    }

    public long getLastUpdateDialogShownTime() {
        // 0 means the update dialog was never recorded as shown.
        return preferences.getLong(KEY_LAST_UPDATE_DIALOG_SHOWN_TIME, 0L);
    }

    public void saveLastUpdateDialogShownTime(long time) {
        preferences.edit().putLong(KEY_LAST_UPDATE_DIALOG_SHOWN_TIME, time).apply();
    }

    public String getLastCachedVersionName() {
        // null, not an empty string, when no version was cached, so callers can tell a never-set
        // value apart.
        return preferences.getString(KEY_LAST_CACHED_VERSION_NAME, null);
    }

    public void setLastCachedVersionName(String versionName) {
        // Passing null removes the key, and the getter then returns null again.
        preferences.edit().putString(KEY_LAST_CACHED_VERSION_NAME, versionName).apply();
    }

    public boolean getDynamicRNDownloadCompletedStatus() {
        // false until setDynamicRNDownloadCompleted stores true; checkRNAssets reads this.
        return preferences.getBoolean(KEY_DYNAMIC_RN_DOWNLOAD_COMPLETED, false);
    }

    public void setDynamicRNDownloadCompleted(boolean completed) {
        preferences.edit().putBoolean(KEY_DYNAMIC_RN_DOWNLOAD_COMPLETED, completed).apply();
    }

    public void setQueryParams(String queryParams) {
        // Replaces any earlier value; null removes the key.
        preferences.edit().putString(KEY_QUERY_PARAMS, queryParams).apply();
    }
}
