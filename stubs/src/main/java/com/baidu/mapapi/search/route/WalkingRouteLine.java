// Stands in for the Baidu search SDK (a route/geocode service, not rebuilt).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

/**
 * Unlike the SDK's line, this holds no walking steps, only ends, metres and seconds.
 */
public class WalkingRouteLine {
    private final int distance;
    private final int duration;
    private final RouteNode starting;
    private final RouteNode terminal;

    WalkingRouteLine(int distance, int duration, LatLng from, LatLng to) {
        this.distance = distance;
        this.duration = duration;
        starting = new RouteNode(from);
        terminal = new RouteNode(to);
    }

    /** Metres. */
    public int getDistance() {
        return distance;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }
}
