// Stands in for the Baidu location SDK (a device service, not rebuilt).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports, on the main thread, the newest position Android's LocationManager knows (GPS or
 * network provider): once on start() and then every scanSpan ms (1000 or more) until stop(), and
 * once on requestLocation(). Nothing is reported while no position is known.
 */
public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            report();
            if (option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.removeCallbacks(scan);
        handler.post(scan);
    }

    public void stop() {
        handler.removeCallbacks(scan);
    }

    public void requestLocation() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                report();
            }
        });
    }

    private void report() {
        // Only cached fixes are read and no provider is asked for a new one, whereas the SDK runs
        // its own positioning.
        Location known = lastKnown(LocationManager.GPS_PROVIDER);
        Location network = lastKnown(LocationManager.NETWORK_PROVIDER);
        if (known == null || network != null && network.getTime() > known.getTime()) known = network;
        if (known == null) return;
        BDLocation location = new BDLocation(known);
        for (BDLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(location);
    }

    private Location lastKnown(String provider) {
        try {
            return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null; // no permission, or no such provider on this device
        }
    }
}
