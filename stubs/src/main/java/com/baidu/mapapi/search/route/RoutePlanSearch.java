// Stands in for the Baidu search SDK (a route/geocode service, not rebuilt).
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Collections;

/**
 * Answers a walking search, on the main thread after the call, with one line: the straight way
 * between the two nodes, its real length, walked at 1 m/s.
 */
public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        int metres = (int) Math.round(DistanceUtil.getDistance(option.from.getLocation(), option.to.getLocation()));
        final WalkingRouteResult result = new WalkingRouteResult(Collections.singletonList(new WalkingRouteLine(metres, metres,
                option.from.getLocation(), option.to.getLocation())));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetWalkingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
