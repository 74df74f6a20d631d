package com.dalribex.template.ui.activity;

/**
 * Runnable that calls AccountActivity.requestBalance with the activity and task fixed at creation.
 * Running it twice repeats the call.
 */
final class AccountTaskRunnable implements Runnable {
    private final AccountActivity activity;
    private final AccountActivity.AccountTask task;

    private AccountTaskRunnable(AccountActivity accountActivity, AccountActivity.AccountTask accountTask) {
        this.activity = accountActivity;
        this.task = accountTask;
    }

    public static Runnable create(AccountActivity accountActivity, AccountActivity.AccountTask accountTask) {
        return new AccountTaskRunnable(accountActivity, accountTask);
    }

    @Override
    public void run() {
        AccountActivity.requestBalance(this.activity, this.task);
    }
}
