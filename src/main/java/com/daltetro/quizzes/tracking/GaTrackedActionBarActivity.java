/*
 * Base for toolbar activities that send a screen view named by the subclass on create, and that
 * record one app use on start only when that name is "MainActivity". Each instance keeps its own
 * GaTracker.
 */
package com.daltetro.quizzes.tracking;

import android.os.Bundle;

import com.pixable.trackingwrap.helper.TrackedActionBarActivity;

/**
 * Activity that supports ActionBar and tracks the app on GoogleAnalytics.
 */
public abstract class GaTrackedActionBarActivity extends TrackedActionBarActivity {
    private GaTracker tracker = new GaTracker();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tracker.onCreate(this, getScreenName());
    }

    @Override
    protected void onStart() {
        super.onStart();

        boolean saveNewUse = this.getScreenName().equals("MainActivity");
        tracker.onStart(this, saveNewUse);
    }

    protected abstract String getScreenName();
}
