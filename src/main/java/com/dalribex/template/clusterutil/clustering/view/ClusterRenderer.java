/*
 * Turns each grouping from the manager into map markers, replacing every earlier marker each time.
 * A group of one uses its item's own icon; a larger group gets a circle drawn at runtime, labelled
 * with its vehicle total. The marker-to-group map is how the manager traces a tapped marker back
 * to its group.
 */
package com.dalribex.template.clusterutil.clustering.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.dalribex.template.clusterutil.cluster.ClusterItem;
import com.dalribex.template.clusterutil.clustering.Cluster;
import com.dalribex.template.clusterutil.clustering.ClusterManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws the manager's clusters: a lone item with its own icon, a group as a circle with the sum of
 * its vehicles.
 */
public class ClusterRenderer<T extends ClusterItem> {

    private final Context context;
    private final BaiduMap baiduMap;
    /**
     * Holds only the markers from the latest onClustersChanged call; it is cleared and filled
     * again on each call.
     */
    private final Map<Marker, Cluster<T>> markers = new HashMap<>();

    public ClusterRenderer(Context context, BaiduMap baiduMap, ClusterManager<T> manager) {
        this.context = context;
        this.baiduMap = baiduMap;
        // Registers itself with the manager, so building the renderer is what links the two.
        manager.setRenderer(this);
    }

    public void onClustersChanged(List<Cluster<T>> clusters) {
        // Old markers are removed before new ones are added, so none from an earlier grouping
        // stays on the map or in the lookup.
        for (Marker marker : markers.keySet()) {
            marker.remove();
        }
        markers.clear();
        for (Cluster<T> cluster : clusters) {
            BitmapDescriptor icon;
            if (cluster.getSize() == 1) {
                icon = cluster.getItems().iterator().next().getIcon();
            } else {
                // Example: items with 2, 0 and 5 vehicles give the label 7.
                int vehicles = 0;
                for (T item : cluster.getItems()) {
                    vehicles += item.getVehicleCount();
                }
                icon = BitmapDescriptorFactory.fromBitmap(groupIcon(vehicles));
            }
            // The marker returned by addOverlay becomes the lookup key for taps.
            Marker marker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(cluster.getPosition()).icon(icon));
            markers.put(marker, cluster);
        }
    }

    public Cluster<T> getCluster(Marker marker) {
        return markers.get(marker);
    }

    private Bitmap groupIcon(int count) {
        // A 40 dp square in pixels; density 3 gives 120 px.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF1ABE86);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 2.5f);
        // Moving the baseline down by half of ascent plus descent centres the digits vertically on
        // the circle's centre.
        canvas.drawText(String.valueOf(count), size / 2f, size / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        return bitmap;
    }
}
