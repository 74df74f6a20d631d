// Stands in for the in-house UI library's app exit helper (com.spi.library, on no registry).
package com.spi.library.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Knows the open screens (SPIBaseActivity adds and removes them) and closes them all on exit. */
public class AppExitHelper {
    private static final AppExitHelper INSTANCE = new AppExitHelper();
    private final List<Activity> activities = new ArrayList<>();

    public static AppExitHelper getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public void exitApp(Context context) {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
