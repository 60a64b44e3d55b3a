package com.dorlezo.medicapp.models;

import android.support.v4.util.ArrayMap;

import java.util.List;

/**
 * An eguide as the portal and content.json give it.
 */
public class Eguide {

    public String slug;
    public String introduction;
    public String changelog;
    public String terms_and_conditions;
    public List<Section> sections;
    public List<Section> information;
    public List<Disclaimer> disclaimers;
    public List<Asset> assets;

    /**
     * Every section, subsections too, by its slug.
     */
    public ArrayMap<String, Section> getSectionMap() {
        ArrayMap<String, Section> sectionMap = new ArrayMap<>();
        addSections(sectionMap, sections);
        return sectionMap;
    }

    private static void addSections(ArrayMap<String, Section> sectionMap, List<Section> sections) {
        if (sections == null) return;
        for (Section section : sections) {
            sectionMap.put(section.slug, section);
            addSections(sectionMap, section.subsections);
        }
    }

    /**
     * Every asset by its media slug.
     */
    public ArrayMap<String, Asset> getAssetMap() {
        ArrayMap<String, Asset> assetMap = new ArrayMap<>();
        if (assets != null) {
            for (Asset asset : assets) {
                assetMap.put(asset.media_slug, asset);
            }
        }
        return assetMap;
    }

    /**
     * The images to cache: all the eguide's assets are images.
     */
    public List<Asset> getImageList() {
        return assets;
    }
}
