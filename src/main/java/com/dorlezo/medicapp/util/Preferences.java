/*
 * Keeps four values in the private "medicapp" shared preferences file. Each setter commits with
 * apply, which updates the in-memory values at once and writes to disk later, so a getter called
 * right after a setter sees the new value.
 */
package com.dorlezo.medicapp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: eguide download and update check times, the CMS doc version and the
 * login state.
 */
public class Preferences {

    private static final String DOC_UPDATE_TIME = "doc_update_time";
    private static final String LAST_UPDATE_CHECK = "last_update_check";
    private static final String DOC_VERSION = "doc_version";
    private static final String LOGGED_IN = "logged_in";

    private final SharedPreferences sharedPreferences;

    public Preferences(Context context) {
        sharedPreferences = context.getSharedPreferences("medicapp", Context.MODE_PRIVATE);
    }

    public long getDocUpdateTime() {
        // Times are milliseconds since the epoch, as the callers pass System.currentTimeMillis;
        // the value is 0 when never set.
        return sharedPreferences.getLong(DOC_UPDATE_TIME, 0);
    }

    public void setDocUpdateTime(long time) {
        sharedPreferences.edit().putLong(DOC_UPDATE_TIME, time).apply();
    }

    public long getLastUpdateCheck() {
        return sharedPreferences.getLong(LAST_UPDATE_CHECK, 0);
    }

    public void setLastUpdateCheck(long time) {
        sharedPreferences.edit().putLong(LAST_UPDATE_CHECK, time).apply();
    }

    public String getDocVersion() {
        // Null until a version is stored, which makes MedicApplication.doUpdate fetch the full
        // eguide.
        return sharedPreferences.getString(DOC_VERSION, null);
    }

    public void setDocVersion(String docVersion) {
        sharedPreferences.edit().putString(DOC_VERSION, docVersion).apply();
    }

    public boolean isLoggedIn() {
        return sharedPreferences.getBoolean(LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        sharedPreferences.edit().putBoolean(LOGGED_IN, loggedIn).apply();
    }
}
