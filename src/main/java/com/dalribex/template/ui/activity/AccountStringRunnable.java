package com.dalribex.template.ui.activity;

/**
 * Runnable that passes the activity and text, both fixed at creation, to
 * AccountActivity.showMessage.
 */
final class AccountStringRunnable implements Runnable {
    private final AccountActivity activity;
    private final String text;

    private AccountStringRunnable(AccountActivity accountActivity, String text) {
        this.activity = accountActivity;
        this.text = text;
    }

    public static Runnable create(AccountActivity accountActivity, String text) {
        return new AccountStringRunnable(accountActivity, text);
    }

    @Override
    public void run() {
        AccountActivity.showMessage(this.activity, this.text);
    }
}
