/*
 * Base for screens that inflate one layout and reach the app. Subclasses give only the layout id,
 * and the app is taken from the context on attach. The find helpers look inside the view built in
 * onCreateView, so they work only once that view exists.
 */
package com.dorlezo.medicapp.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlezo.medicapp.MedicApplication;

/**
 * A fragment that shows the layout given by getLayoutRes and knows the application.
 */
public abstract class BaseFragment extends Fragment {

    protected MedicApplication medicApplication;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        medicApplication = (MedicApplication) context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here, because the fragment manager adds the view itself.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    public MedicApplication getMedicApplication() {
        return medicApplication;
    }

    public View findViewById(int id) {
        return getView().findViewById(id);
    }

    public TextView findTvById(int id) {
        return (TextView) findViewById(id);
    }

    protected abstract int getLayoutRes();
}
