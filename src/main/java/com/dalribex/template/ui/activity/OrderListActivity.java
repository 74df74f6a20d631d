/*
 * Loads the logged-in customer's orders from the server once, when the screen is created, and
 * lists them. Each row shows the car model and plate, the creation time, a status label and the
 * price. onCreate builds and sends the request. The reply arrives in loadNetData, which keeps the
 * list in orders and binds it through a CommonAdapter. A row tap reads that same orders list by
 * position to open the order's detail, so a tapped row and the order it opens always come from one
 * list.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.OrderBean;
import com.dalribex.template.model.OrderModel;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.utils.AppUtils;
import com.dalribex.template.utils.Md5Utils;
import com.spi.library.adapter.CommonAdapter;
import com.spi.library.holder.ViewHolder;

import commonlibrary.callback.NetDataCallback;
import commonlibrary.volley.RequestMap;

import java.util.List;

/**
 * My orders, newest first; tapping one opens its detail.
 */
public class OrderListActivity extends BaseActivity implements NetDataCallback, AdapterView.OnItemClickListener {

    private ListView orderList;
    /**
     * Null until a successful reply arrives; onItemClick indexes it by row position, and rows
     * exist only once it is set.
     */
    private List<OrderBean.DataEntity.ListEntity> orders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_order_list);
        setContentView(R.layout.activity_order_list);
        orderList = (ListView) findViewById(R.id.lv_order);
        // The ListView shows tv_no_order while it has no adapter or an empty one, so the empty
        // text shows before the reply and also when the server returns no orders.
        orderList.setEmptyView(findViewById(R.id.tv_no_order));
        orderList.setOnItemClickListener(this);

        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("customerId", AppPrefs.getCustomerId());
        // The token is put last so that signRequest is given the map with customerId already in
        // it.
        requestMap.put("token", Md5Utils.signRequest("/order/getOrderList", requestMap));
        // The layout id serves as the request code; loadNetData ignores it because this screen
        // sends only one request.
        new OrderModel(this, requestMap, R.layout.activity_order_list);
    }

    @Override
    public void loadNetData(Object data, int requestCode) {
        OrderBean bean = (OrderBean) data;
        // Any code other than "10000" shows the server's message and leaves the list as it was.
        if (!"10000".equals(bean.getCode())) {
            showToast(bean.getMessage());
            return;
        }
        orders = bean.getData().getList();
        orderList.setAdapter(new CommonAdapter<OrderBean.DataEntity.ListEntity>(this, orders, R.layout.item_order) {
            @Override
            public void convert(ViewHolder holder, OrderBean.DataEntity.ListEntity order) {
                ((TextView) holder.getView(R.id.tv_order_car)).setText(order.getModelname() + " " + order.getPlatenumber());
                ((TextView) holder.getView(R.id.tv_order_time)).setText(AppUtils.formatDate(order.getCreatedate()));
                ((TextView) holder.getView(R.id.tv_order_status)).setText(statusText(order.getOrderstatus()));
                ((TextView) holder.getView(R.id.tv_order_price)).setText("¥" + order.getOrderprice());
            }
        });
    }

    /** The order states: 0 reserved, 10 in use, 20/30 to pay, 40 cancelled, 50 done. */
    private static String statusText(String status) {
        switch (status) {
            case "0":
                return "已预约";
            case "10":
                return "用车中";
            case "20":
            case "30":
                return "待支付";
            case "40":
                return "已取消";
            // Any status outside the listed ones, including unknown codes, shows as done.
            default:
                return "已完成";
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OrderDetailNewActivity.start(this, orders.get(position).getId(), false);
    }
}
