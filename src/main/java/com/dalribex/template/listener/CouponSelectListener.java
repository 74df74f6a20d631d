/*
 * Passes a coupon choice back to the caller: the resulting amount, the coupon's text and the
 * coupon's id.
 */
package com.dalribex.template.listener;

/** Reports the coupon chosen for an order payment. */
public interface CouponSelectListener {

    /** The amount to pay with the coupon, or "不使用优惠券" when none is used. */
    void onMessageValue(String value);

    void onCouponText(String text);

    void onCouponId(String couponId);
}
