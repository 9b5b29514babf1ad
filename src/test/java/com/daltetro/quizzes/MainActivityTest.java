/*
 * Robolectric tests that start a fresh MainActivity before each test and drive it as a user would:
 * the quiz cards, the share buttons, the solution dialog, the drawer and the toolbar menu. Results
 * are checked through started intents, the latest dialog or toast, TrackingWrap log lines and the
 * stored per-quiz "shared" flags. The card, nextIntent and shared helpers hide the lookup details.
 * Preferences carry over between activities within one test, as the use-count test relies on.
 */
package com.daltetro.quizzes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daltetro.quizzes.util.ApplicationVersionHelper;
import com.daltetro.quizzes.util.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The first quiz as shown on its card. The shared flag and the tracking event use the alias
     * form, ":mag: :tropical_fish:", as the tests below check.
     */
    private static final String NEMO = "\uD83D\uDD0D \uD83D\uDC20";

    private MainActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through its start-up lifecycle until it is visible.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private View card(int position, int viewId) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.quiz_list);
        // A very tall layout makes the RecyclerView bind every card, not only those that fit a
        // screen, so getChildAt(position) matches the adapter position, up to 23.
        list.layout(0, 0, 1080, 100000);
        return list.getChildAt(position).findViewById(viewId);
    }

    private Intent nextIntent() {
        // Returns the next started intent and removes it from the queue, or null when none is
        // left. So each call sees a newer intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    private boolean shared(String question) {
        // Must build the same key the app writes, "SharedQuizPrefsKey-" plus the alias question's
        // hashCode, or every check reads false.
        return SharedPreferencesHelper.getBooleanValue(activity, "SharedQuizPrefsKey-" + question.hashCode());
    }

    @Test
    public void startShowsTheQuizzesThenTheAnnouncementCard() {
        assertEquals("Guess the movie", activity.getSupportActionBar().getTitle());
        // 24 items: 23 quizzes followed by the announcement card at position 23.
        assertEquals(24, ((RecyclerView) activity.findViewById(R.id.quiz_list)).getAdapter().getItemCount());
        assertEquals(NEMO, ((TextView) card(0, R.id.quiz_question)).getText().toString());
        assertEquals(View.VISIBLE, card(0, R.id.quiz_share_whatsapp).getVisibility());

        TextView announcement = (TextView) card(23, R.id.quiz_question);
        assertEquals("More quizzes coming soon!", announcement.getText().toString());
        // The announcement card uses a larger text size and hides all three action buttons.
        assertTrue(announcement.getTextSize() > ((TextView) card(0, R.id.quiz_question)).getTextSize());
        assertEquals(View.GONE, card(23, R.id.quiz_share_whatsapp).getVisibility());
        assertEquals(View.GONE, card(23, R.id.quiz_share_others).getVisibility());
        assertEquals(View.GONE, card(23, R.id.quiz_share_view_solution).getVisibility());
    }

    @Test
    public void everyStartOfTheMainScreenCountsAUse() {
        // The @Before launch already counted one use. A second launch in the same test brings the
        // stored count to 2.
        assertEquals(1, ApplicationVersionHelper.getNumUses(activity));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, ApplicationVersionHelper.getNumUses(activity));
    }

    @Test
    public void whatsAppShareSendsTheCaptionToWhatsAppAndTracksIt() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Registering the package lets the app's installed check find it, which selects the direct
        // share path.
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);

        card(0, R.id.quiz_share_whatsapp).performClick();

        Intent intent = nextIntent();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("com.whatsapp", intent.getPackage());
        assertEquals("Can you guess this movie? " + NEMO, intent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(shared(":mag: :tropical_fish:"));
        // Tracking events are checked through the log lines TrackingWrap writes under its tag.
        assertTrue(ShadowLog.getLogsForTag("TrackingWrap").stream().anyMatch(
                log -> log.msg.contains("Share quiz {Channel=WhatsApp, Quiz=:mag: :tropical_fish:}")));
    }

    @Test
    public void whatsAppShareWithoutWhatsAppSaysItIsMissing() {
        card(0, R.id.quiz_share_whatsapp).performClick();

        // Without WhatsApp no intent starts and a dialog explains instead. The quiz still counts
        // as shared.
        assertNull(nextIntent());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_no_whatsapp_install), dialog.getContentView().getText().toString());
        assertTrue(shared(":mag: :tropical_fish:"));
    }

    @Test
    public void shareToOthersSendsTheCaption() {
        card(1, R.id.quiz_share_others).performClick();

        Intent intent = nextIntent();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        // No target package means the user picks any app.
        assertNull(intent.getPackage());
        assertEquals("Can you guess this movie? 3 \u274C \uD83D\uDCAF", intent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(shared("3 :x: :100:"));
    }

    @Test
    public void theSolutionShowsOnlyOnceTheQuizIsShared() {
        card(4, R.id.quiz_share_view_solution).performClick();
        // Before a share, the solution button only shows a toast, with no dialog.
        assertEquals(activity.getString(R.string.toast_share_before_solution), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        card(4, R.id.quiz_share_others).performClick();
        // Discards the share intent, so the later nextIntent() returns the solution share.
        nextIntent();
        card(4, R.id.quiz_share_view_solution).performClick();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        String question = "\uD83D\uDC31 \u2795 \uD83D\uDC69";
        // The solution dialog puts the question, "is" and the answer on separate blocks divided by
        // blank lines.
        assertEquals(question + "\n\nis\n\nCatwoman", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button shares the question and its answer as one sentence.
        assertEquals(question + " is Catwoman. Did you guess it?", nextIntent().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void drawerSharesTheAppAndContactsSupport() {
        ListView drawer = (ListView) activity.findViewById(R.id.drawer);
        assertEquals(3, drawer.getAdapter().getCount());

        // Position 0 shares the app and position 1 contacts support. Both start a chooser, so the
        // real intent is read from EXTRA_INTENT.
        drawer.performItemClick(null, 0, 0);
        Intent share = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.market_url_share_app), share.getStringExtra(Intent.EXTRA_TEXT));

        drawer.performItemClick(null, 1, 1);
        Intent mail = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The version in the subject comes from the manifest's versionName under test.
        assertEquals("[Support] Emoji Movie Quizzes v1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Android: "));
    }

    @Test
    public void suggestAQuizSendsAMailToSupport() {
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.toolbar_button_suggest_emoji));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.getTitleView().getText().toString().isEmpty());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        Intent mail = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("[Suggestion] Emoji Movie Quizzes v1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
