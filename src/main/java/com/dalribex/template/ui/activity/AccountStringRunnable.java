package com.dalribex.template.ui.activity;

/**
 * Runnable that passes the activity and text, both fixed at creation, to
 * AccountActivity.runWithText.
 */
final class AccountStringRunnable implements Runnable {
    private final AccountActivity activity;
    private final String text;

    private AccountStringRunnable(AccountActivity accountActivity, String str) {
        this.activity = accountActivity;
        this.text = str;
    }

    public static Runnable create(AccountActivity accountActivity, String str) {
        return new AccountStringRunnable(accountActivity, str);
    }

    @Override
    public void run() {
        AccountActivity.runWithText(this.activity, this.text);
    }
}
