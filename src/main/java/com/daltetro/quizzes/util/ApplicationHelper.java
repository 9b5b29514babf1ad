/*
 * Checks for an installed package by asking PackageManager for its info. NameNotFoundException
 * means false; any successful lookup means true.
 */
package com.daltetro.quizzes.util;

import android.content.pm.PackageManager;

/**
 * Questions about the apps on the device.
 */
public class ApplicationHelper {

    public static boolean isAppInstalled(PackageManager packageManager, String packageName) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
