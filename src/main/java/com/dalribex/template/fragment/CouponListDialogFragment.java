package com.dalribex.template.fragment;

import android.support.v4.app.DialogFragment;

/**
 * The pay screen's slot for a coupon picker dialog; it is never shown, as the coupons are picked
 * in CouponSelectActivity.
 */
public class CouponListDialogFragment extends DialogFragment {
}
