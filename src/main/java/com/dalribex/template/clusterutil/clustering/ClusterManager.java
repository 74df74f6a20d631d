/*
 * Sorts items into grid cells whose size comes from the current zoom, and passes the resulting
 * groups to a renderer that turns them into markers. addItems only stores items; nothing is drawn
 * until cluster() is called. After that first call, a map move that ends at a new zoom regroups on
 * its own. A marker tap is traced back to its group through the renderer, then sent to the item
 * listener for a group of one and to the group listener otherwise. Map status events always go on
 * to the optional outside listener, after any regrouping.
 */
package com.dalribex.template.clusterutil.clustering;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.dalribex.template.clusterutil.cluster.ClusterItem;
import com.dalribex.template.clusterutil.clustering.view.ClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the items that lie in the same square of about CELL_PX screen pixels at the map's zoom,
 * regroups them when the zoom changes, and reports taps on a group or a single item. The map's
 * status and marker-tap listener must be this manager; it passes status changes on to the
 * listener set here.
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    /**
     * Target cell width in screen pixels; cluster() turns it into degrees for the current zoom.
     */
    private static final int CELL_PX = 100;

    private final BaiduMap baiduMap;
    private final List<T> items = new ArrayList<>();
    private ClusterRenderer<T> renderer;
    private BaiduMap.OnMapStatusChangeListener mapStatusListener;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> clusterItemClickListener;
    /**
     * Zoom of the last grouping. -1 means cluster() has never run, which stops
     * onMapStatusChangeFinish from grouping before the caller asks for it.
     */
    private float clusteredZoom = -1;

    public ClusterManager(Context context, BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /**
     * The ClusterRenderer constructor calls this. Until it is set, cluster() still computes groups
     * but draws nothing, and marker taps return false.
     */
    public void setRenderer(ClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        clusterItemClickListener = listener;
    }

    public void setOnMapStatusChangeListener(BaiduMap.OnMapStatusChangeListener listener) {
        mapStatusListener = listener;
    }

    /** Empties the items and takes their drawn markers off the map. */
    public void clearItems() {
        items.clear();
        if (renderer != null) {
            // An empty list makes the renderer take off every marker it drew. clusteredZoom is
            // kept, so a later zoom change regroups an empty list.
            renderer.onClustersChanged(new ArrayList<Cluster<T>>());
        }
    }

    public void addItems(Collection<T> newItems) {
        // Duplicates are kept and are counted once for each copy.
        items.addAll(newItems);
    }

    /** Groups the items at the current zoom and redraws them. */
    public void cluster() {
        MapStatus status = baiduMap.getMapStatus();
        // Zoom 12 is used when the map reports no status.
        clusteredZoom = status == null ? 12 : status.zoom;
        // 360 / (256 * 2^zoom) is the degrees per pixel for a 256-pixel world tile; multiplied by
        // CELL_PX it gives the cell width in degrees. Example: at zoom 12, 360 / 1048576 * 100 ≈
        // 0.0343 degrees.
        double cell = 360.0 / (256 * Math.pow(2, clusteredZoom)) * CELL_PX;
        // A linked map hands the groups to the renderer in the order their first item appeared.
        Map<String, StaticCluster<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            LatLng p = item.getPosition();
            // Latitude and longitude are each floored into a cell index with the same cell width,
            // and items that share both indices share a group. Example with cell 0.0343: latitude
            // 39.9 gives floor(1163.3) = 1163.
            String key = Math.floor(p.latitude / cell) + ":" + Math.floor(p.longitude / cell);
            StaticCluster<T> group = cells.get(key);
            if (group == null) {
                group = new StaticCluster<>();
                cells.put(key, group);
            }
            group.items.add(item);
        }
        if (renderer != null) {
            renderer.onClustersChanged(new ArrayList<Cluster<T>>(cells.values()));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A marker the renderer did not create maps to null, so the tap is reported as not
        // handled.
        Cluster<T> cluster = renderer == null ? null : renderer.getCluster(marker);
        if (cluster == null) {
            return false;
        }
        // A group of one is reported as its only item. The listener's return value tells the map
        // whether the tap was consumed, and a missing listener counts as not consumed.
        if (cluster.getSize() == 1) {
            return clusterItemClickListener != null
                    && clusterItemClickListener.onClusterItemClick(cluster.getItems().iterator().next());
        }
        return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
        if (mapStatusListener != null) {
            mapStatusListener.onMapStatusChangeStart(status);
        }
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
        if (mapStatusListener != null) {
            mapStatusListener.onMapStatusChange(status);
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Regroups only after cluster() has run once and only when the zoom has changed, so a
        // plain pan keeps the current groups.
        if (status != null && status.zoom != clusteredZoom && clusteredZoom != -1) {
            cluster();
        }
        // Forwarded after regrouping, so the outside listener sees the new markers already drawn.
        if (mapStatusListener != null) {
            mapStatusListener.onMapStatusChangeFinish(status);
        }
    }

    /**
     * A group built inside cluster(), which fills its items list directly.
     */
    private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        final List<T> items = new ArrayList<>();

        @Override
        public LatLng getPosition() {
            // The position is the mean of the members' coordinates, worked out again on every
            // call. cluster() only creates a group together with its first item, so the size here
            // is at least 1.
            double lat = 0;
            double lng = 0;
            for (T item : items) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            return new LatLng(lat / items.size(), lng / items.size());
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
