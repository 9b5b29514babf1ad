/*
 * Checks a server for announcements at most once per hour and shows the first one that qualifies
 * in a full-screen dialog. checkAnnouncement posts a Boolean on a private EventBus, and
 * onEventBackgroundThread receives it off the main thread and runs a blocking HTTP GET. The JSON
 * array is filtered by install state, use count, version range and how often each entry was
 * already shown, and the winner is posted as a NotificationContainer. onEventMainThread receives
 * that on the main thread and builds the dialog. registerBus must be called before
 * checkAnnouncement or neither handler runs; the last check time and per-announcement show counts
 * live in shared preferences.
 */
package com.daltetro.quizzes.announce;

import android.app.AlarmManager;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.daltetro.quizzes.R;
import com.daltetro.quizzes.util.ApplicationHelper;
import com.daltetro.quizzes.util.ApplicationVersionHelper;
import com.daltetro.quizzes.util.SharedPreferencesHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import de.greenrobot.event.EventBus;

import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Check if the server contains an announcement, and if so, show a dialog to the user using the
 * given {@link android.app.FragmentManager FragmentManager}.
 */
public class ServerAnnouncementManager {

    private static final String TAG = ServerAnnouncementManager.class.getSimpleName();

    /**
     * Minimum gap between server checks: one hour, 3,600,000 ms.
     */
    private static final long INTERVAL_BETWEEN_CHECKS_IN_MS = AlarmManager.INTERVAL_HOUR;

    /**
     * Maps package names to dialog layouts; both constants use the one-argument constructor, so
     * getLayoutResId returns -1 for each.
     */
    private enum Application {
        VINTAGE("com.daltetro.heliumvideochanger.vintage"), WARPING("com.daltetro.heliumvideochanger.warping");

        private String packageName;
        private int layoutResId;

        Application(String packageName) {
            this.packageName = packageName;
            this.layoutResId = -1;
        }

        Application(String packageName, int layoutResId) {
            this.packageName = packageName;
            this.layoutResId = layoutResId;
        }

        private String getPackageName() {
            return packageName;
        }

        private int getLayoutResId() {
            return layoutResId;
        }
    }

    private Context context;
    private String url;// URL to request the server
    private FragmentManager fragmentManager;
    /**
     * A private bus rather than a shared one, so the Boolean trigger and NotificationContainer
     * events reach only this manager's handlers.
     */
    private EventBus eventBus = new EventBus();
    /**
     * Optional veto consulted on the main thread just before a dialog is shown; null means the
     * dialog is shown.
     */
    private ShowDialogCallback showDialogCallback;

    public ServerAnnouncementManager(Context context, String url, FragmentManager fragmentManager) {
        this.context = context;
        this.url = url;
        this.fragmentManager = fragmentManager;
    }

    /**
     * The server should be checked if the last check was more than "INTERVAL_BETWEEN_CHECKS_IN_MS" ago
     *
     * @return true if so
     */
    public boolean shouldCheckAnnouncement() {
        // Same key that requestAnnouncementServer writes at the start of each request attempt.
        long timeAnnouncementLastCheck = SharedPreferencesHelper.getLongValue(context, "timeAnnouncementLastCheck");

        long currentTime = System.currentTimeMillis();

        // Example: last check at 1,000,000 ms and now 2,800,000 ms gives 1,800,000, not above
        // 3,600,000, so no check; a gap of exactly one hour also returns false because the test is
        // strict.
        boolean shouldCheckAnnouncement = (currentTime - timeAnnouncementLastCheck) > INTERVAL_BETWEEN_CHECKS_IN_MS;
        if (shouldCheckAnnouncement) {
            Log.v(TAG, "We should check announcement");
        } else {
            Log.v(TAG, "We should not check announcement for now: " + timeAnnouncementLastCheck);
        }

        return shouldCheckAnnouncement;
    }

    public void checkAnnouncement() {
        // Only triggers work: the background-thread subscriber does the request, so this returns
        // at once and has no effect unless registerBus was called.
        eventBus.post(true);
    }

    /**
     * Called by EventBus on the main thread, where the FragmentManager transaction runs; any
     * exception from building or showing the dialog is logged and dropped.
     */
    public void onEventMainThread(NotificationContainer notification) {
        try {
            if (showDialogCallback != null && !showDialogCallback.shouldShowDialog()) {
                Log.v(TAG, "We were going to show the announcement, but the calling client " +
                        "decided it was not a good moment");
            } else {
                showDialog(notification.id, notification.title, notification.text,
                        notification.uri, notification.icon, notification.cancellable, notification.buttonTitle,notification.layoutResId);
            }
        } catch (Exception e) {
            Log.w(TAG, "Could not show the dialog", e);
        }
    }

    /**
     * Called by EventBus on a background thread, so the blocking SyncHttpClient request never runs
     * on the main thread.
     */
    public void onEventBackgroundThread(Boolean event) {
        try {
            requestAnnouncementServer();
        } catch (Exception e) {
            Log.w(TAG, "Problem during the check of server announcements", e);
        }
    }

