/*
 * Sets up the app's shared services once per process and keeps the eguide current. onCreate builds
 * the preferences, analytics and eguide manager, then loads the stored eguide. onDoUpdate raises
 * the manager's in-progress flag and runs doUpdate on a new thread. That thread asks the portal
 * for the current version; only when it differs from the stored one does it download, save and
 * install the full eguide and record the version and time. Callers poll the flag to learn when the
 * thread is done.
 */
package com.dorlezo.medicapp;

import android.app.Application;
import android.util.Log;

import com.dorlezo.medicapp.analytics.AnalyticsManager;
import com.dorlezo.medicapp.api.ApiConstants;
import com.dorlezo.medicapp.eguide.EguideManager;
import com.dorlezo.medicapp.models.Eguide;
import com.dorlezo.medicapp.parsers.JSONParser;
import com.dorlezo.medicapp.util.Preferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * The application: holds the preferences, the analytics manager and the eguide, and updates the
 * eguide from the portal.
 */
public class MedicApplication extends Application {

    /**
     * One Gson instance for the whole app; JSONParser reads and writes through getGson.
     */
    private static final Gson gson = new Gson();

    public Preferences preferences;
    public EguideManager eguideManager;
    private AnalyticsManager analyticsManager;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = new Preferences(this);
        analyticsManager = new AnalyticsManager();
        eguideManager = new EguideManager();
        eguideManager.getEguideFromFile(this);
    }

    public static Gson getGson() {
        return gson;
    }

    public String getEguideSlug() {
        return BuildConfig.EGUIDE_SLUG;
    }

    public String getFromEguide(int contentType) {
        return eguideManager.getFromEguide(contentType);
    }

    public AnalyticsManager getAnalyticsManager() {
        return analyticsManager;
    }

    /**
     * Checks the portal for a newer eguide on a background thread. While it runs the eguide manager
     * reports an update in progress.
     */
    public void onDoUpdate() {
        eguideManager.setIsUpdateInProgress(true);
        // The flag is raised before the thread starts, so a caller polling right after this call
        // never sees a finished state too early.
        new Thread(this::doUpdate).start();
    }

    private void doUpdate() {
        try {
            // Recorded first, so the check time moves even when the portal can't be reached.
            preferences.setLastUpdateCheck(System.currentTimeMillis());
            String slug = getEguideSlug();
            List<NameValuePair> pairs = Collections.singletonList(new BasicNameValuePair("app_version", BuildConfig.VERSION_NAME));
            String json = download(ApiConstants.getEguideCurrentVersionJson(pairs, slug));
            String version = gson.fromJson(json, JsonObject.class).get("version").getAsString();
            // A stored version of null, as on first start, never equals the portal's, so the full
            // eguide is fetched. The version is stored last, so a failure in any earlier step
            // leaves it unchanged and the next check tries again.
            if (!version.equals(preferences.getDocVersion())) {
                Eguide eguide = gson.fromJson(download(ApiConstants.getSimpleEguide(slug)), Eguide.class);
                JSONParser.get(this).saveContentJSONFile(eguide, slug, 2);
                eguideManager.seteGuide(eguide);
                preferences.setDocVersion(version);
                preferences.setDocUpdateTime(System.currentTimeMillis());
            }
        } catch (Exception e) {
            Log.w("Eguide update", e);
            eguideManager.seteGuide(null);
        }
        eguideManager.setIsUpdateInProgress(false);
    }

    private static String download(String url) throws IOException {
        try (InputStream inputStream = new URL(url).openStream()) {
            return new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
