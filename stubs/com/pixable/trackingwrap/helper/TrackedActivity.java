package com.pixable.trackingwrap.helper;

import android.app.Activity;

/**
 * Stand-in for the tracking library's base Activity (not served by any registry). Its per-screen
 * session calls go to the remote analytics platforms, which are not rebuilt, so it adds nothing.
 */
public abstract class TrackedActivity extends Activity {
}
