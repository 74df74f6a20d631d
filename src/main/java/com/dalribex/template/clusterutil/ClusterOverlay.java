/*
 * Keeps the map passed to the constructor; nothing is drawn or read from it in this class.
 */
package com.dalribex.template.clusterutil;

import com.baidu.mapapi.map.BaiduMap;

/** The map the clusters are drawn on. */
public class ClusterOverlay {

    private final BaiduMap baiduMap;

    public ClusterOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }
}
