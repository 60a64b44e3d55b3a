package com.dorlezo.medicapp.models;

/**
 * An image of the eguide: its media slug and its path on the portal.
 */
public class Asset {

    public String media_slug;
    public String url;
}
