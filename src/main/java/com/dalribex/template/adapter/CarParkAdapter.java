/*
 * Shows one OpenParkBean.DataBean per row of layoutRes, filled by convert through the library's
 * ViewHolder.
 */
package com.dalribex.template.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.OpenParkBean;
import com.spi.library.adapter.CommonAdapter;
import com.spi.library.holder.ViewHolder;

import java.util.List;

/** Nearby parks: name and the number of cars free there. */
public class CarParkAdapter extends CommonAdapter<OpenParkBean.DataBean> {

    public CarParkAdapter(Context context, List<OpenParkBean.DataBean> parks, int layoutRes) {
        super(context, parks, layoutRes);
    }

    /**
     * layoutRes must contain tv_park_name and tv_vehicle_num; a vehicle count of 3 reads 3辆可用.
     */
    @Override
    public void convert(ViewHolder holder, OpenParkBean.DataBean park) {
        ((TextView) holder.getView(R.id.tv_park_name)).setText(park.getName());
        ((TextView) holder.getView(R.id.tv_vehicle_num)).setText(park.getVehicleNum() + "辆可用");
    }
}