    /**
     * Exceptions are swallowed, so a repeated call, which EventBus rejects for an already
     * registered subscriber, does nothing.
     */
    public void registerBus() {
        try {
            eventBus.register(this);
        } catch(Exception e) {
            //nothing to do here !
        }
    }

    public void registerShowDialogCallback(ShowDialogCallback callback) {
        this.showDialogCallback = callback;
    }

    /**
     * Pairs with registerBus; after this, checkAnnouncement posts reach no handler and a pending
     * NotificationContainer is not delivered.
     */
    public void unregisterBus() {
        eventBus.unregister(this);
    }

    /**
     * Request the server for an announcement
     */
    private void requestAnnouncementServer() throws Exception {
        // The timestamp is saved before the request, so a failed or timed-out request still
        // postpones the next check by an hour.
        SharedPreferencesHelper.saveLongValue(
                context, "timeAnnouncementLastCheck", System.currentTimeMillis());

        SyncHttpClient client = new SyncHttpClient();
        client.setTimeout(3000);
        // SyncHttpClient runs the handler on the calling thread before get returns, so the parsing
        // below happens on the EventBus background thread.
        client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray notifications) {
                try {
                    // Entries are scanned in server order. A missing required key (enabled,
                    // blocking, id, title, text, uri or the version and count fields) throws, and
                    // the outer catch ends the whole scan; the optional keys fall back to
                    // defaults.
                    for (int pos = 0; pos < notifications.length(); pos++) {
                        JSONObject notification = notifications.getJSONObject(pos);
                        boolean enabled = notification.getBoolean("enabled");
                        boolean blocking = notification.getBoolean("blocking");
                        boolean blockingIfPackageNameNotInstalled = false;
                        try {
                            blockingIfPackageNameNotInstalled = notification.getBoolean("blockingIfPackageNameNotInstalled");
                        } catch (Exception e) {
                            // Ignore...
                        }
                        String id = notification.getString("id"); //Required!

                        String title = notification.getString("title");
                        String text = notification.getString("text");

                        String packageName = null;
                        try {
                            packageName = notification.getString("packageName");
                            // An empty packageName is treated the same as an absent one.
                            packageName = (packageName.equals("") ? null : packageName);
                        } catch (Exception e) {
                            // Ignore...
                        }

                        String uri = notification.getString("uri");

                        // Defaults to 0 when absent, so such an entry is not held back by the use
                        // count.
                        int showAfterNumUses = 0;
                        try {
                            showAfterNumUses = notification.getInt("showAfterNumUses");
                        } catch (Exception e) {
                            // Ignore...
                        }

                        int maxVersion = notification.getInt("lessThanVersionCode");
                        int minVersion = notification.getInt("moreThanVersionCode");
                        int numTimesShowUntilOK = notification.getInt("numTimesShowUntilOK");

                        String buttonTitle = null;
                        try{
                            buttonTitle = notification.getString("buttonTitle");
                        } catch (Exception e) {
                            //ignore
                        }

                        // For a non-English device language such as fr, title-fr and text-fr
                        // replace the defaults. getString throws when a key is missing, so a
                        // translated title with no translated text keeps the default text.
                        String locale = Locale.getDefault().getLanguage();
                        if(!"en".equals(locale)) {
                            try{
                                if(notification.getString("title-" + locale) != null) {
                                    title = notification.getString("title-" + locale);
                                }
                                if(notification.getString("text-" + locale) != null) {
                                    text = notification.getString("text-" + locale);
                                }
                            } catch (Exception e) {
                                // Ignore...
                            }
                        }

                        // Check the showAfterNumUses
                        if (packageName != null && ApplicationHelper.isAppInstalled(context.getPackageManager(), packageName)) {
                            // An announcement naming an already installed package is skipped
                            // before the use count is consulted.
                            Log.v(TAG, "Skip push notification as the app " + packageName + " is already installed");
                        } else if (ApplicationVersionHelper.getNumUses(context) < showAfterNumUses) {
                            Log.v(TAG, "Skip push notification as we should show it after "
                                    + showAfterNumUses + " and there has been only "
                                    + ApplicationVersionHelper.getNumUses(context));
                        } else {
                            // Reached only when packageName is absent or not installed, so for a
                            // named package this normally turns blocking on, making the dialog
                            // non-cancellable and exempt from the show-count limit.
                            if (!blocking && blockingIfPackageNameNotInstalled && packageName != null) {
                                blocking = !ApplicationHelper.isAppInstalled(context.getPackageManager(), packageName);
                                Log.v(TAG, "Did we made the notification blocking as the app is not installed? " + blocking);
                            }

                            // The first entry passing every test is posted and the method returns,
                            // so later entries are not parsed.
                            if (shouldShowDialog(enabled, id, minVersion, maxVersion, numTimesShowUntilOK, blocking)) {
                                int icon = R.drawable.ic_launcher;

                                int layoutResId = -1;
                                if(packageName != null) {
                                    if(packageName.equals(Application.VINTAGE.getPackageName())) {
                                        layoutResId = Application.VINTAGE.getLayoutResId();
                                    } else if(packageName.equals(Application.WARPING.getPackageName())) {
                                        layoutResId = Application.WARPING.getLayoutResId();
                                    }
                                }
                                // cancellable is the inverse of blocking, so a blocking
                                // announcement cannot be dismissed.
                                NotificationContainer notificationContainer =
                                        new NotificationContainer(id, title, text, uri, packageName, icon, !blocking, buttonTitle, layoutResId);
                                eventBus.post(notificationContainer);

                                // Only the first announcement to be shown is taken into account
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error parsing the push notification file", e);
                }
            }
        });
    }

