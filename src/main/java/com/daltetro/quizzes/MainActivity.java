/*
 * Main screen: shows every quiz from QuizProvider in a vertical RecyclerView, with buttons on each
 * card to share the question through WhatsApp or any app and to view the solution. Sharing writes
 * a per-question flag into shared preferences; the solution button reads that flag and opens the
 * solution dialog only once it is set, otherwise it shows a toast asking the user to share first.
 * Each button press is also sent as a tracking event through TrackingWrap. Announcement items are
 * shown as plain text cards without buttons. A ServerAnnouncementManager built in onCreate listens
 * on its bus only between onResume and onPause and checks for announcements on resume when it says
 * it should.
 */
package com.daltetro.quizzes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daltetro.quizzes.announce.ServerAnnouncementManager;
import com.daltetro.quizzes.data.QuizProvider;
import com.daltetro.quizzes.model.AnnouncementQuiz;
import com.daltetro.quizzes.model.Quiz;
import com.daltetro.quizzes.tracking.Tracking;
import com.daltetro.quizzes.ui.menu.MenuAwareMainActivity;
import com.daltetro.quizzes.ui.safematerialdialog.SafeMaterialDialog;
import com.daltetro.quizzes.util.ApplicationHelper;
import com.daltetro.quizzes.util.SharedPreferencesHelper;
import com.daltetro.quizzes.util.ToastHelper;
import com.pixable.trackingwrap.Event;
import com.pixable.trackingwrap.TrackingWrap;
import com.vdurmont.emoji.EmojiParser;

import java.util.List;

import timber.log.Timber;

/**
 * A activity class for the main screen of the app,
 * showing the list of quizzes.
 *
 */
public class MainActivity extends MenuAwareMainActivity {

    /**
     * Filled with the plain question's hashCode, e.g. a hash of 1234 gives
     * "SharedQuizPrefsKey-1234" and a hash of -77 gives "SharedQuizPrefsKey--77"; questions with
     * equal hashes share one flag.
     */
    private static final String SHARED_QUIZ_PREFS_KEY = "SharedQuizPrefsKey-%d";

    private ServerAnnouncementManager announcementManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.tag(MainActivity.class.getSimpleName());
        setContentView(R.layout.activity_main);
        configureActionBar(getString(R.string.main_activity_title));
        configureMenuDrawer((DrawerLayout) findViewById(R.id.drawer_layout), (ListView) findViewById(R.id.drawer));
        setupUI();

