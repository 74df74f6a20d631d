/*
 * Suppresses double taps with one shared record of the last view and its time, so a click on any
 * other view starts over.
 */
package com.dalribex.template.utils;

import android.os.SystemClock;

public class ClickUtils {

    private static final long INTERVAL = 1000;
    private static int lastViewId;
    private static long lastClickTime;

    /** True for a second click on the same view within a second. */
    public static boolean isRepeatClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        // The time is updated even on a repeat, so taps 800 ms apart on one view keep counting as
        // repeats for as long as they continue.
        boolean repeat = viewId == lastViewId && now - lastClickTime < INTERVAL;
        lastViewId = viewId;
        lastClickTime = now;
        return repeat;
    }
}
