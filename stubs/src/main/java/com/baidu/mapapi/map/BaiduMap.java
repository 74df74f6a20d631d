// Stands in for the Baidu map SDK (a renderer, not rebuilt).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The map behind a MapView. It draws no tiles: it keeps its overlays, status and listeners, shows
 * the info window as a child of the MapView, and calls the listeners back on the main thread
 * after the call, as the SDK does (map loaded once attached, status changes after each move).
 * tap() is how a test taps the map as a user would.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean loaded;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMapStatusChangeListener statusChangeListener;
    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<>();
    private OnMapClickListener mapClickListener;
    private View infoWindowView;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    /** Metres one screen pixel spans at this zoom and latitude. */
    static double metresPerPixel(float zoom, double latitude) {
        return 156543.03 * Math.cos(Math.toRadians(latitude)) / Math.pow(2, zoom);
    }

    void onAttached() {
        if (loaded) return;
        loaded = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapLoadedCallback != null) mapLoadedCallback.onMapLoaded();
            }
        });
    }

    /**
     * For tests: a tap at point. The marker drawn there (the last added within 24 pixels) is
     * clicked; a tap beside every marker clicks the map.
     */
    public void tap(LatLng point) {
        double reach = 24 * metresPerPixel(mapStatus.zoom, point.latitude);
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof Marker && DistanceUtil.getDistance(((Marker) overlay).getPosition(), point) <= reach) {
                for (OnMarkerClickListener listener : new ArrayList<>(markerClickListeners)) {
                    if (listener.onMarkerClick((Marker) overlay)) break;
                }
                return;
            }
        }
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    /**
     * The type is kept but changes nothing drawn, unlike the SDK, where it switches the map's
     * imagery.
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    /** Listeners add up; a tapped marker goes to each in turn until one takes it (returns true). */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener != null && !markerClickListeners.contains(listener)) markerClickListeners.add(listener);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        moveTo(update);
    }

    /** The stand-in moves at once; the listener hears of it as of an animation's start and end. */
    public void animateMapStatus(MapStatusUpdate update) {
        moveTo(update);
    }

    private void moveTo(MapStatusUpdate update) {
        final MapStatus status = update.applyTo(mapStatus, mapView.getWidth(), mapView.getHeight());
        mapStatus = status;
        mapView.invalidate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener listener = statusChangeListener;
                if (listener == null) return;
                listener.onMapStatusChangeStart(status);
                listener.onMapStatusChange(status);
                listener.onMapStatusChangeFinish(status);
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        mapView.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        mapView.invalidate();
    }

    /** Draws each marker's picture with its foot at its place on the screen. */
    void drawMarkers(Canvas canvas) {
        double metres = metresPerPixel(mapStatus.zoom, mapStatus.target.latitude);
        for (Overlay overlay : overlays) {
            if (!(overlay instanceof Marker)) continue;
            Marker marker = (Marker) overlay;
            Bitmap bitmap = marker.icon.bitmap != null ? marker.icon.bitmap
                    : BitmapFactory.decodeResource(mapView.getResources(), marker.icon.resId);
            if (bitmap == null) continue;
            LatLng at = marker.getPosition();
            float x = (float) (mapView.getWidth() / 2 + DistanceUtil.getDistance(new LatLng(mapStatus.target.latitude, at.longitude), mapStatus.target)
                    * Math.signum(at.longitude - mapStatus.target.longitude) / metres);
            float y = (float) (mapView.getHeight() / 2 - DistanceUtil.getDistance(new LatLng(at.latitude, mapStatus.target.longitude), mapStatus.target)
                    * Math.signum(at.latitude - mapStatus.target.latitude) / metres);
            canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight(), null);
        }
    }

    public void showInfoWindow(final InfoWindow window) {
        hideInfoWindow();
        if (window.view != null) {
            infoWindowView = window.view;
        } else {
            ImageView image = new ImageView(mapView.getContext());
            image.setImageBitmap(window.bitmap.bitmap);
            infoWindowView = image;
        }
        if (window.listener != null) {
            infoWindowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.listener.onInfoWindowClick();
                }
            });
        }
        // The InfoWindow's point and offset are not used, so the view is not placed over its point
        // as the SDK places it.
        mapView.addView(infoWindowView);
    }

    public void hideInfoWindow() {
        if (infoWindowView != null) mapView.removeView(infoWindowView);
        infoWindowView = null;
    }

    public void clear() {
        for (Overlay overlay : overlays) overlay.map = null;
        overlays.clear();
        hideInfoWindow();
    }

    /**
     * These location settings are only stored; nothing draws a location marker, unlike the SDK.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }
}
