package com.pixable.trackingwrap.helper;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the tracking library's base FragmentActivity (not served by any registry). Its per-screen
 * session calls go to the remote analytics platforms, which are not rebuilt, so it adds nothing.
 */
public abstract class TrackedFragmentActivity extends FragmentActivity {
}
