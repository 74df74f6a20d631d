/*
 * Holds a reply whose data is a plain String instead of a nested object.
 */
package com.dalribex.template.bean;

/** Reply of /coupon/exchange and /coupon/exchageWithoutCoupon. */
public class CouponStatusBean extends StatusBean {
    private String data;

    public String getData() { return data; }
}
