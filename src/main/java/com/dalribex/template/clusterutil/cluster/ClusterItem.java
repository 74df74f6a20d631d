/*
 * Lists what a point must supply to be grouped. Its position decides which group it joins, its
 * vehicle count is added into a group's label, and its icon is used when it forms a group of one.
 */
package com.dalribex.template.clusterutil.cluster;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/** A point on the map that is grouped with its neighbours when the map is zoomed out. */
public interface ClusterItem {

    LatLng getPosition();

    /** Vehicles at this point; a group shows their sum. */
    int getVehicleCount();

    /** The point's own marker icon, shown when it stands alone. */
    BitmapDescriptor getIcon();
}
