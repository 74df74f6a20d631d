package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.dalribex.template.base.BaseActivity;

public class OrderDetailActivity1 extends BaseActivity {

    public static void start(Activity activity, String orderId, boolean isConfirm) {
        activity.startActivity(new Intent(activity, OrderDetailActivity1.class).putExtra("orderId", orderId));
    }
}
