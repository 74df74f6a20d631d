// Stands in for the Baidu map SDK (a renderer, not rebuilt).
package com.baidu.mapapi.map;

/** Something drawn on the map (marker, circle, polygon), kept by the map until removed. */
public class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) map.removeOverlay(this);
        map = null;
    }
}
