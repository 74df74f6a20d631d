package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.dalribex.template.base.BaseActivity;

public class ReturnCarPhotoActivity extends BaseActivity {

    public static void start(Activity activity, String orderId) {
        activity.startActivity(new Intent(activity, ReturnCarPhotoActivity.class).putExtra("orderId", orderId));
    }
}
