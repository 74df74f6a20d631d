/*
 * Keeps one shared list of weakly held screens and finds the most recently registered one of a
 * given class.
 */
package com.dalribex.template.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** The open screens that registered themselves (held weakly, so a closed screen goes away). */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    /**
     * Entries are only ever added here. A reference whose screen has been cleared stays in the
     * list and yields null.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /** The newest registered screen that is a type (e.g. the one waiting for a choice), or null. */
    public <T> T find(Class<T> type) {
        // Walks from the newest entry back, so the latest registered match wins.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            // isInstance is false for the null from a cleared reference, so such entries are
            // skipped.
            if (type.isInstance(activity)) {
                return type.cast(activity);
            }
        }
        return null;
    }
}
