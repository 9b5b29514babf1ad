/*
 * Holds the string names used for analytics events, their property keys and property values, plus
 * two helpers. build turns a flat key, value, key, value argument list into a map.
 * computeReadableCount turns a count into a bucketed range label whose width comes from
 * RangeGranularity.
 */
package com.daltetro.quizzes.tracking;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Tracking utility methods and constants.
 */
public class Tracking {
    public static class Events {
        public static final String SUGGEST_QUIZ = "Suggest quiz";

        public static final String SHARE_APP = "Share App";
        public static final String RATE_APP = "Rate App";
        public static final String CONTACT_US = "Contact us";

        public static final String VIEW_SOLUTION = "View solution";
        public static final String SHARE_SOLUTION = "Share solution";
        public static final String SHARE_QUIZ = "Share quiz";
    }

    public static class Properties {
        public static final String BUTTON = "Button";
        public static final String RATING = "Rating";
        public static final String INTERRUPTION = "Interruption";
        public static final String QUIZ = "Quiz";
        public static final String CHANNEL = "Channel";
    }

    public static class Values {
        public static final String RATING_HIGH = "High";
        public static final String RATING_LOW_WITHOUT_FEEDBACK = "Low - Without Feedback";
        public static final String RATING_LOW_WITH_FEEDBACK = "Low - With Feedback";

        public static final String BUTTON_SHARE_APP_DRAWER = "Invite friends";

        public static final String BUTTON_RATE_APP = "Rate App";
        public static final String INTERRUPTION_RATE_APP = "Rate App";

        public static final String TOOLBAR = "Toolbar";

        public static final String WHATSAPP = "WhatsApp";
        public static final String OTHERS = "Others";

        public static final String UNKNOWN = "Unknown";
        public static final String NONE = "None";
        public static final String YES = "Yes";
        public static final String NO = "No";

        public static final String RATING_UNKNOWN = "Unknown";
    }

    /**
     * Even positions are keys and each following position is that key's value; a repeated key
     * keeps its last value. An odd argument count throws IllegalArgumentException, and no
     * arguments give an empty map.
     */
    public static Map<String, String> build(String... properties) {
        if(properties.length % 2 != 0) {
            throw new IllegalArgumentException("Wrong format for the properties: "
                    + Arrays.asList(properties));
        }

        Map<String, String> propertyMap = new HashMap<String, String>();
        for(int i = 0; i < properties.length - 1; i += 2) {
            propertyMap.put(String.valueOf(properties[i]), properties[i+1]);
        }
        return propertyMap;
    }

    public static String computeReadableCount(int count, RangeGranularity granularity) {
        // Integer division floors the count to its bucket: 17 with FIFTHS gives units 3, so the
        // label is "15 - 20". The upper bound equals the next bucket's lower bound, so 20 gives
        // "20 - 25". A negative count truncates toward zero, so -3 with TENS gives "0 - 10".
        int units = count / granularity.getInterval();
        return (units * granularity.getInterval()) + " - " + (units * granularity.getInterval()
                + granularity.getInterval());
    }

    /**
     * Bucket width for computeReadableCount; every constant's interval is positive, so the
     * division there never divides by zero.
     */
    public enum RangeGranularity {
        TWOS(2), FIFTHS(5), TENS(10);

        private int interval;

        RangeGranularity(int interval) {
            this.interval = interval;
        }

        public int getInterval() {
            return interval;
        }
    }
}
