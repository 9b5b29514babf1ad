/*
 * Robolectric creates the app's Application before each test, so these tests check what its
 * start-up leaves behind. They check that time zone data is loaded, that crash reporting and
 * tracking announce themselves in the log, and that a Timber tree is planted. That tree forwards
 * info and higher levels to Log, tagged by default with the calling class's simple name.
 */
package com.daltetro.quizzes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

import java.util.List;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class QuizzesApplicationTest {

    @Test
    public void startSetsUpTrackingCrashReportsAndTimeZones() {
        // DateTimeZone.forID throws for an id it cannot load, so getting the id back shows the
        // zone data is available.
        assertEquals("Europe/Madrid", DateTimeZone.forID("Europe/Madrid").getID());
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(log -> log.msg.contains("started")));
        assertTrue(ShadowLog.getLogsForTag("TrackingWrap").stream().anyMatch(log -> log.msg.contains("FLURRY")));
    }

    @Test
    public void liveLogsGoToCrashReportsFromInfoUp() {
        RuntimeException failure = new RuntimeException("failure");
        Timber.v("verbose line");
        Timber.d("debug line");
        Timber.i("info %d", 1);
        // There is no argument for %d; the assertion expects the text written unchanged.
        Timber.w("stray %d");
        // Timber.tag applies only to the next log call. The error below uses "Tagged", and the one
        // after it falls back to the class name.
        Timber.tag("Tagged");
        Timber.e("error %s", "line");
        // With a throwable and no format arguments, the message is logged as written and the same
        // exception object is attached.
        Timber.e(failure, "failed %s");

        List<LogItem> logs = ShadowLog.getLogs();
        String tag = getClass().getSimpleName();
        // Verbose and debug lines must not reach the log at all.
        assertFalse(logs.stream().anyMatch(log -> log.msg.contains("verbose line") || log.msg.contains("debug line")));
        assertTrue(logs.contains(new LogItem(Log.INFO, tag, "info 1", null)));
        assertTrue("the raw message when formatting fails", logs.contains(new LogItem(Log.WARN, tag, "stray %d", null)));
        assertTrue(logs.contains(new LogItem(Log.ERROR, "Tagged", "error line", null)));
        assertTrue(logs.contains(new LogItem(Log.ERROR, tag, "failed %s", null)));
        assertTrue(logs.stream().anyMatch(log -> log.throwable == failure));
    }
}
