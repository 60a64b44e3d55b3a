/*
 * Boots the app under Robolectric and waits for the update thread. It then builds the information
 * activity through its full lifecycle and prints the text of each visible TextView on screen,
 * depth first.
 */
package com.dorlezo.medicapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlezo.medicapp.information.InformationFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its manifest says, waits for the eguide update, and prints the About screen.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        MedicApplication app = (MedicApplication) RuntimeEnvironment.getApplication();
        // Waiting first keeps the update thread from changing the eguide while the screen is
        // built.
        MedicApplicationTest.awaitUpdate(app);
        InformationFragmentActivity activity = Robolectric.buildActivity(InformationFragmentActivity.class).setup().get();
        print(activity.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // A view that is not visible hides its whole subtree, so nothing below it is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
