/*
 * Sets the app up once per process: preferences first, then the Baidu map SDK, then a request for
 * the client settings. requestVersion builds and signs that request and hands it to
 * GetVersionModel. saveVersion copies a successful reply into AppPrefs, and onCreate joins the two
 * with request code 1111. The public static fields are shared state that screens write and read
 * between each other. They hold values only while the process lives, and nothing here saves them.
 */
package com.dalribex.template;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.dalribex.template.bean.GetVersionBean;
import com.dalribex.template.model.GetVersionModel;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.utils.Md5Utils;
import com.spi.library.util.JsonUtils;
import com.spi.library.util.Logger;

import java.util.List;

import commonlibrary.net.NetDataCallback;
import commonlibrary.volley.RequestMap;

/**
 * App start-up (prefs, map SDK, client settings) and the values screens hand to each other.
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
    /**
     * Starts as an empty string, while the other String fields start as null.
     */
    public static String exchangeCode = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the version request, since the reply callback writes through AppPrefs.
        AppPrefs.init(this);
        // The map SDK must be initialised before any MapView is inflated.
        SDKInitializer.initialize(this);
        // Every screen reads the client settings (hotline, cancel count, deposit rules): asked for once at start.
        requestVersion((data, requestCode) -> saveVersion((GetVersionBean) data), 1111);
    }

    /**
     * The token is signed over the map as filled so far, so it must be the last entry put.
     */
    public static void requestVersion(NetDataCallback callback, int requestCode) {
        RequestMap map = new RequestMap();
        map.put("clientType", "1");
        // The signature here covers the path and a map that holds only clientType=1.
        map.put("token", Md5Utils.signRequest("/version/channelClient", map));
        // No reference to the model is kept, so the reply reaches the code only through callback,
        // tagged with requestCode.
        new GetVersionModel(callback, map, requestCode);
    }

    /** Stores the client settings reply where every screen reads it. */
    public static void saveVersion(GetVersionBean bean) {
        // The whole bean is also kept as JSON, besides the single fields.
        if ("10000".equals(bean.getCode())) {
            // Any code other than 10000 writes nothing, so settings saved by an earlier run stay
            // in place. On 10000 the reply must carry data, since getData() is called directly.
            AppPrefs.setCustomerHotline(bean.getData().getCustomerHotline());
            AppPrefs.setCancelOrderCount(bean.getData().getCancelOrderCount());
            AppPrefs.setVersionJson(JsonUtils.toJson(bean));
            AppPrefs.setIfApprovePassDeposit(bean.getData().getIfApprovePassDeposit());
            AppPrefs.setDepositText(bean.getData().getDepositText());
            AppPrefs.setAuthenDay(bean.getData().getAuthenDay());
            Logger.debug("eeee", "保存数据成功");
        }
    }
}
