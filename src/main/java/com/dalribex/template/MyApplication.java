package com.dalribex.template;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.dalribex.template.prefs.AppPrefs;

import java.util.List;

/**
 * App start-up (prefs, map SDK) and the values screens hand to each other.
 */
public class MyApplication extends Application {

    /** The device's last known position. */
    public static LatLng myLocation;
    public static LatLng userLatLng;
    public static LatLng carLatLng;
    /** Map position used before any park or device position is known. */
    public static LatLng defaultLatLng = new LatLng(39.915, 116.404);
    public static String cityName;
    public static String guideFlag;
    public static String avatarUrl;
    public static List<String> parkImageUrls;
    /** A WeChat payment is under way (a recharge, or the order payOrderId). */
    public static boolean isWxPaying;
    public static boolean isRechargePay;
    public static String payOrderId;
    public static boolean identityApproved;
    public static String branchAddress;
    public static String exchangeCode = "";

    @Override
    public void onCreate() {
        super.onCreate();
        AppPrefs.init(this);
        // The map SDK must be initialised before any MapView is inflated.
        SDKInitializer.initialize(this);
    }
}
