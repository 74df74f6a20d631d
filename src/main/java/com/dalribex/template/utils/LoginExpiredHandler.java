/*
 * A single shared instance writes "-1" as the stored customer id and then starts the login screen
 * from the given activity.
 */
package com.dalribex.template.utils;

import android.app.Activity;
import android.content.Intent;

import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.ui.activity.LoginActivity;

/**
 * The server said the login is no longer valid: the user is logged out and asked to log in again.
 */
public class LoginExpiredHandler {

    private static final LoginExpiredHandler INSTANCE = new LoginExpiredHandler();

    public static LoginExpiredHandler getInstance() {
        return INSTANCE;
    }

    public void handleExpired(Activity activity) {
        AppPrefs.setCustomerId("-1");
        // This method does not finish the given activity; only the new screen is started.
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
