package com.daltetro.rateme;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

/**
 * Decides when the rate-me dialog comes up by itself: once enough days have passed since the
 * first start and enough starts were counted, until the user has answered it.
 */
public class RateMeDialogTimer {

    static final String PREFS_NAME = "rateme";
    static final String KEY_FIRST_START = "firstStart";
    static final String KEY_STARTS = "starts";
    static final String KEY_ANSWERED = "answered";

    /**
     * Records the first start's date and counts this start.
     */
    public static void onStart(Context context) {
        SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_FIRST_START)) {
            editor.putLong(KEY_FIRST_START, System.currentTimeMillis());
        }
        editor.putInt(KEY_STARTS, prefs.getInt(KEY_STARTS, 0) + 1).apply();
    }

    public static boolean shouldShowRateDialog(Context context, int installDays, int launchTimes) {
        SharedPreferences prefs = getPreferences(context);
        long firstStart = prefs.getLong(KEY_FIRST_START, System.currentTimeMillis());
        return !prefs.getBoolean(KEY_ANSWERED, false)
                && prefs.getInt(KEY_STARTS, 0) >= launchTimes
                && System.currentTimeMillis() - firstStart >= installDays * DateUtils.DAY_IN_MILLIS;
    }

    /**
     * The user rated the app or chose no thanks: the dialog does not come up by itself again.
     */
    static void setAnswered(Context context) {
        getPreferences(context).edit().putBoolean(KEY_ANSWERED, true).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
