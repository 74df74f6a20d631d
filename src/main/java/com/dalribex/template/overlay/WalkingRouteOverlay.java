/*
 * Draws a walking route as one polyline. setData stores the points, addToMap draws them and
 * replaces any earlier line, and zoomToSpan fits the map to the same points. The overlay handle in
 * line is the only drawn state.
 */
package com.dalribex.template.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

/** A walking route drawn as a line on the map. */
public class WalkingRouteOverlay {

    private final BaiduMap baiduMap;
    private final List<LatLng> points = new ArrayList<>();
    private Overlay line;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(WalkingRouteLine route) {
        // Only the starting and terminal locations are kept, so the polyline always has exactly
        // two points.
        points.clear();
        points.add(route.getStarting().getLocation());
        points.add(route.getTerminal().getLocation());
    }

    public void addToMap() {
        // Removing first keeps at most one route line on the map across repeated calls.
        removeFromMap();
        line = baiduMap.addOverlay(new PolylineOptions().points(points).width(10).color(0xCC1ABE86));
    }

    public void removeFromMap() {
        if (line != null) {
            line.remove();
            line = null;
        }
    }

    /** Moves the map so the whole route shows. */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }
}
