/*
 * Builds the About screen after storing known preferences. It checks what the screen shows, that
 * one analytics screen view is logged, and that logout clears the login flag and finishes the
 * activity.
 */
package com.dorlezo.medicapp.information;

import android.view.View;
import android.widget.TextView;

import com.dorlezo.medicapp.MedicApplication;
import com.dorlezo.medicapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.dorlezo.medicapp.MedicApplicationTest.awaitUpdate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InformationFragmentActivityTest {

    private InformationFragmentActivity activity;

    @Test
    public void aboutScreenShowsVersionsAndLogsOut() throws Exception {
        MedicApplication app = (MedicApplication) RuntimeEnvironment.getApplication();
        // The update thread must be done first, or it could overwrite the version and times set
        // below.
        awaitUpdate(app);
        // Set before the activity is built, since the screen reads them when it is created.
        app.preferences.setDocVersion("7");
        app.preferences.setDocUpdateTime(1700000000000L);
        app.preferences.setLastUpdateCheck(1760000000000L);
        app.preferences.setLoggedIn(true);

        activity = Robolectric.buildActivity(InformationFragmentActivity.class).setup().get();
        // Dates appear as MM/dd/yyyy in the default time zone, after their label strings.
        SimpleDateFormat date = new SimpleDateFormat("MM/dd/yyyy");
        assertEquals("4.2", text(R.id.tvCurrentAppVersion));
        assertEquals(app.getString(R.string.doc_load_date) + date.format(new Date(1700000000000L)), text(R.id.tvDocLoadDate));
        assertEquals(app.getString(R.string.last_update) + date.format(new Date(1760000000000L)), text(R.id.tvLastUpdate));
        assertEquals(app.getString(R.string.cms_doc_version) + "7", text(R.id.tvCmsDocVersion));
        // The change log comes from the eguide loaded at app start.
        assertEquals(app.getString(R.string.change_log) + "First edition of the guidelines.", text(R.id.tvChangeLog));
        assertEquals(View.GONE, activity.findViewById(R.id.tvCurrentDocVersionHeader).getVisibility());
        // The first Analytics log entry is the About screen view.
        assertEquals("Screen: About Page", ShadowLog.getLogsForTag("Analytics").get(0).msg);

        activity.findViewById(R.id.btnLogout).performClick();
        assertFalse(app.preferences.isLoggedIn());
        assertTrue(activity.isFinishing());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
