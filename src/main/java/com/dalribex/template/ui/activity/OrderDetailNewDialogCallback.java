/*
 * Dialog callback that, when a CommonDialog is confirmed, calls
 * OrderDetailNewActivity.onDialogConfirm with the activity captured at creation. The constructor
 * is private, so create builds every instance.
 */
package com.dalribex.template.ui.activity;

import com.spi.library.dialog.CommonDialog;

final class OrderDetailNewDialogCallback implements CommonDialog.Callback {
    private final OrderDetailNewActivity activity;

    private OrderDetailNewDialogCallback(OrderDetailNewActivity orderDetailNewActivity) {
        this.activity = orderDetailNewActivity;
    }

    public static CommonDialog.Callback create(OrderDetailNewActivity orderDetailNewActivity) {
        return new OrderDetailNewDialogCallback(orderDetailNewActivity);
    }

    @Override
    public void onConfirm() {
        OrderDetailNewActivity.onDialogConfirm(this.activity);
    }
}
