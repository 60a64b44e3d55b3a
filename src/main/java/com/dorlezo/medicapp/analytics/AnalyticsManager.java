package com.dorlezo.medicapp.analytics;

import android.util.Log;

/**
 * Stand-in for the analytics service, which can't be had here: it writes each tracked screen's
 * name to the log.
 */
public class AnalyticsManager {

    public void trackScreen(String screenName) {
        Log.i("Analytics", "Screen: " + screenName);
    }
}
