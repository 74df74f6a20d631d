// Stands in for the Baidu search SDK (a route/geocode service, not rebuilt).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** A place found by a search. */
public class PoiInfo {
    public LatLng location;
}
