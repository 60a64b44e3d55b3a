/*
 * Pins the portal URLs ApiConstants builds, all rooted at WEBSITE_URL.
 */
package com.dorlezo.medicapp.api;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ApiConstantsTest {

    @Test
    public void urls() {
        String site = ApiConstants.WEBSITE_URL;
        List<NameValuePair> pairs = Arrays.asList(new BasicNameValuePair("app_version", "4.2"), new BasicNameValuePair("q", "a b&c"));
        // platform_slug=android comes first, then each pair joined by &, with values form-encoded:
        // "a b&c" becomes a+b%26c.
        assertEquals(site + "/get_eguide_current_version_json/my-guide/?platform_slug=android&app_version=4.2&q=a+b%26c",
                ApiConstants.getEguideCurrentVersionJson(pairs, "my-guide"));
        // An empty slug falls back to the fixed app slug, and with no pairs the query keeps its
        // trailing &.
        assertEquals(site + "/get_eguide_current_version_json/beaumont-medicine-clinical-guidelines/?platform_slug=android&",
                ApiConstants.getEguideCurrentVersionJson(Collections.emptyList(), ""));
        assertEquals(site + "/get_current_app_version_json/android/beaumont-medicine-clinical-guidelines/", ApiConstants.getAppVersion());
        // A group slug goes into the path for the version URL but into the query for the API URL.
        assertEquals(site + "/get_current_institution_group_app_version_json/android/group/", ApiConstants.getInstitutionGroupAppVersion("group"));
        assertEquals(site + "/api/institution-group/?format=json&slug=group", ApiConstants.getInstitutionGroupUrl("group"));
        assertEquals(site + "/api/eguidesimple/?format=json&slug=my-guide", ApiConstants.getSimpleEguide("my-guide"));
    }
}
