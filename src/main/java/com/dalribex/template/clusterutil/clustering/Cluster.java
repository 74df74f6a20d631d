/*
 * Lists what a drawn group exposes. The size tells a single item apart from a real group, both for
 * the tap routing and for the icon choice.
 */
package com.dalribex.template.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;
import com.dalribex.template.clusterutil.cluster.ClusterItem;

import java.util.Collection;

/** Items shown as one marker. */
public interface Cluster<T extends ClusterItem> {

    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
