// Stands in for the Baidu search SDK (a route/geocode service, not rebuilt).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** An end of a route line. */
public class RouteNode {
    private final LatLng location;

    public RouteNode(LatLng location) {
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }
}
