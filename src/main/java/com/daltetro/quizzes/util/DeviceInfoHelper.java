package com.daltetro.quizzes.util;

import android.os.Build;

/**
 * The device's description for a support mail.
 */
public class DeviceInfoHelper {

    /**
     * Model, manufacturer and Android version, one a line when withLineBreaks, else on one line.
     */
    public static String getDeviceInfo(boolean withLineBreaks) {
        String separator = withLineBreaks ? "\n" : ", ";
        return "Model: " + Build.MODEL + separator
                + "Manufacturer: " + Build.MANUFACTURER + separator
                + "Android: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }
}
