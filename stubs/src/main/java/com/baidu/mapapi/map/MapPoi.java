// Stands in for the Baidu map SDK (a renderer, not rebuilt).
package com.baidu.mapapi.map;

/** A point of interest printed on the map; the stand-in prints none. */
public final class MapPoi {
}
