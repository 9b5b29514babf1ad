/*
 * Tests Tracking's helper that pairs alternating arguments into a map, its bucketing of counts
 * into readable ranges, and that of the tracked base screens only the one whose screen name is
 * "MainActivity" adds a use.
 */
package com.daltetro.quizzes.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.daltetro.quizzes.util.ApplicationVersionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    /**
     * Its screen name is the one the use counter reacts to; OtherScreen below uses another name to
     * show that other screens add nothing.
     */
    public static class MainScreen extends GaTrackedActivity {
        @Override
        protected String getScreenName() {
            return "MainActivity";
        }
    }

    public static class OtherScreen extends GaTrackedFragmentActivity {
        @Override
        protected String getScreenName() {
            return "Other";
        }
    }

    @Test
    public void buildPairsKeysWithValues() {
        assertEquals(Collections.singletonMap("Button", "Toolbar"), Tracking.build("Button", "Toolbar"));
        // When a key repeats, the later value replaces the earlier one.
        assertEquals(Collections.singletonMap("a", "2"), Tracking.build("a", "1", "a", "2"));
        assertEquals(Collections.singletonMap("null", null), Tracking.build(null, null));
        assertTrue(Tracking.build().isEmpty());
        // An odd number of arguments leaves a key without a value, which is rejected.
        assertThrows(IllegalArgumentException.class, () -> Tracking.build("Button"));
    }

    @Test
    public void readableCountNamesTheBucket() {
        // Ranges include their lower bound, so 13 falls in 10 - 15 while 15 opens 15 - 20.
        assertEquals("10 - 15", Tracking.computeReadableCount(13, Tracking.RangeGranularity.FIFTHS));
        assertEquals("15 - 20", Tracking.computeReadableCount(15, Tracking.RangeGranularity.FIFTHS));
        // A negative count is placed in the first range rather than in a range below zero.
        assertEquals("0 - 2", Tracking.computeReadableCount(-1, Tracking.RangeGranularity.TWOS));
        assertEquals("20 - 30", Tracking.computeReadableCount(29, Tracking.RangeGranularity.TENS));
    }

    @Test
    public void onlyTheScreenNamedMainActivityCountsAUseOncePerScreen() {
        // Stopping and restarting the same instance must not add a second use, so the count is
        // expected to rise once per created screen.
        Robolectric.buildActivity(MainScreen.class).setup().stop().restart();
        Robolectric.buildActivity(OtherScreen.class).setup();
        assertEquals(1, ApplicationVersionHelper.getNumUses(RuntimeEnvironment.getApplication()));
    }
}
