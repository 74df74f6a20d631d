package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.dalribex.template.base.BaseActivity;

public class CommentActivity extends BaseActivity {

    public static void start(Activity activity, String orderId, String status, String content) {
        activity.startActivity(new Intent(activity, CommentActivity.class).putExtra("orderId", orderId));
    }

    public static void start(Activity activity, String orderId, String status, String content, int requestCode) {
        startForResult(activity, orderId, status, content, requestCode);
    }

    public static void startForResult(Activity activity, String orderId, String status, String content, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CommentActivity.class).putExtra("orderId", orderId), requestCode);
    }
}
