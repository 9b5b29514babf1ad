/*
 * Checks, against a local AnnouncementServer, that launching MainActivity fetches the announcement
 * list and shows an entry as a DialogFullScreen under the tag "dialog". The first test follows the
 * dialog's OK button to a browser intent, then checks that a later pause and resume send no second
 * request. The second test seeds a shown count, an installed package and a Spanish default locale
 * so that every entry but the last fails one filter.
 */
package com.daltetro.quizzes.announce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.daltetro.quizzes.MainActivity;
import com.daltetro.quizzes.R;
import com.daltetro.quizzes.util.SharedPreferencesHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ServerAnnouncementManagerTest {

    private static JSONObject entry(String id) throws JSONException {
        return new JSONObject().put("id", id).put("enabled", true).put("blocking", false)
                .put("title", "Title").put("text", "Text " + id).put("uri", "https://example.com/" + id)
                .put("moreThanVersionCode", 0).put("lessThanVersionCode", 2).put("numTimesShowUntilOK", 2);
    }

    @Test
    public void resumeShowsTheAnnouncementAndChecksAtMostHourly() throws Exception {
        // Try-with-resources stops the server even when an assertion fails, so the next test can
        // bind the same port again.
        try (AnnouncementServer server = new AnnouncementServer(80, new JSONArray().put(entry("news")).toString())) {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            // awaitDialog gives null after about 3 s, so a dialog that never appears fails as a
            // NullPointerException on the next line rather than as an assertion.
            DialogFullScreen dialog = AnnouncementServer.awaitDialog(controller.get());

            assertEquals("Text news", ((TextView) dialog.getDialog().findViewById(R.id.dialog_full_screen_message)).getText());
            TextView button = (TextView) dialog.getDialog().findViewById(R.id.dialog_full_screen_button);
            assertEquals(RuntimeEnvironment.getApplication().getString(android.R.string.ok), button.getText());
            assertTrue(dialog.isCancelable());
            button.performClick();
            Intent intent = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("https://example.com/news", intent.getDataString());

            // The sleep gives any second fetch started by this resume time to reach the server; a
            // count still at 1 shows that the check made at launch is remembered.
            controller.pause().resume();
            Thread.sleep(300);
            assertEquals(1, server.requests.get());
        }
    }

    @Test
    public void filtersSkipToTheFirstEntryThatPasses() throws Exception {
        // Stores 2 under "dialogShown" joined with the id "shown", equal to that entry's
        // numTimesShowUntilOK of 2, so the test expects that entry to be skipped.
        SharedPreferencesHelper.saveIntValue(RuntimeEnvironment.getApplication(), "dialogShownshown", 2);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // Each entry before "localized" breaks exactly one condition, in the order disabled,
        // version floor, version ceiling, shown count, number of uses, and installed package, so
        // reaching "localized" shows that the filter moves past every one of them.
        String json = new JSONArray()
                .put(entry("disabled").put("enabled", false))
                .put(entry("tooOld").put("moreThanVersionCode", 1))
                .put(entry("tooNew").put("lessThanVersionCode", 1))
                .put(entry("shown"))
                .put(entry("tooFewUses").put("showAfterNumUses", 2))
                .put(entry("installed").put("packageName", "com.example.installed"))
                .put(entry("localized").put("blockingIfPackageNameNotInstalled", true)
                        .put("packageName", "com.example.missing").put("title-es", "Título").put("text-es", "Hola"))
                .toString();
        Locale locale = Locale.getDefault();
        // The default locale is JVM-wide, so it is restored in the finally block to keep the
        // Spanish setting from reaching later tests; here it makes the "-es" text be picked.
        Locale.setDefault(new Locale("es"));
        try (AnnouncementServer server = new AnnouncementServer(80, json)) {
            DialogFullScreen dialog = AnnouncementServer.awaitDialog(Robolectric.buildActivity(MainActivity.class).setup().get());

            assertEquals("Hola", ((TextView) dialog.getDialog().findViewById(R.id.dialog_full_screen_message)).getText());
            // The entry's own blocking flag is false; it becomes non-cancelable only through
            // blockingIfPackageNameNotInstalled, because com.example.missing is not installed.
            assertFalse("blocking as its app is missing", dialog.isCancelable());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
