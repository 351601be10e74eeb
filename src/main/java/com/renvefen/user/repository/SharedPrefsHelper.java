/*
 * Stores session data in the app's default SharedPreferences and mirrors it into the static fields
 * of SessionState. The constructor loads stored values into SessionState at once; the save methods
 * then update SessionState and storage together, while the FCM flag setters touch storage only.
 * All writes go through one Editor created in the constructor and end with commit, which writes
 * synchronously.
 */
package com.renvefen.user.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renvefen.user.SessionState;

public class SharedPrefsHelper {

    private final SharedPreferences sharedPreferences;
    /**
     * Created once and reused for all writes; each write method puts its values and commits before
     * returning.
     */
    private final SharedPreferences.Editor editor;

    private static final String PREFS_KEY_TOKEN = "Token";
    private static final String PREFS_KEY_CULTURE = "Culture";
    private static final String PREFS_KEY_SESSION_ID = "SessionId";
    private static final String PREFS_KEY_UPDATE_FCM_TOKEN = "SetFcmTokenUpdateStatus";
    private static final String PREFS_KEY_DELETE_FCM_TOKEN = "SetFcmTokenDeleteStatus";


    public SharedPrefsHelper(Context context) {
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.editor = sharedPreferences.edit();
        // Runs in the constructor so SessionState holds the stored values as soon as the helper
        // exists.
        getPrefs();
    }

    // ============================================================================================
    //                                    Manage Shared Prefs
    // ============================================================================================

    public void saveCredentials(String authToken, String sessionId) {
        SessionState.authToken = authToken;
        SessionState.sessionId = sessionId;
        editor.putString(PREFS_KEY_TOKEN, authToken);
        editor.putString(PREFS_KEY_SESSION_ID, sessionId);
        editor.commit();
    }

    public void saveCulture(String culture) {
        SessionState.culture = culture;
        editor.putString(PREFS_KEY_CULTURE, culture);
        editor.commit();
    }


    public void getPrefs() {
        // Missing string keys load as empty strings, for example right after clearPrefs.
        SessionState.authToken = sharedPreferences.getString(PREFS_KEY_TOKEN, "");
        SessionState.culture = sharedPreferences.getString(PREFS_KEY_CULTURE, "");
        SessionState.sessionId = sharedPreferences.getString(PREFS_KEY_SESSION_ID, "");

        // A never-stored update flag loads as true, so with no saved value an FCM token update
        // starts out pending.
        SessionState.fcmTokenUpdateNeeded = sharedPreferences.getBoolean(PREFS_KEY_UPDATE_FCM_TOKEN, true);
        SessionState.fcmTokenDeleteNeeded = sharedPreferences.getBoolean(PREFS_KEY_DELETE_FCM_TOKEN, false);
    }


    public void clearPrefs() {
        // SessionState is cleared in memory before the five keys are removed and committed.
        SessionState.clear();
        editor.remove(PREFS_KEY_TOKEN);
        editor.remove(PREFS_KEY_CULTURE);
        editor.remove(PREFS_KEY_SESSION_ID);
        editor.remove(PREFS_KEY_UPDATE_FCM_TOKEN);
        editor.remove(PREFS_KEY_DELETE_FCM_TOKEN);
        editor.commit();
    }

    // ============================================================================================
    //                                        FCM Token
    // ============================================================================================


    public boolean isUpdateFcmTokenNeeded() {
        // Defaults to false, unlike the true that getPrefs loads for the same missing key, so the
        // two disagree until setFcmTokenUpdateStatus stores a value.
        return sharedPreferences.getBoolean(PREFS_KEY_UPDATE_FCM_TOKEN, false);
    }


    public boolean isDeleteFcmTokenNeeded() {
        return sharedPreferences.getBoolean(PREFS_KEY_DELETE_FCM_TOKEN, false);
    }


    public void setFcmTokenUpdateStatus(boolean isSetFcmTokenUpdateNeeded) {
        editor.putBoolean(PREFS_KEY_UPDATE_FCM_TOKEN, isSetFcmTokenUpdateNeeded);
        editor.commit();
    }


    public void setFcmTokenDeleteStatus(boolean isSetFcmTokenDeleteNeeded) {
        editor.putBoolean(PREFS_KEY_DELETE_FCM_TOKEN, isSetFcmTokenDeleteNeeded);
        editor.commit();
    }

}
