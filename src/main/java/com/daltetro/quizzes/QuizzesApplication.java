/*
 * Supplies the settings BaseApplication reads at startup: the announcement feed address, verbose
 * and super-verbose logging both off, and Flurry, Google Analytics and Crashlytics all enabled
 * with their keys.
 */
package com.daltetro.quizzes;

/**
 * Application with {@link BaseApplication} to get some common stuff.
 */
public class QuizzesApplication extends BaseApplication {

    @Override
    public String getAnnouncementDialogUrl() {
        return "http://announcements.example/quizzes/push-dialog/push_notifications.json";
    }

    @Override
    protected boolean isVerboseLogging() {
        // False makes BaseApplication plant the tree that drops verbose and debug logs and
        // forwards info and higher to Crashlytics.
        return false;
    }

    @Override
    protected boolean isSuperVerboseLogging() {
        return false;
    }

    @Override
    protected ThirdPartyServiceConfig getFlurryConfig() {
        return new ThirdPartyServiceConfig(true, "YOUR_FLURRY_API_KEY");
    }

    @Override
    public ThirdPartyServiceConfig getGoogleAnalyticsConfig() {
        return new ThirdPartyServiceConfig(true, "YOUR_GA_TRACKING_ID");
    }

    @Override
    protected ThirdPartyServiceConfig getCrashlyticsConfig() {
        // Crashlytics startup reads only the flag, so this key string is never read.
        return new ThirdPartyServiceConfig(true, "[not used]");
    }
}
