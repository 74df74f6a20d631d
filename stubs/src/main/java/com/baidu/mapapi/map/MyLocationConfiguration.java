// Stands in for the Baidu map SDK (a renderer, not rebuilt).
package com.baidu.mapapi.map;

/** How the map marks the user's own position. */
public final class MyLocationConfiguration {
    /**
     * The SDK also has FOLLOWING and COMPASS modes; this stub has only NORMAL.
     */
    public enum LocationMode { NORMAL }

    final LocationMode locationMode;
    final boolean enableDirection;
    final BitmapDescriptor customMarker;
    final int accuracyCircleFillColor;
    final int accuracyCircleStrokeColor;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this(mode, enableDirection, customMarker, 0, 0);
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker,
                                   int accuracyCircleFillColor, int accuracyCircleStrokeColor) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
        this.accuracyCircleFillColor = accuracyCircleFillColor;
        this.accuracyCircleStrokeColor = accuracyCircleStrokeColor;
    }
}
