package com.pixable.trackingwrap.helper;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the tracking library's base AppCompatActivity (not served by any registry). Its per-screen
 * session calls go to the remote analytics platforms, which are not rebuilt, so it adds nothing.
 */
public abstract class TrackedActionBarActivity extends AppCompatActivity {
}
