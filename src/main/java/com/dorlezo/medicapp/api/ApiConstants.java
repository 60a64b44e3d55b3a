/*
 * Builds the request URLs for eguide and app version checks, institution-group lookups and the
 * simplified eguide feed by joining a base site URL with fixed paths, the platform name and a
 * slug. The base URL and every URL derived from it are fixed when the class loads, while
 * EGUIDE_SLUG stays writable and supplies the default slug. It also holds the shared timestamp
 * pattern and formatter.
 */
package com.dorlezo.medicapp.api;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Holds all constants that are used for API calls.
 */
public class ApiConstants {
    public static final String PLATFORM = "android";
    /**
     * Reads the system property website.url once, falling back to the built-in address; setting
     * the property after the class has loaded changes neither this nor the derived URLs below.
     */
    public static final String WEBSITE_URL = System.getProperty("website.url", "https://portal.example");
    public static final String API_SIMPLE_EGUIDE = "/api/eguidesimple/";
    /**
     * Ends with slug= so getSimpleEguide only has to append the slug.
     */
    public static final String APP_SIMPLE_EGUIDE = WEBSITE_URL + API_SIMPLE_EGUIDE + "?format=json&slug=";

    public static final String FORMAT_JSON_SLUG = "?format=json&slug=";
    public static final String PLATFORM_SLUG_ANDROID = "?platform_slug=android&";

    private static final String EGUIDE_CURRENT_VERSION = "/get_eguide_current_version_json";
    private static final String APP_CURRENT_VERSION = "/get_current_app_version_json";
    public static final String INSTITUTION_GROUP_VERSION = "/get_current_institution_group_app_version_json";
    public static final String API_INSTITUTION_GROUP = "/api/institution-group/";

    public static final String EGUIDE_CURRENT_VERSION_URL = WEBSITE_URL + EGUIDE_CURRENT_VERSION;
    public static final String APP_CURRENT_VERSION_URL = WEBSITE_URL + APP_CURRENT_VERSION;
    public static final String APP_CURRENT_INSTITUTION_VERSION = WEBSITE_URL + INSTITUTION_GROUP_VERSION;
    public static final String INSTITUTION_GROUP_URL = WEBSITE_URL + API_INSTITUTION_GROUP + FORMAT_JSON_SLUG;

    public static String EGUIDE_SLUG = "beaumont-medicine-clinical-guidelines";
    private static final String UTF8 = "utf-8";

    /**
     * In this pattern "HH" means hour 0 to 23, so midnight is written as 00.
     */
    public static final String DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public static final DateFormat DATETIME_FORMATTER = new SimpleDateFormat(DATETIME_FORMAT, Locale.ENGLISH);



    public static String getEguideCurrentVersionJson(List<NameValuePair> nameValuePairs, String eGuideSlug) {
        // Joins the pairs as key=value with & between them, percent-encoded in UTF-8; pairs (a,1)
        // and (b,2) give a=1&b=2.
        String format = URLEncodedUtils.format(nameValuePairs, UTF8);
        if(TextUtils.isEmpty(eGuideSlug)){
            eGuideSlug = EGUIDE_SLUG;
        }
        // With slug x and those pairs the result is the version URL followed by
        // /x/?platform_slug=android&a=1&b=2; an empty pair list leaves a trailing &.
        return String.format(Locale.getDefault(), "%s/%s/%s%s", EGUIDE_CURRENT_VERSION_URL, eGuideSlug, PLATFORM_SLUG_ANDROID, format);
    }

    public static String getAppVersion() {
        return String.format(Locale.getDefault(), "%s/%s/%s/", APP_CURRENT_VERSION_URL, PLATFORM, EGUIDE_SLUG);
    }

    public static String getInstitutionGroupAppVersion(String institutionGroupSlug) {
        return String.format(Locale.getDefault(), "%s/%s/%s/", APP_CURRENT_INSTITUTION_VERSION, PLATFORM, institutionGroupSlug);
    }

    public static String getInstitutionGroupUrl(String institutionGroupSlug) {
        // The slug is appended as given, without encoding.
        return INSTITUTION_GROUP_URL + institutionGroupSlug;
    }

    public static String getSimpleEguide(String slug) {
        return APP_SIMPLE_EGUIDE + slug;
    }
}