        // The cast needs the running application to be a BaseApplication subclass such as
        // QuizzesApplication; the manager has to exist before onResume uses it.
        announcementManager = new ServerAnnouncementManager(
                this,
                ((BaseApplication) getApplication()).getAnnouncementDialogUrl(),
                getFragmentManager());
    }

    @Override
    protected String getScreenName() {
        return "MainActivity";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause so the manager listens only while the screen is in
        // the foreground; registering before the check means it is already listening when the
        // check starts.
        announcementManager.registerBus();

        if (announcementManager.shouldCheckAnnouncement()) {
            announcementManager.checkAnnouncement();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        announcementManager.unregisterBus();
    }

    private void setupUI() {
        RecyclerView rv = (RecyclerView) findViewById(R.id.quiz_list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Quizzes are read once, when the activity is created; they are not reloaded on resume.
        rv.setAdapter(new QuizListAdapter(new QuizProvider().readQuizzes(this)));
    }

    class QuizViewHolder extends RecyclerView.ViewHolder {
        TextView quizQuestion;
        TextView shareWhatsApp;
        TextView shareOthers;
        TextView viewSolution;
        boolean shared = false;

        QuizViewHolder(View itemView) {
            super(itemView);
            quizQuestion = (TextView)itemView.findViewById(R.id.quiz_question);
            shareWhatsApp = (TextView) itemView.findViewById(R.id.quiz_share_whatsapp);
            shareOthers = (TextView) itemView.findViewById(R.id.quiz_share_others);
            viewSolution = (TextView) itemView.findViewById(R.id.quiz_share_view_solution);
        }
    }

    class QuizListAdapter extends RecyclerView.Adapter<QuizViewHolder> {
        private final List<Quiz> quizzes;

        QuizListAdapter(List<Quiz> quizzes) {
            this.quizzes = quizzes;
        }

        @Override
        public QuizViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            final View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.quiz_card, viewGroup, false);
            return new QuizViewHolder(v);
        }

        @Override
        public void onBindViewHolder(QuizViewHolder quizViewHolder, int position) {
            // Holders are recycled, so each bind sets the text, all three click listeners, the
            // visibility and the text size afresh for this position.
            final Quiz quiz = quizzes.get(position);
            final String plainQuestion = quiz.getQuestion();
            // Emoji aliases become Unicode for display and sharing, while tracking and the
            // preference key use the unconverted text.
            final String questionWithEmojis = EmojiParser.parseToUnicode(plainQuestion);
            // share_caption has a format slot that receives the converted question.
            final String questionWithCaptionWithEmojis =
                    String.format(getString(R.string.share_caption), questionWithEmojis);

            quizViewHolder.quizQuestion.setText(questionWithEmojis);
            quizViewHolder.shareWhatsApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackingWrap.get().trackEvent(MainActivity.this, new Event.Builder()
                            .name(Tracking.Events.SHARE_QUIZ)
                            .property(Tracking.Properties.CHANNEL, Tracking.Values.WHATSAPP)
                            .property(Tracking.Properties.QUIZ, plainQuestion)
                            .build());

                    // The text goes straight to the WhatsApp package only if it is installed;
                    // otherwise a dialog says it is missing.
                    if (ApplicationHelper.isAppInstalled(getPackageManager(), "com.whatsapp")) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setPackage("com.whatsapp");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, questionWithCaptionWithEmojis);
                        sendIntent.setType("text/plain");
                        startActivity(sendIntent);
                    } else {
                        new SafeMaterialDialog.Builder(MainActivity.this)
                            .content(R.string.dialog_no_whatsapp_install)
                            .contentGravity(GravityEnum.CENTER)
                            .positiveText(android.R.string.ok)
                            .cancelable(true)
                            .build()
                            .show();
                    }

                    // Runs after either branch, so tapping this button marks the quiz as shared
                    // even when WhatsApp is not installed and only the dialog was shown.
                    SharedPreferencesHelper.saveBooleanValue(
                            MainActivity.this, String.format(SHARED_QUIZ_PREFS_KEY, plainQuestion.hashCode()), true);
                }
            });
            quizViewHolder.shareOthers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackingWrap.get().trackEvent(MainActivity.this, new Event.Builder()
                            .name(Tracking.Events.SHARE_QUIZ)
                            .property(Tracking.Properties.CHANNEL, Tracking.Values.OTHERS)
                            .property(Tracking.Properties.QUIZ, plainQuestion)
                            .build());

                    // No package is set, so Android lets the user pick the receiving app.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, questionWithCaptionWithEmojis);
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);

                    // The flag is written right after the share activity is started, without
                    // waiting for the user to finish sharing.
                    SharedPreferencesHelper.saveBooleanValue(
                            MainActivity.this, String.format(SHARED_QUIZ_PREFS_KEY, plainQuestion.hashCode()), true);

                }
            });

            quizViewHolder.viewSolution.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TrackingWrap.get().trackEvent(MainActivity.this, new Event.Builder()
                            .name(Tracking.Events.VIEW_SOLUTION)
                            .property(Tracking.Properties.QUIZ, plainQuestion)
                            .build());

                    // The solution is unlocked by the flag that either share button writes for the
                    // same question text.
                    if (SharedPreferencesHelper.getBooleanValue(MainActivity.this,
                            String.format(SHARED_QUIZ_PREFS_KEY, plainQuestion.hashCode()))) {

                        // view_solution_message has two slots, filled with the converted question
                        // and then the solution.
                        final String dialogMessage = String.format(getString(R.string.view_solution_message),
                                questionWithEmojis, quiz.getSolution());

                        new SafeMaterialDialog.Builder(MainActivity.this)
                                .content(dialogMessage)
                                .contentGravity(GravityEnum.CENTER)
                                .positiveText(R.string.view_solution_share_button)
                                .negativeText(android.R.string.ok)
                                .callback(new MaterialDialog.ButtonCallback() {
                                    // The positive button shares the question and solution
                                    // together through the app picker; the negative button has no
                                    // handler here.
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                        String captionMessage = String.format(getString(R.string.share_solution_caption),
                                                questionWithEmojis, quiz.getSolution());

                                        TrackingWrap.get().trackEvent(MainActivity.this, new Event.Builder()
                                                .name(Tracking.Events.SHARE_SOLUTION)
                                                .property(Tracking.Properties.CHANNEL, Tracking.Values.OTHERS)
                                                .property(Tracking.Properties.QUIZ, plainQuestion)
                                                .build());

                                        // Share by default to "Others"
                                        Intent sendIntent = new Intent();
                                        sendIntent.setAction(Intent.ACTION_SEND);
                                        sendIntent.putExtra(Intent.EXTRA_TEXT, captionMessage);
                                        sendIntent.setType("text/plain");
                                        startActivity(sendIntent);
                                    }
                                })
                                .cancelable(true)
                                .build()
                                .show();
                    } else {
                        ToastHelper.buildToast(MainActivity.this, R.string.toast_share_before_solution).show();
                    }
                }
            });

            // Announcement items hide all three buttons and use the announcement text size; the
            // else branch restores both, because a recycled holder may last have shown an
            // announcement.
            if (quiz instanceof AnnouncementQuiz) {
                quizViewHolder.shareWhatsApp.setVisibility(View.GONE);
                quizViewHolder.shareOthers.setVisibility(View.GONE);
                quizViewHolder.viewSolution.setVisibility(View.GONE);
                // getDimension returns a size already scaled to pixels for this screen, hence
                // COMPLEX_UNIT_PX.
                quizViewHolder.quizQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.quiz_announcement_question_text_size));
            } else {
                quizViewHolder.shareWhatsApp.setVisibility(View.VISIBLE);
                quizViewHolder.shareOthers.setVisibility(View.VISIBLE);
                quizViewHolder.viewSolution.setVisibility(View.VISIBLE);
                quizViewHolder.quizQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.quiz_question_text_size));
            }

        }

        @Override
        public int getItemCount() {
            return quizzes.size();
        }
    }
}
