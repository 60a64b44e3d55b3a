/*
 * Fills the About screen once its view exists: the app version name, the stored document download
 * time and last update-check time shown as MM/dd/yyyy, the CMS document version, the eguide
 * changelog and an optional document version from resources, then wires the logout button and
 * records a screen view. The text view fields are found in initializeViews and set back to null in
 * onDestroyView, so they are usable only between those two points. Logout is handed to the host
 * activity.
 */
package com.dorlezo.medicapp.information.information_fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorlezo.medicapp.BuildConfig;
import com.dorlezo.medicapp.R;
import com.dorlezo.medicapp.base.BaseFragment;
import com.dorlezo.medicapp.eguide.EguideManager;
import com.dorlezo.medicapp.information.InformationFragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fragment showing the app and document version information.
 */
public class AboutFragment extends BaseFragment implements View.OnClickListener {

    private TextView tvCurrentAppVersion;
    private TextView tvDocLoadDate;
    private TextView tvLastUpdate;
    private TextView tvCurrentDocVersion;
    private TextView tvChangeLog;
    private TextView tvCmsDocVersion;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before anything below, which appends to the fields it sets.
        initializeViews();
        setAppVersionName();

        // Add the date of when the user last downloaded the Eguide.
        long docLoadDate = medicApplication.preferences.getDocUpdateTime();
        // We only want the date for this.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        // The stored time is read as milliseconds since the epoch and formatted in the device's
        // default locale and time zone.
        String downloadDate = dateFormat.format(new Date(docLoadDate));
        tvDocLoadDate.append(Html.fromHtml(downloadDate));

        // Add the date of the last time the user checked for an update.
        long updateCheck = medicApplication.preferences.getLastUpdateCheck();
        // Write date on screen
        String updateCheckString = DateFormat.format("MM/dd/yyyy", new Date(updateCheck)).toString();
        // Uses the Android DateFormat helper rather than SimpleDateFormat, but with the same
        // MM/dd/yyyy pattern, so both dates look alike.
        tvLastUpdate.append(updateCheckString);

        // Add the CMS document version, if one is set.
        String currentCMSDocVersion = medicApplication.preferences.getDocVersion();
        // The CMS version may carry HTML markup, which is rendered; a null leaves the field as
        // laid out.
        if (currentCMSDocVersion != null)
            tvCmsDocVersion.append(Html.fromHtml(currentCMSDocVersion));

        // Add the eguide Changelog
        String changeLog = medicApplication.getFromEguide(EguideManager.CHANGE_LOG);
        // getFromEguide gives an empty string without an eguide but can pass on a null changelog,
        // hence the check.
        if (changeLog != null)
            tvChangeLog.append(changeLog);

        setDocVersion();

        // Initializes the button programmatically
        setLogoutButton();

        analyse();
    }

    private void setLogoutButton() {
        Button logoutButton = (Button) findViewById(R.id.btnLogout);
        logoutButton.setOnClickListener(this);
    }

    private void setAppVersionName() {
        try {
            StringBuilder appVersion = new StringBuilder(30).append(BuildConfig.VERSION_NAME);
            tvCurrentAppVersion.setText(appVersion);
        } catch (NullPointerException e) {
            Log.v("App", "Version name not found.");
        }
    }

    private void setDocVersion() {
        // Add the version number of the doc. This will only be visible if a string is set up in docVersion
        try {
            String docVersion = getResources().getString(R.string.doc_version);
            // An empty resource string leaves the doc version view and its header with their
            // layout visibility.
            if (!TextUtils.isEmpty(docVersion)) {
                tvCurrentDocVersion.setVisibility(View.VISIBLE);
                findViewById(R.id.tvCurrentDocVersionHeader).setVisibility(View.VISIBLE);
                tvCurrentDocVersion.append(docVersion);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Dropping the view references lets the destroyed views be collected while the fragment
        // instance lives on.
        tvCurrentAppVersion = null;
        tvDocLoadDate = null;
        tvLastUpdate = null;
        tvCurrentDocVersion = null;
        tvChangeLog = null;
        tvCmsDocVersion = null;
        super.onDestroyView();
    }

    private void initializeViews() {
        tvCurrentAppVersion = findTvById(R.id.tvCurrentAppVersion);
        tvDocLoadDate = findTvById(R.id.tvDocLoadDate);
        tvLastUpdate = findTvById(R.id.tvLastUpdate);
        tvCurrentDocVersion = findTvById(R.id.tvCurrentDocVersion);
        tvChangeLog = findTvById(R.id.tvChangeLog);
        tvCmsDocVersion = findTvById(R.id.tvCmsDocVersion);
    }

    void analyse() {
        getMedicApplication().getAnalyticsManager().trackScreen("About Page");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.about_fragment;
    }

    public static AboutFragment newInstance() {
        AboutFragment fragment = new AboutFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogout:
                ((InformationFragmentActivity) getActivity()).setLoggedOut();
                break;
        }
    }
}
