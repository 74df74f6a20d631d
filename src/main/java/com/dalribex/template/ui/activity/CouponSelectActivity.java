/*
 * Asks for the coupons of the order in the "orderId" extra and shows them on a wheel, which
 * becomes visible only when there is at least one. Confirm reads the centre coupon, works out what
 * is left to pay and hands the results to a CouponSelectListener found on the activity stack. The
 * other button clears the coupon. Both buttons save the chosen position and close the page.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.CouponListBean;
import com.dalribex.template.listener.CouponSelectListener;
import com.dalribex.template.manager.ActivityStackManager;
import com.dalribex.template.model.CouponCountListModel;
import com.dalribex.template.prefs.AppPrefs;
import com.dalribex.template.utils.AppUtils;
import com.dalribex.template.utils.Md5Utils;
import com.dalribex.template.widget.CouponPickerView;

import commonlibrary.callback.NetDataCallback;
import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupons usable for the order in the "orderId" extra, on a wheel; "确定" takes the centre one.
 * The choice goes to the open pay screen through its CouponSelectListener: the coupon id, the
 * amount left to pay ("strActualPayPrice" less the coupon, not below 0) and the coupon text.
 */
public class CouponSelectActivity extends BaseActivity implements NetDataCallback, View.OnClickListener {

    private CouponPickerView couponPicker;
    // as the server sent them; the picker's own copy, which it turns in place
    private List<CouponListBean.DataEntity.ListEntity> coupons, wheel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_coupon_select);
        setContentView(R.layout.activity_coupon_select);
        couponPicker = (CouponPickerView) findViewById(R.id.cpv_coupon);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.tv_no_coupon).setOnClickListener(this);

        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("customerId", AppPrefs.getCustomerId());
        requestMap.put("token", Md5Utils.signRequest("/coupon/listV230", requestMap));
        requestMap.put("orderId", getIntent().getStringExtra("orderId"));
        // The layout id doubles as the request code. loadNetData handles only this reply, so it
        // casts without checking the code.
        new CouponCountListModel(this, requestMap, R.layout.activity_coupon_select);
    }

    @Override
    public void loadNetData(Object data, int requestCode) {
        CouponListBean bean = (CouponListBean) data;
        if ("10000".equals(bean.getCode())) {
            coupons = bean.getData().getList();
            // The wheel gets its own copy, so turning it never reorders coupons, whose indices are
            // what gets saved.
            couponPicker.setData(wheel = new ArrayList<>(coupons));
            // hidden till then: the wheel can't turn without coupons
            if (!wheel.isEmpty()) couponPicker.setVisibility(View.VISIBLE);
        } else {
            showToast(bean.getMessage());
        }
    }

    private void onCouponPicked() {
        // Read from the wheel's copy, because selectedIndex counts positions in the list the wheel
        // turns.
        CouponListBean.DataEntity.ListEntity coupon = wheel.get(couponPicker.selectedIndex);
        double price = Double.parseDouble(getIntent().getStringExtra("strActualPayPrice"));
        // For example, strActualPayPrice "30" with a coupon of "50" gives max(0, -20) = 0, and
        // with "10" it gives 20; formatMoney then turns the result into the shown amount.
        double payMoney = Math.max(0, price - Double.parseDouble(coupon.getCouponMoney()));
        // When no listener is found, the prices go nowhere, but the position is still saved and
        // the page still closes.
        CouponSelectListener listener = ActivityStackManager.getInstance().find(CouponSelectListener.class);
        if (listener != null) {
            listener.onCouponId(coupon.getId());
            listener.onMessageValue(AppUtils.formatMoney(payMoney));
            listener.onCouponText("¥" + coupon.getCouponMoney());
        }
        // The index in the server's order, not the wheel's.
        AppPrefs.saveSelectedCouponPosition(coupons.indexOf(coupon));
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // A hidden wheel means no coupons arrived, so confirm does nothing rather than read
            // from an empty list.
            if (couponPicker.getVisibility() == View.VISIBLE) onCouponPicked();
            return;
        }
        CouponSelectListener listener = ActivityStackManager.getInstance().find(CouponSelectListener.class);
        if (listener != null) {
            // A null id and the no-coupon text tell the pay screen that no coupon applies, and
            // position -1 records the same.
            listener.onCouponId(null);
            listener.onMessageValue(getString(R.string.no_coupon));
        }
        AppPrefs.saveSelectedCouponPosition(-1);
        finish();
    }
}
