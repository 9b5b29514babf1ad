package com.pixable.trackingwrap;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.pixable.trackingwrap.platform.Platform;
import com.pixable.trackingwrap.trace.TraceId;

/**
 * Stand-in for the tracking library (not served by any registry): each tracked event is traced
 * to logcat when LOGCAT is configured and shown as a toast when TOAST is. The remote analytics
 * platforms (Flurry) are not rebuilt: the events are not sent anywhere.
 */
public class TrackingWrap {

    private static final String TAG = "TrackingWrap";
    private static TrackingWrap instance;

    private final TrackingConfig config;

    private TrackingWrap(TrackingConfig config) {
        this.config = config;
    }

    public static TrackingWrap createInstance(TrackingConfig config) {
        instance = new TrackingWrap(config);
        return instance;
    }

    public static TrackingWrap get() {
        if (instance == null) {
            throw new IllegalStateException("TrackingWrap.createInstance was not called");
        }
        return instance;
    }

    public void onApplicationCreate(Context context) {
        for (Platform platform : config.getPlatforms()) {
            trace(context, "Platform " + platform.getId() + " set up (stand-in: nothing is sent)");
        }
    }

    public void trackEvent(Context context, Event event) {
        trace(context, "Event: " + event);
    }

    private void trace(Context context, String text) {
        if (config.hasTrace(TraceId.LOGCAT)) {
            Log.d(TAG, text);
        }
        if (config.hasTrace(TraceId.TOAST)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
