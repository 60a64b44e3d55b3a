/*
 * Checks the eguide life cycle against a local portal process. One test reads the pages and maps
 * built from the stored eguide at app start, then reloads that copy through a fresh manager. The
 * other runs two updates: first against an empty folder, then after copying the next edition in.
 * startPortal must run before any request, since the app's URLs point at website.url's port.
 */
package com.dorlezo.medicapp;

import com.dorlezo.medicapp.eguide.EguideManager;
import com.dorlezo.medicapp.models.Eguide;
import com.dorlezo.medicapp.models.Section;
import com.dorlezo.medicapp.parsers.JSONParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MedicApplicationTest {

    private static Path portalFolder;
    private static Process portal;

    private final MedicApplication app = (MedicApplication) RuntimeEnvironment.getApplication();

    public static void awaitUpdate(MedicApplication app) throws InterruptedException {
        // Polls the in-progress flag every 50 ms up to 400 times, at most about 20 s, and returns
        // quietly on timeout; the caller's asserts then show the result.
        for (int i = 0; i < 400 && app.eguideManager.isUpdateInProgress; i++) Thread.sleep(50);
    }

    /** Serves an empty folder with the portal stand-in where website.url points. */
    @BeforeClass
    public static void startPortal() throws Exception {
        portalFolder = Files.createTempDirectory("portal");
        int port = URI.create(System.getProperty("website.url")).getPort();
        portal = new ProcessBuilder("java", "stubs/Portal.java", String.valueOf(port), portalFolder.toString()).inheritIO().start();
        // Waits up to 300 tries of 100 ms for the port to accept a connection.
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket("localhost", port)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopPortal() {
        portal.destroy();
    }

    @Test
    public void firstStartLoadsAssetsAndLaterStartsTheSavedCopy() throws Exception {
        String page = Files.readString(new File(app.getCacheDir(), "chest-pain.html").toPath());
        // The page was written at app start; its h1 and colour come from JsoupParser.parse.
        assertTrue(page, page.contains("<h1>Chest pain</h1>") && page.contains("color: #C62828"));

        EguideManager eguideManager = new EguideManager();
        List<String> told = new Vector<>();
        eguideManager.addEguideLoadedListener(new EguideManager.EguideLoadedListener() {
            public void onEguideLoaded() { told.add("loaded"); }
            public void onEguideDownloadError() { told.add("error"); }
        });
        eguideManager.getEguideFromFile(app);
        // The listener is told synchronously, so the list holds "loaded" right after the call.
        assertEquals(Arrays.asList("loaded"), told);
        Section section = eguideManager.getSectionFromList("cardiology");
        assertEquals(new File(app.getCacheDir(), "cardiology.html").getPath(), section.page);
        assertEquals(Arrays.asList("/media/ecg.png"), section.media);
        assertEquals("/media/ecg.png", eguideManager.getAssetFromList("ecg").url);
    }

    @Test
    public void updateFromPortal() throws Exception {
        awaitUpdate(app);
        List<String> told = new Vector<>();
        EguideManager.EguideUpdateListener listener = new EguideManager.EguideUpdateListener() {
            public void onEguideUpdated(Eguide newEguide, Eguide oldEguide) { told.add(newEguide.changelog + " / " + oldEguide.changelog); }
            public void onEguideUpdateFailed() { told.add("failed"); }
        };
        app.eguideManager.addUpdateListener(listener);
        // With the folder still empty, the current-version request gets a 404, the download throws
        // and the listener hears "failed".
        app.onDoUpdate();
        awaitUpdate(app);

        String file = BuildConfig.EGUIDE_SLUG + ".json";
        Files.copy(Paths.get("stubs/portal", file), portalFolder.resolve(file));
        // Added again because a listener hears only one outcome, as EguideManagerTest shows.
        app.eguideManager.addUpdateListener(listener);
        app.onDoUpdate();
        awaitUpdate(app);
        // The old edition is still the first one after the failed update.
        assertEquals(Arrays.asList("failed", "Second edition: sepsis added. / First edition of the guidelines."), told);
        assertEquals("2", app.preferences.getDocVersion());
        Eguide saved = JSONParser.get(app).loadContentFromFile(Eguide.class, BuildConfig.EGUIDE_SLUG, 2);
        assertEquals("Second edition: sepsis added.", saved.changelog);
    }
}
