/*
 * Edits the text of a bad review, prefilled from the "content" extra. Submitting trims the text,
 * refuses it when empty, stores it with AppPrefs.setEvaluation and returns it to the caller. start
 * and startForResult build the same intent, but only the second lets the caller receive result
 * 1011.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.prefs.AppPrefs;

/**
 * The text of a bad review of an order. The text is kept as the evaluation the caller's review
 * request sends, and answered with result 1011 and the extra "content".
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener {

    private EditText contentEdit;

    public static void start(Activity activity, String orderId, String reviewStatus, String content) {
        activity.startActivity(createIntent(activity, orderId, reviewStatus, content));
    }

    public static void startForResult(Activity activity, String orderId, String reviewStatus, String content, int requestCode) {
        activity.startActivityForResult(createIntent(activity, orderId, reviewStatus, content), requestCode);
    }

    private static Intent createIntent(Activity activity, String orderId, String reviewStatus, String content) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("reviewStatus", reviewStatus);
        intent.putExtra("content", content);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_comment);
        setContentView(R.layout.activity_comment);
        contentEdit = (EditText) findViewById(R.id.et_comment);
        // A missing extra leaves the field empty.
        contentEdit.setText(getIntent().getStringExtra("content"));
        findViewById(R.id.btn_comment_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String content = contentEdit.getText().toString().trim();
        // Text of only spaces trims to empty and is refused with the hint toast, so the page stays
        // open.
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.comment_hint));
            return;
        }
        // Stored before finishing, so a caller that used plain start can still read the text
        // through AppPrefs.getEvaluation.
        AppPrefs.setEvaluation(content);
        setResult(1011, new Intent().putExtra("content", content));
        finish();
    }
}
