/*
 * Drives RateMeDialogTimer directly and the rating dialogs through MainActivity. The install age
 * is faked by writing the first-start time into the timer's preferences, and tracked events are
 * read back from the "TrackingWrap" logcat tag. The first test finds the thresholds: a prompt
 * needs both at least 7 days and at least 3 starts, and an answer stops it. The other two follow a
 * high rating from the timed prompt to the store and a low rating from the drawer to a feedback
 * mail.
 */
package com.daltetro.rateme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.widget.ListView;
import android.widget.RatingBar;

import com.daltetro.libraryrateme.R;
import com.daltetro.quizzes.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RateMeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only the first-start time changes; the start count kept in the same preferences is left as
     * it was, so later calls in a test add to earlier starts.
     */
    private void installedDaysAgo(int days) {
        context.getSharedPreferences(RateMeDialogTimer.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putLong(RateMeDialogTimer.KEY_FIRST_START, System.currentTimeMillis() - days * DateUtils.DAY_IN_MILLIS)
                .apply();
    }

    /**
     * Works only while tracking is configured with the LOGCAT trace, which logs each event as its
     * name followed by its properties.
     */
    private static boolean tracked(String event) {
        return ShadowLog.getLogsForTag("TrackingWrap").stream().anyMatch(log -> log.msg.contains(event));
    }

    @Test
    public void timerWaitsForDaysAndStartsUntilAnswered() {
        RateMeDialogTimer.onStart(context);
        RateMeDialogTimer.onStart(context);
        installedDaysAgo(8);
        // Eight days but only two starts: the start threshold of 3 is still unmet.
        assertFalse("too few starts", RateMeDialogTimer.shouldShowRateDialog(context, 7, 3));

        installedDaysAgo(6);
        RateMeDialogTimer.onStart(context);
        // Now three starts, but six days is under the 7-day threshold.
        assertFalse("too few days", RateMeDialogTimer.shouldShowRateDialog(context, 7, 3));

        installedDaysAgo(7);
        assertTrue(RateMeDialogTimer.shouldShowRateDialog(context, 7, 3));

        RateMeDialogTimer.setAnswered(context);
        assertFalse("answered", RateMeDialogTimer.shouldShowRateDialog(context, 7, 3));
    }

    @Test
    public void timedPromptSendsAHighRatingToTheStore() {
        installedDaysAgo(8);
        RateMeDialogTimer.onStart(context);
        RateMeDialogTimer.onStart(context);
        // Two starts are made here, yet a dialog is expected from setup alone, so the test relies
        // on MainActivity's launch counting the third start.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
        dialog.findViewById(R.id.buttonRateMe).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.daltetro.quizzes", store.getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(tracked("Rate App {Rating=High, Interruption=Yes}"));
        // Rating through the dialog is expected to mark the prompt answered.
        assertFalse(RateMeDialogTimer.shouldShowRateDialog(context, 7, 3));
    }

    @Test
    public void drawerPromptOffersFeedbackForALowRating() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull("not before 7 days", ShadowDialog.getLatestDialog());
        ((ListView) activity.findViewById(com.daltetro.quizzes.R.id.drawer)).performItemClick(null, 2, 2);

        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(3);
        rating.findViewById(R.id.buttonRateMe).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        feedback.findViewById(R.id.buttonYes).performClick();

        // The started activity wraps the mail intent in EXTRA_INTENT, so the mail is read from
        // there.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(context.getString(R.string.rateme_subject_email), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(tracked("Rate App {Rating=Low - With Feedback, Interruption=No}"));
    }
}