    private boolean shouldShowDialog(boolean enabled, String id, int minVersion, int maxVersion,
                                     int numTimesShowUntilOK, boolean blocking) {
        Log.v(TAG, "Checking notification {id=" + id + ", enabled=" + enabled + ", version=[" + maxVersion
                + "," + minVersion + "], numTimes: " + numTimesShowUntilOK + ", blocking: " + blocking + "}");
        if (enabled) {
            int currentVersionCode = getApplicationVersionCode(context);
            // Both bounds are exclusive: moreThanVersionCode 5 and lessThanVersionCode 10 match
            // version codes 6 to 9 only.
            if (currentVersionCode > minVersion && currentVersionCode < maxVersion) {
                // Counter key shared with showDialog, one per announcement id.
                int numTimesShown = SharedPreferencesHelper.getIntValue(context, "dialogShown" + id);
                // Example: numTimesShowUntilOK 3 with two earlier shows gives 2 < 3, so it shows;
                // after the third show it is skipped unless blocking, which ignores the count.
                if (numTimesShown < numTimesShowUntilOK || blocking) {
                    Log.i(TAG, "We should show the notification {id=" + id + ", blocking=" + blocking + "}");
                    return true;
                }
                Log.v(TAG, "Skip push notification as it was already shown " + numTimesShowUntilOK + " times: {id=" + id + "}");
            } else {
                Log.v(TAG, "Skip push notification as the version code is not in the limits: {id=" + id + ", version=[" + maxVersion
                        + "," + minVersion + "]}");
            }
        } else {
            Log.v(TAG, "Skip showing notification as it is not enabled {id=" + id + "}");
        }
        return false;
    }

    private void showDialog(final String id, String title, String message, String uri,
                            int iconResId, boolean cancellable, String buttonTitle, int layoutResId) {
        // The counter read by shouldShowDialog is incremented here on the main thread, even when
        // id or message is null and no dialog is built.
        int numTimesShown =
                SharedPreferencesHelper.getIntValue(context, "dialogShown" + id);
        SharedPreferencesHelper.saveIntValue(context, "dialogShown" + id, numTimesShown + 1);

        if (id != null && message != null) {
            new DialogFullScreen.Builder(context)
                    .id(id)
                    .message(message)
                    .uri(uri)
                    .fullScreenDialogBackgroundColor(context.getResources().getColor(R.color.white))
                    .cancellable(cancellable)
                    .messageTextColor(context.getResources().getColor(R.color.primary_app_color))
                    .actionButtonTextColor(context.getResources().getColor(R.color.white))
                    .actionButtonBackgroundColor(context.getResources().getColor(R.color.primary_app_color))
                    .iconResId(iconResId)
                    .buttonTitle(buttonTitle)
                    .layoutResId(layoutResId)
                    .build()
                    .show(fragmentManager, "dialog");
        }
    }

    /**
     * Gets the version code from the manifest. This is stored as versionCode="int" in the AndroidManifest.xml file.
     *
     * @param context the current calling context
     * @return the version code used by Google to uniquely identify this version
     */
    private static int getApplicationVersionCode(Context context) {
        // Falls back to 1 if the package manager cannot find this app.
        int versionCode = 1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            //nothing really
        }
        return versionCode;
    }

    /**
     * Implemented by the caller to postpone a dialog; returning false drops this announcement
     * until a later check selects it again.
     */
    public interface ShowDialogCallback {
        public boolean shouldShowDialog();
    }

    /**
     * Carries one selected announcement from the background parser to the main-thread handler as
     * an EventBus event.
     */
    private class NotificationContainer {
        String id;
        String title;
        String text;
        String uri;
        String packageName;
        int icon;
        boolean cancellable;
        String buttonTitle;
        int layoutResId;

        private NotificationContainer(String id, String title, String text, String uri,
                                      String packageName, int icon, boolean cancellable, String buttonTitle, int layoutResId) {
            this.id = id;
            this.title = title;
            this.text = text;
            this.uri = uri;
            this.packageName = packageName;
            this.icon = icon;
            this.cancellable = cancellable;
            this.buttonTitle = buttonTitle;
            this.layoutResId = layoutResId;
        }
    }
}
