/*
 * Click listener that, on each click, hands the activity and task captured at creation, plus the
 * clicked view, to AccountActivity.onTaskClick. The constructor is private, so create is the only
 * way to build one, and each instance stays bound to one task.
 */
package com.dalribex.template.ui.activity;

import android.view.View;

final class AccountClickListener implements View.OnClickListener {
    private final AccountActivity activity;
    private final AccountActivity.AccountTask task;

    private AccountClickListener(AccountActivity accountActivity, AccountActivity.AccountTask accountTask) {
        this.activity = accountActivity;
        this.task = accountTask;
    }

    public static View.OnClickListener create(AccountActivity accountActivity, AccountActivity.AccountTask accountTask) {
        return new AccountClickListener(accountActivity, accountTask);
    }

    @Override
    public void onClick(View view) {
        AccountActivity.onTaskClick(this.activity, this.task, view);
    }
}
