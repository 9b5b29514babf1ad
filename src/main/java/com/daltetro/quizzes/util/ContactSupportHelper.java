/*
 * Builds an ACTION_SEND mail to the support address from resources. The subject is "[Support] "
 * plus the app name and version, and the body is support_text formatted with the multi-line device
 * details. The user then picks a mail app from a chooser.
 */
package com.daltetro.quizzes.util;

import android.app.Activity;
import android.content.Intent;

import com.daltetro.quizzes.R;

/**
 * Opens a mail to the support address, with the app's version and the device's details.
 */
public class ContactSupportHelper {

    public static void startContactSupportIntent(Activity activity) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {activity.getString(R.string.support_email)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "[Support] " + activity.getString(R.string.app_name)
                + " v" + ApplicationVersionHelper.getApplicationVersion(activity));
        emailIntent.putExtra(Intent.EXTRA_TEXT,
                String.format(activity.getString(R.string.support_text), DeviceInfoHelper.getDeviceInfo(true)));
        activity.startActivity(Intent.createChooser(emailIntent, "Contact"));
    }
}
