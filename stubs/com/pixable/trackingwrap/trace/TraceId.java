package com.pixable.trackingwrap.trace;

/**
 * Stand-in for the tracking library's traces (not served by any registry): where each tracked
 * event is also shown.
 */
public enum TraceId {
    LOGCAT, TOAST
}
