/*
 * Click listener that captures one AccountActivity, one task, an EditText and a TextView at
 * creation. On each click it forwards all four, with the clicked view, to
 * AccountActivity.onTaskFieldClick. The constructor is private, so create is the only way to build
 * one. All fields are final, so a listener never changes which task or widgets it reports.
 */
package com.dalribex.template.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

final class AccountFieldClickListener implements View.OnClickListener {
    private final AccountActivity activity;
    private final AccountActivity.AccountTask task;
    private final EditText editText;
    private final TextView textView;

    private AccountFieldClickListener(AccountActivity accountActivity, AccountActivity.AccountTask accountTask, EditText editText, TextView textView) {
        this.activity = accountActivity;
        this.task = accountTask;
        this.editText = editText;
        this.textView = textView;
    }

    public static View.OnClickListener create(AccountActivity accountActivity, AccountActivity.AccountTask accountTask, EditText editText, TextView textView) {
        return new AccountFieldClickListener(accountActivity, accountTask, editText, textView);
    }

    @Override
    public void onClick(View view) {
        AccountActivity.onTaskFieldClick(this.activity, this.task, this.editText, this.textView, view);
    }
}
