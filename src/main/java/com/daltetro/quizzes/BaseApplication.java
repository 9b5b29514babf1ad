/*
 * Sets up process-wide logging, analytics and crash reporting when the app starts, leaving each
 * on/off switch and key to a subclass. onCreate first plants a Timber tree, then starts Flurry
 * tracking, puts Google Analytics into dry-run mode when its config is off, starts Crashlytics,
 * and finally initialises Joda-Time. In live builds the planted tree drops verbose and debug logs
 * and forwards info, warn and error messages to Crashlytics. ThirdPartyServiceConfig is an
 * immutable pair of a flag and a key that the subclass returns from its config getters.
 */
package com.daltetro.quizzes;

import android.app.Application;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.pixable.trackingwrap.TrackingConfig;
import com.pixable.trackingwrap.TrackingWrap;
import com.pixable.trackingwrap.platform.Platform;
import com.pixable.trackingwrap.trace.TraceId;

import net.danlew.android.joda.JodaTimeAndroid;

import timber.log.Timber;

/**
 * Main application class of the app.
 */
public abstract class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // Planted before any other setup so that Timber calls made from here on already have a
        // tree to go to.
        setupLogging();
        // getFlurryConfig() is called twice, once for the flag and once for the key.
        if (getFlurryConfig().isEnabled()) {
            setupFlurry(getFlurryConfig().getKey());
        }
        // Nothing is configured here when analytics is enabled; when it is disabled, dry-run mode
        // keeps the Google Analytics instance from sending its hits.
        if (!getGoogleAnalyticsConfig().isEnabled()) {
            GoogleAnalytics ga = GoogleAnalytics.getInstance(this);
            ga.setDryRun(true);
        }
        // Crashlytics setup uses only this flag; the config's key is not read.
        if (getCrashlyticsConfig().isEnabled()) {
            setupCrashlytics();
        }

        JodaTimeAndroid.init(this);
    }

    private void setupLogging() {
        if (isVerboseLogging()) {
            Timber.plant(new Timber.DebugTree());
        } else {
            // Non-verbose builds get the reporting tree below instead of logcat output.
            Timber.plant(new LiveCrashReportingTree());
        }
    }

    private void setupFlurry(String apiKey) {
        // Flurry is the one tracking platform registered, and each event is also traced to logcat.
        TrackingConfig.Builder configBuilder = new TrackingConfig.Builder()
                .addPlatform(new Platform(Platform.Id.FLURRY, new Platform.Config(apiKey)))
                .addTrace(TraceId.LOGCAT);

        // Super-verbose mode adds toast traces on top of logcat, so each tracked event also shows
        // on screen.
        if (isSuperVerboseLogging()) {
            configBuilder.addTrace(TraceId.TOAST);
        }

        // The instance created here is the one later fetched with TrackingWrap.get(), as
        // MainActivity does.
        TrackingWrap.createInstance(configBuilder.build())
                .onApplicationCreate(getApplicationContext());
    }

    private void setupCrashlytics() {
        Crashlytics.start(this);
    }

    public abstract String getAnnouncementDialogUrl();

    protected abstract boolean isVerboseLogging();

    protected abstract boolean isSuperVerboseLogging();

    protected abstract ThirdPartyServiceConfig getFlurryConfig();

    public abstract ThirdPartyServiceConfig getGoogleAnalyticsConfig();

    protected abstract ThirdPartyServiceConfig getCrashlyticsConfig();

    /**
     * A debug tree implementation that logs to Crashlytics instead of Log.*.
     */
    private static class LiveCrashReportingTree extends Timber.DebugTree {
        @Override
        public void v(String message, Object... args) {
            // No VERBOSE logs for live apps.
        }

        @Override
        public void d(String message, Object... args) {
            // No DEBUG logs for live apps.
        }

        @Override
        public void i(String message, Object... args) {
            try {
                // String.format throws if the message's specifiers don't match the args, e.g. "%d"
                // given a String; the catch then logs the raw, unformatted message at the same
                // level, and warn and error below do the same.
                Crashlytics.log(Log.INFO, createTag(), String.format(message, args));
            } catch (Exception e) {
                Crashlytics.log(Log.INFO, createTag(), message);
            }
        }

        @Override
        public void w(String message, Object... args) {
            try {
                Crashlytics.log(Log.WARN, createTag(), String.format(message, args));
            } catch (Exception e) {
                Crashlytics.log(Log.WARN, createTag(), message);
            }
        }

        @Override
        public void e(String message, Object... args) {
            try {
                Crashlytics.log(Log.ERROR, createTag(), String.format(message, args));
            } catch (Exception e) {
                Crashlytics.log(Log.ERROR, createTag(), message);
            }
        }

        @Override
        public void e(Throwable t, String message, Object... args) {
            try {
                Crashlytics.log(Log.ERROR, createTag(), String.format(message, args));
            } catch (Exception e) {
                Crashlytics.log(Log.ERROR, createTag(), message);
            }
            // The throwable is sent separately from the message, as a non-fatal exception record.
            Crashlytics.logException(t);
        }
    }

    /**
     * Inner, non-static class, so each instance is tied to an application object; subclasses
     * create them in their config getters.
     */
    public class ThirdPartyServiceConfig {
        private final boolean isEnabled;
        private final String key;

        public ThirdPartyServiceConfig(boolean isEnabled, String key) {
            this.isEnabled = isEnabled;
            this.key = key;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        public String getKey() {
            return key;
        }
    }
}
