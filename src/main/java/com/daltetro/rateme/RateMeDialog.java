/*
 * Builds the rate-me AlertDialog from custom title and message layouts, then attaches click
 * handlers before showing it. The rate button reads the RatingBar. A rating at or above
 * MIN_HIGH_RATING opens the store page and reports HIGH_RATING. A lower rating opens a second
 * feedback dialog, which reports either a mail sent or a cancel. The thanks and rate buttons mark
 * the prompt answered through RateMeDialogTimer; close and share do not. The listener is called at
 * most once per show, and only on paths that end in a Result.
 */
package com.daltetro.rateme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.daltetro.libraryrateme.R;

/**
 * The rate-me dialog. A rating of 4 or 5 stars sends the user to the app's store page; a lower
 * one offers to send feedback by e-mail instead.
 */
public class RateMeDialog {

    /**
     * Compared against the RatingBar's float value: 3.5 stars counts as low, 4.0 as high.
     */
    private static final float MIN_HIGH_RATING = 4;

    public enum Result {HIGH_RATING, LOW_RATING_WITH_FEEDBACK, LOW_RATING_WITHOUT_FEEDBACK}

    /**
     * Told once the user has rated, with what came of the rating.
     */
    public interface OnRatingListener {
        void onRating(Result result);
    }

    public static void show(final Activity activity, final String feedbackEmail,
                            final OnRatingListener listener) {
        final View title = View.inflate(activity, R.layout.rateme_dialog_title, null);
        final View message = View.inflate(activity, R.layout.rateme_dialog_message, null);
        // create() instead of show(), so the dialog reference exists for the handlers below and
        // they are attached before it appears.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCustomTitle(title)
                .setView(message)
                .create();
        ((ImageView) message.findViewById(R.id.app_icon_dialog_rating))
                .setImageResource(activity.getApplicationInfo().icon);

        // Dismisses without marking the prompt answered or calling the listener, so the dialog can
        // come up by itself again.
        title.findViewById(R.id.buttonClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Shares the store link for this package as text and leaves the dialog open.
        title.findViewById(R.id.buttonShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                activity.startActivity(Intent.createChooser(share, null));
            }
        });
        // Marks the prompt answered but reports no Result to the listener.
        message.findViewById(R.id.buttonThanks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateMeDialogTimer.setAnswered(activity);
                dialog.dismiss();
            }
        });
        message.findViewById(R.id.buttonRateMe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marked answered before the rating is checked, so both high and low ratings stop
                // the automatic prompt, even if the feedback dialog is later cancelled.
                RateMeDialogTimer.setAnswered(activity);
                dialog.dismiss();
                // For example, 5 stars passes 5 >= 4 and goes to the store; 3 stars fails and goes
                // to feedback.
                if (((RatingBar) message.findViewById(R.id.ratingBar)).getRating() >= MIN_HIGH_RATING) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName())));
                    // Reported after the store page has been started.
                    listener.onRating(Result.HIGH_RATING);
                } else {
                    // The listener is passed on, so the low-rating result is reported from the
                    // feedback dialog's buttons.
                    showFeedbackDialog(activity, feedbackEmail, listener);
                }
            }
        });
        dialog.show();
    }

    private static void showFeedbackDialog(final Activity activity, final String feedbackEmail,
                                           final OnRatingListener listener) {
        final View message = View.inflate(activity, R.layout.feedback_dialog_message, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCustomTitle(View.inflate(activity, R.layout.feedback_dialog_title, null))
                .setView(message)
                .create();

        message.findViewById(R.id.buttonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports a low rating without feedback.
                dialog.dismiss();
                listener.onRating(Result.LOW_RATING_WITHOUT_FEEDBACK);
            }
        });
        message.findViewById(R.id.buttonYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then opens a mail to the feedback address with the library's
                // subject and reports LOW_RATING_WITH_FEEDBACK.
                dialog.dismiss();
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("plain/text");
                email.putExtra(Intent.EXTRA_EMAIL, new String[] {feedbackEmail});
                email.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.rateme_subject_email));
                activity.startActivity(Intent.createChooser(email, null));
                listener.onRating(Result.LOW_RATING_WITH_FEEDBACK);
            }
        });
        dialog.show();
    }
}
