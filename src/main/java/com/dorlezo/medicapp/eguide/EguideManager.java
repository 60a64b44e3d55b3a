/*
 * Keeps the current eguide together with lookup maps of its sections and assets, rebuilt from the
 * eguide each time one is set or loaded. getEguideFromFile reads the cached content file or else
 * the bundled content.json, rebuilds the maps and tells the single loaded listener; only the
 * bundled path then colours, parses, saves and image-caches the content and asks the application
 * to update. seteGuide handles later updates, passing each registered update listener the new and
 * old eguide, or a failure, and then dropping them all.
 */
package com.dorlezo.medicapp.eguide;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.dorlezo.medicapp.MedicApplication;
import com.dorlezo.medicapp.api.ApiConstants;
import com.dorlezo.medicapp.models.Asset;
import com.dorlezo.medicapp.models.Disclaimer;
import com.dorlezo.medicapp.models.Eguide;
import com.dorlezo.medicapp.models.Section;
import com.dorlezo.medicapp.parsers.JSONParser;
import com.dorlezo.medicapp.parsers.JsoupParser;
import com.dorlezo.medicapp.util.ImageCacher;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EguideManager{

    /**
     * Both maps are replaced rather than cleared whenever the eguide changes, so a reference taken
     * earlier keeps pointing at the old entries.
     */
    public ArrayMap<String, Section> allSections = new ArrayMap<>();
    public ArrayMap<String, Asset> allAssets = new ArrayMap<>();
    public Eguide eGuide;

    public interface EguideUpdateListener{
        void onEguideUpdated(Eguide newEguide, Eguide oldEguide);

        void onEguideUpdateFailed();
    }

    public interface EguideLoadedListener{
        void onEguideLoaded();

        void onEguideDownloadError();
    }

    public static final int INTRODUCTION = 0;
    public static final int CHANGE_LOG = 1;
    public static final int TERMS_AND_CONDITIONS = 2;

    /**
     * A set, so a listener added twice is still told once; seteGuide empties it after every
     * notification, so a listener must register again for each update.
     */
    private final Set<EguideUpdateListener> eguideUpdateListeners = new HashSet<>(1);
    /**
     * Only one loaded listener is kept; adding another replaces it.
     */
    public EguideLoadedListener eguideLoadedListener;
    public boolean isUpdateInProgress = false;

    public void addUpdateListener(EguideUpdateListener eguideUpdateListener){
        eguideUpdateListeners.add(eguideUpdateListener);
    }

    public void removeUpdateListener(EguideUpdateListener eguideUpdateListener){
        eguideUpdateListeners.remove(eguideUpdateListener);
    }

    public void addEguideLoadedListener(EguideLoadedListener eguideLoadedListener){
        this.eguideLoadedListener = eguideLoadedListener;
    }

    public void removeEguideLoadedListener(){
        this.eguideLoadedListener = null;
    }

    public Section getSectionFromList(String key) {
        return allSections.get(key);
    }

    public
    @Deprecated
    String getFromEguide(int contentType) {
        // Returns the empty string when no eguide is loaded or the type is not one of the three
        // constants; otherwise the eguide's own field is returned as is, which may be null.
        String s = "";
        if (eGuide == null) return s;
        switch (contentType) {
            case INTRODUCTION:
                s = eGuide.introduction;
                break;
            case CHANGE_LOG:
                s = eGuide.changelog;
                break;
            case TERMS_AND_CONDITIONS:
                s = eGuide.terms_and_conditions;
                break;
            default:
                break;
        }
        return s;
    }

    public Asset getAssetFromList(String mediaSlug) {
        return allAssets.get(mediaSlug);
    }

    private Section section;

    public void setSection(Section section) {
        this.section = section;
    }

    public Section getSection() {
        return section;
    }

    public Eguide geteGuide() {
        return eGuide;
    }

    public void setIsUpdateInProgress(boolean isUpdateInProgress) {
        this.isUpdateInProgress = isUpdateInProgress;
    }

    public List<Section> getEguideSections() {
        return eGuide == null ? null : eGuide.sections;
    }

    public boolean hasEguide(){
        return eGuide != null && eGuide.sections != null;
    }

    /**
     * Returns the disclaimer for this platform, else the one for all platforms, else any other one.
     */
    public String getDisclaimerByPlatform() {
        // Requires a loaded eguide. A disclaimer whose platform name is android is returned at
        // once; otherwise the last one with slug all wins, then the last other one. For
        // disclaimers in the order other, all, other the all text is returned; for other A then
        // other B it is B's text.
        if (eGuide.disclaimers == null || eGuide.disclaimers.isEmpty())
            return "";
        Disclaimer disclaimerAny = null, disclaimerDefault = null;
        for (Disclaimer disc : eGuide.disclaimers) {
            if (disc.platform.name.equals(ApiConstants.PLATFORM)) {
                return disc.text;
            } else if (disc.platform.slug.equals("all")) {
                disclaimerDefault = disc;
            } else disclaimerAny = disc;
        }
        if (disclaimerDefault != null)
            return disclaimerDefault.text;
        else if (disclaimerAny != null) return disclaimerAny.text;
        else return "";
    }

    public void seteGuide(Eguide eGuide) {
        // A null eguide means the update failed: listeners are told and removed, but the current
        // eguide and maps are kept.
        if (eGuide == null){
            try {
                for(EguideUpdateListener eguideUpdateListener : eguideUpdateListeners){
                    eguideUpdateListener.onEguideUpdateFailed();
                }
                eguideUpdateListeners.clear();
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            Eguide oldEguide = this.eGuide;
            this.eGuide = eGuide;
            // The maps are rebuilt before the listeners run, so lookups already match the new
            // eguide when they are told.
            allSections = eGuide.getSectionMap();
            allAssets = eGuide.getAssetMap();
            for(EguideUpdateListener eguideUpdateListener : eguideUpdateListeners){
                eguideUpdateListener.onEguideUpdated(eGuide, oldEguide);
            }
            // Listeners must not remove themselves inside onEguideUpdated, since the set is being
            // iterated; it is cleared here anyway.
            eguideUpdateListeners.clear();
        }
    }

    public List<Section> getInfoSections() {
        return eGuide.information;
    }

    /**
     * Load an eguide content file from the cache or from assets.
     */
    public void getEguideFromFile(MedicApplication medicApplication) {
        // Only a FileNotFoundException from the cache load leads on to the bundled asset; the
        // cache path just rebuilds the maps and tells the listener.
        try {
            // First try the cached content file
            eGuide = JSONParser.get(medicApplication).loadContentFromFile(Eguide.class, medicApplication.getEguideSlug(), 2);
            onEguideLoaded();
        } catch (FileNotFoundException e) {
            // No cached content file available
            Log.d("Eguide loader", "Cache file not present. Loading eguide from assets");
            try {
                // Load the eguide from assets
                InputStream inputStream = medicApplication.getAssets().open("content.json");
                eGuide = MedicApplication.getGson().fromJson(new InputStreamReader(inputStream), Eguide.class);
                inputStream.close();
                // The listener hears of the load before setupEguideContent parses, saves and
                // caches the bundled content.
                onEguideLoaded();
                setupEguideContent(e, medicApplication);
            } catch (IOException e1) {
                // A failure to open or read content.json is reported to the loaded listener as a
                // download error.
                if (eguideLoadedListener != null) eguideLoadedListener.onEguideDownloadError();
            }
        }
    }

    private void setupEguideContent(IOException e, MedicApplication medicApplication) {
        // Prepare the theme for displaying
        propagateSectionColors();
        // Load the sections into a map
        allSections = eGuide.getSectionMap();
        // Parse the section content
        parseSections(medicApplication);
        // Save the eguide content
        JSONParser.get(medicApplication).saveContentJSONFile(eGuide, eGuide.slug, 2);
        // Cache the eguide images
        try {
            // cacheImages returns the cacher itself, so isSuccess reports on this run; a partial
            // failure only logs a warning.
            ImageCacher imageCacher = new ImageCacher(eGuide.getImageList(), medicApplication, false).cacheImages();
            if (!imageCacher.isSuccess()) Log.w("ImageCacher", "Some images have not been cached");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Runs after the content is saved and image caching has been tried, whether or not every
        // image was cached.
        medicApplication.onDoUpdate();
    }

    void propagateSectionColors() {
        for (Section section : eGuide.sections) {
            section.propagateSectionHeadingAndColors();
        }
    }

    void parseSections(Context context) {
        // One parser, pointed at the app cache directory, serves all sections; createNewAssetList
        // gives each section a fresh asset list before its content is set and parsed.
        JsoupParser parser = new JsoupParser();
        parser.setPath(String.valueOf(context.getCacheDir()));
        for (Section section : allSections.values()) {
            parser.createNewAssetList();
            parser.setContent(section.getColor(), section.name, section.text, section.slug);
            section.parseSection(parser);
        }
    }

    private void onEguideLoaded(){
        allSections = eGuide.getSectionMap();
        allAssets = eGuide.getAssetMap();
        if(eguideLoadedListener != null) eguideLoadedListener.onEguideLoaded();
    }
}
