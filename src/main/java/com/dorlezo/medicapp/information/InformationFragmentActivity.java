/*
 * Hosts the About screen as the activity's whole content and offers a logout that clears the
 * stored login flag and closes the activity.
 */
package com.dorlezo.medicapp.information;

import android.app.Activity;
import android.os.Bundle;

import com.dorlezo.medicapp.MedicApplication;
import com.dorlezo.medicapp.information.information_fragments.AboutFragment;

/**
 * Shows the app's information, the About screen.
 */
public class InformationFragmentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, AboutFragment.newInstance()).commit();
        }
    }

    /**
     * Clears the login state and closes the screen.
     */
    public void setLoggedOut() {
        ((MedicApplication) getApplication()).preferences.setLoggedIn(false);
        finish();
    }
}
