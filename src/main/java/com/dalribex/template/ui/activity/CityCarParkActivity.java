package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.dalribex.template.base.BaseActivity;

public class CityCarParkActivity extends BaseActivity {

    public static void start(Activity activity, double lat, double lng) {
        activity.startActivity(new Intent(activity, CityCarParkActivity.class).putExtra("lat", lat).putExtra("lng", lng));
    }
}
