// Stands in for the Baidu search SDK (a route/geocode service, not rebuilt).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/** Answers a reverse geocode, on the main thread after the call, with the coordinates as the address. */
public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(
                String.format(Locale.US, "%.6f, %.6f", option.location.latitude, option.location.longitude));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    /** Lets the listener go: a destroyed coder answers no more. */
    public void destroy() {
        listener = null;
    }
}
