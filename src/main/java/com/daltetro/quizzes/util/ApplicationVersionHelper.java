/*
 * Reads this app's version name and version code from its own PackageInfo, and keeps use counts,
 * version codes and the last open time in default shared preferences through
 * SharedPreferencesHelper. If the package info can't be read, the name falls back to null and the
 * code to 0.
 */
package com.daltetro.quizzes.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's version from the manifest, and the use counts kept in shared preferences.
 */
public class ApplicationVersionHelper {

    private static final String NUM_USES = "numUses";
    private static final String FIRST_VERSION_CODE = "firstVersionCode";
    private static final String CURRENT_VERSION_CODE = "currentVersionCode";
    private static final String LAST_TIME_OPENED_APP = "lastTimeOpenedApp";

    /**
     * The manifest's versionName, or null when the package can't be read.
     */
    public static String getApplicationVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static int getNumUses(Context context) {
        return SharedPreferencesHelper.getIntValue(context, NUM_USES);
    }

    public static void saveNewUse(Context context) {
        // Read-then-write increment. A missing key reads 0, so the first call stores 1 and the
        // next stores 2.
        SharedPreferencesHelper.saveIntValue(context, NUM_USES, getNumUses(context) + 1);
    }

    public static void saveFirstVersionCode(Context context) {
        // Overwrites on every call. The stored value stays the first version only if callers
        // invoke this once.
        SharedPreferencesHelper.saveIntValue(context, FIRST_VERSION_CODE, getVersionCode(context));
    }

    public static void saveCurrentVersionCode(Context context) {
        SharedPreferencesHelper.saveIntValue(context, CURRENT_VERSION_CODE, getVersionCode(context));
    }

    public static void saveLastTimeOpenedApp(Context context) {
        // Stores wall-clock milliseconds since the epoch, read back with getLongValue.
        SharedPreferencesHelper.saveLongValue(context, LAST_TIME_OPENED_APP, System.currentTimeMillis());
    }

    private static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 on failure, the same value a missing preference reads as.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
