// Stands in for the Baidu map SDK (a renderer, not rebuilt).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;

/** A move of the map: to a status, or to fit an area into the map view. */
public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        this.status = status;
        this.bounds = bounds;
    }

    MapStatus applyTo(MapStatus current, int width, int height) {
        if (status != null) {
            return new MapStatus(status.target != null ? status.target : current.target,
                    Float.isNaN(status.zoom) ? current.zoom : status.zoom);
        }
        LatLng ne = bounds.northeast, sw = bounds.southwest;
        LatLng center = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
        double metresPerPixel = Math.max(
                DistanceUtil.getDistance(new LatLng(ne.latitude, center.longitude), new LatLng(sw.latitude, center.longitude)) / height,
                DistanceUtil.getDistance(new LatLng(center.latitude, ne.longitude), new LatLng(center.latitude, sw.longitude)) / width);
        if (width <= 0 || height <= 0 || metresPerPixel <= 0) return new MapStatus(center, current.zoom);
        float zoom = (float) (Math.log(BaiduMap.metresPerPixel(0, center.latitude) / metresPerPixel) / Math.log(2));
        return new MapStatus(center, Math.max(3, Math.min(21, zoom)));
    }
}
