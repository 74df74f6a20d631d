/*
 * Shows one coupon per row of layoutRes, filled by convert through the library's ViewHolder.
 */
package com.dalribex.template.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.CouponListBean;
import com.spi.library.adapter.CommonAdapter;
import com.spi.library.holder.ViewHolder;

import java.util.List;

/** The user's coupons: the amount of each. */
public class CouponAdapter extends CommonAdapter<CouponListBean.DataEntity.ListEntity> {

    public CouponAdapter(Context context, List<CouponListBean.DataEntity.ListEntity> coupons, int layoutRes) {
        super(context, coupons, layoutRes);
    }

    /**
     * couponMoney is shown exactly as the reply sent it, with no formatting. layoutRes must
     * contain tv_coupon_money.
     */
    @Override
    public void convert(ViewHolder holder, CouponListBean.DataEntity.ListEntity coupon) {
        ((TextView) holder.getView(R.id.tv_coupon_money)).setText(coupon.getCouponMoney());
    }
}
