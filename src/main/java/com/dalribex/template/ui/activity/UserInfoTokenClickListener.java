/*
 * Click listener bound at creation to one UserInfoTokenActivity. Each click passes that activity
 * and the clicked view to UserInfoTokenActivity.onViewClick. Instances come only from create.
 */
package com.dalribex.template.ui.activity;

import android.view.View;

final class UserInfoTokenClickListener implements View.OnClickListener {
    private final UserInfoTokenActivity activity;

    private UserInfoTokenClickListener(UserInfoTokenActivity userInfoTokenActivity) {
        this.activity = userInfoTokenActivity;
    }

    public static View.OnClickListener create(UserInfoTokenActivity userInfoTokenActivity) {
        return new UserInfoTokenClickListener(userInfoTokenActivity);
    }

    @Override
    public void onClick(View view) {
        UserInfoTokenActivity.onViewClick(this.activity, view);
    }
}
