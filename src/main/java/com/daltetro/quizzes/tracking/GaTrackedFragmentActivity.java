/*
 * Base for fragment activities that send a screen view named by the subclass on create, and that
 * record one app use on start only when the name is "MainActivity".
 */
package com.daltetro.quizzes.tracking;

import android.os.Bundle;

import com.pixable.trackingwrap.helper.TrackedFragmentActivity;

/**
 * FragmentActivity that tracks the app on GoogleAnalytics.
 */
public abstract class GaTrackedFragmentActivity extends TrackedFragmentActivity {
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
