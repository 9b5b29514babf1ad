/*
 * Sends Google Analytics screen views and counts app uses for one activity instance. onCreate
 * builds the analytics tracker on first need, and only when Google Play services report success.
 * It then tags and sends a view for the given screen; any exception is logged, not rethrown.
 * onStart records a use at most once per GaTracker, and only when the caller asks. It updates the
 * stored use count, version codes and last-open time through ApplicationVersionHelper.
 */
package com.daltetro.quizzes.tracking;

import android.app.Activity;

import com.daltetro.quizzes.util.ApplicationVersionHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import timber.log.Timber;

class GaTracker {

    /**
     * Set after the first recorded use, so later onStart calls on the same instance skip
     * recording.
     */
    private boolean appUsageIsTracked = false;
    private Tracker gaTracker;

    void onCreate(Activity activity, String screenName) {
        try {
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) ==
                    ConnectionResult.SUCCESS) {
                // Built once and reused, so later onCreate calls on this instance only retag and
                // resend the screen view.
                if (gaTracker == null) {
                    gaTracker = GoogleAnalytics.getInstance(activity).newTracker("UA-XXXXXXXX-X");
                    gaTracker.setSessionTimeout(600L);  // Start a new session after 600 seconds of inactivity
                    gaTracker.enableAutoActivityTracking(false); // Activate only screenViews
                }
                gaTracker.setScreenName(screenName);
                gaTracker.send(new HitBuilders.AppViewBuilder().build());

            }
        } catch (Exception e) {
            Timber.e(e, "GA Tracking error");
        }
    }

    void onStart(Activity activity, boolean saveNewUse) {
        if (!appUsageIsTracked && saveNewUse) {
            trackAppUsage(activity);
            appUsageIsTracked = true;
        }
    }

    private void trackAppUsage(Activity activity) {
        int numUsages = ApplicationVersionHelper.getNumUses(activity);
        // A stored count of zero is taken as a fresh install, so the first version code is saved
        // before the use is counted.
        if (numUsages == 0) {
            Timber.i("New install. Setting the usage count to 0");
            ApplicationVersionHelper.saveFirstVersionCode(activity);
        } else {
            Timber.v("Usage number #" + (numUsages + 1));
        }
        ApplicationVersionHelper.saveNewUse(activity);
        ApplicationVersionHelper.saveCurrentVersionCode(activity);
        ApplicationVersionHelper.saveLastTimeOpenedApp(activity);
    }
}
