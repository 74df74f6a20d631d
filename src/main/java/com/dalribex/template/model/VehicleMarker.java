package com.dalribex.template.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.dalribex.template.R;
import com.dalribex.template.bean.FindParkinglotNewBean;
import com.dalribex.template.clusterutil.cluster.ClusterItem;
import com.dalribex.template.utils.BitmapUtils;

/**
 * Cluster item for one parking lot. Its position is fixed at construction, while its icon is
 * rebuilt from the lot's vehicle count on every getIcon call.
 */
public class VehicleMarker implements ClusterItem {
    private final LatLng position;
    private FindParkinglotNewBean.DataBean data;
    private Context context;
    private int index;
    private BitmapDescriptor icon = null;

    private BitmapDrawable bitmapDrawable;
    private Drawable drawable;
    private Bitmap bitmap;

    public VehicleMarker(Context context, LatLng latLng, FindParkinglotNewBean.DataBean data) {
        this.position = latLng;
        this.data = data;
        this.context = context;
        this.index = index;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    public String getId() {
        return data.getId() + "";
    }

    public FindParkinglotNewBean.DataBean getData() {
        return data;
    }

    @Override
    public int getVehicleCount() {
        return data.getVehicleNum();
    }

    @Override
    public BitmapDescriptor getIcon() {
        // Exactly zero vehicles picks icon_wuche; any other count, negative ones included, picks
        // icon_youche.
        if(data.getVehicleNum() == 0) {
            drawable = context.getResources().getDrawable(R.drawable.icon_wuche);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.icon_youche);
        }
        // Both resources must be bitmap drawables; any other drawable type throws
        // ClassCastException on this cast.
        bitmapDrawable = (BitmapDrawable) drawable;
        bitmap = bitmapDrawable.getBitmap();
        // draw the vehicle count onto the marker icon
        bitmap = BitmapUtils.drawCountOnBitmap(bitmap, data.getVehicleNum() + "", context);
        icon = BitmapDescriptorFactory.fromBitmap(bitmap);
        return icon;
    }
}
