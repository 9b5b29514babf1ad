/*
 * Connects the rate-me dialog to the app's tracking. It shows RateMeDialog with the support
 * address for feedback mail. When the dialog reports a Result, it maps the Result to a tracking
 * value and sends one RATE_APP event carrying that rating and whether the dialog was an
 * interruption.
 */
package com.daltetro.quizzes.util;

import android.app.Activity;

import com.daltetro.quizzes.R;
import com.daltetro.quizzes.tracking.Tracking;
import com.daltetro.rateme.RateMeDialog;
import com.pixable.trackingwrap.Event;
import com.pixable.trackingwrap.TrackingWrap;

/**
 * Shows the rate-me dialog and tracks what the user rated.
 */
public class RateMeHelper {

    /**
     * @param interruption true when the dialog came up by itself, false when the user asked for it
     */
    public static void showDialogRateMe(final Activity activity, final boolean interruption) {
        RateMeDialog.show(activity, activity.getString(R.string.support_email), new RateMeDialog.OnRatingListener() {
            @Override
            public void onRating(RateMeDialog.Result result) {
                String rating;
                switch (result) {
                    case HIGH_RATING:
                        rating = Tracking.Values.RATING_HIGH;
                        break;
                    case LOW_RATING_WITH_FEEDBACK:
                        rating = Tracking.Values.RATING_LOW_WITH_FEEDBACK;
                        break;
                    // Covers LOW_RATING_WITHOUT_FEEDBACK, and any Result not matched above.
                    default:
                        rating = Tracking.Values.RATING_LOW_WITHOUT_FEEDBACK;
                }
                // Runs only when the dialog reports a result. Closing it with the close or thanks
                // button reports nothing, so no event is sent.
                TrackingWrap.get().trackEvent(activity, new Event.Builder()
                        .name(Tracking.Events.RATE_APP)
                        .property(Tracking.Properties.RATING, rating)
                        .property(Tracking.Properties.INTERRUPTION,
                                interruption ? Tracking.Values.YES : Tracking.Values.NO)
                        .build());
            }
        });
    }
}
