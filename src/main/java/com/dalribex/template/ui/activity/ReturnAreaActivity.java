package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.dalribex.template.base.BaseActivity;

public class ReturnAreaActivity extends BaseActivity {

    public static void start(Activity activity, String lat, String lng, String vehicleId) {
        activity.startActivity(new Intent(activity, ReturnAreaActivity.class)
                .putExtra("lat", lat).putExtra("lng", lng).putExtra("vehicleId", vehicleId));
    }
}
