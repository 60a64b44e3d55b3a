/*
 * Tests EguideManager without Android or network, using eguides parsed by Gson from short JSON
 * strings. It sets the eguide field directly or through seteGuide. It checks disclaimer choice,
 * text lookup by content type, and how listeners and lookup maps react to a new eguide.
 */
package com.dorlezo.medicapp.eguide;

import com.dorlezo.medicapp.models.Eguide;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class EguideManagerTest {

    private final EguideManager eguideManager = new EguideManager();

    private static Eguide eguide(String json) {
        return new Gson().fromJson(json, Eguide.class);
    }

    private String disclaimerFor(String... platformSlugs) {
        List<String> disclaimers = new ArrayList<>();
        for (String slug : platformSlugs) disclaimers.add("{text: '" + slug + " text', platform: {name: '" + slug + "', slug: '" + slug + "'}}");
        // Gson's fromJson reads leniently, so these unquoted keys and single-quoted strings parse.
        eguideManager.eGuide = eguide("{disclaimers: [" + String.join(",", disclaimers) + "]}");
        return eguideManager.getDisclaimerByPlatform();
    }

    @Test
    public void disclaimerForAndroidElseAllElseAny() {
        // An android disclaimer wins, then one for all. With neither, the ios and web list expects
        // the web one, and no disclaimers give an empty string.
        assertEquals("android text", disclaimerFor("ios", "all", "android", "web"));
        assertEquals("all text", disclaimerFor("ios", "all", "web"));
        assertEquals("web text", disclaimerFor("ios", "web"));
        assertEquals("", disclaimerFor());
    }

    @Test
    public void getFromEguideByType() {
        // With no eguide set, and for an unknown type such as 7, the text is empty rather than
        // null.
        assertEquals("", eguideManager.getFromEguide(EguideManager.CHANGE_LOG));
        eguideManager.eGuide = eguide("{introduction: 'intro', changelog: 'changes', terms_and_conditions: 'terms'}");
        assertEquals("intro", eguideManager.getFromEguide(EguideManager.INTRODUCTION));
        assertEquals("changes", eguideManager.getFromEguide(EguideManager.CHANGE_LOG));
        assertEquals("terms", eguideManager.getFromEguide(EguideManager.TERMS_AND_CONDITIONS));
        assertEquals("", eguideManager.getFromEguide(7));
    }

    @Test
    public void seteGuideTellsListenersOnceAndRebuildsMaps() {
        List<String> told = new ArrayList<>();
        EguideManager.EguideUpdateListener listener = new EguideManager.EguideUpdateListener() {
            public void onEguideUpdated(Eguide newEguide, Eguide oldEguide) { told.add(newEguide.slug + " / " + (oldEguide == null ? null : oldEguide.slug)); }
            public void onEguideUpdateFailed() { told.add("failed"); }
        };
        eguideManager.addUpdateListener(listener);
        // A null eguide counts as a failed update.
        eguideManager.seteGuide(null);
        assertNull(eguideManager.geteGuide());

        eguideManager.addUpdateListener(listener);
        Eguide first = eguide("{slug: 'first', sections: [{slug: 'a', subsections: [{slug: 'a1'}]}], assets: [{media_slug: 'img', url: '/img.png'}]}");
        eguideManager.seteGuide(first);
        // The lookup reaches a subsection, so the section map holds nested sections too.
        assertSame(first.sections.get(0).subsections.get(0), eguideManager.getSectionFromList("a1"));
        assertEquals("/img.png", eguideManager.getAssetFromList("img").url);
        eguideManager.seteGuide(eguide("{slug: 'second'}"));
        // The second eguide adds nothing because each registered listener is told once. Its old
        // eguide is null because the one before it was null.
        assertEquals(Arrays.asList("failed", "first / null"), told);
        // The maps are rebuilt from the new eguide, so the old section is gone.
        assertNull(eguideManager.getSectionFromList("a"));
    }
}
