/*
 * Wraps the default SharedPreferences in static one-value helpers. Each save opens an editor, puts
 * a single value and applies it. Each read asks with the default noted in the class comment, so
 * callers never see a missing key as an error.
 */
package com.daltetro.quizzes.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes single values in the app's default shared preferences. A missing value reads
 * as false or 0.
 */
public class SharedPreferencesHelper {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void saveBooleanValue(Context context, String key, boolean value) {
        // apply() makes the value visible to the next read at once and writes it to disk in the
        // background.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String key) {
        // Reading a key stored with another type throws ClassCastException, so every key must be
        // saved and read with the same typed pair.
        return prefs(context).getBoolean(key, false);
    }

    public static void saveLongValue(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLongValue(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void saveIntValue(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getIntValue(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }
}
