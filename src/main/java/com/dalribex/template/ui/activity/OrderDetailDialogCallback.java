/*
 * Dialog callback that, when a CommonDialog is confirmed, calls
 * OrderDetailActivity1.onDialogConfirm with the activity captured at creation. Instances come only
 * from create.
 */
package com.dalribex.template.ui.activity;

import com.spi.library.dialog.CommonDialog;

final class OrderDetailDialogCallback implements CommonDialog.Callback {
    private final OrderDetailActivity1 activity;

    private OrderDetailDialogCallback(OrderDetailActivity1 orderDetailActivity1) {
        this.activity = orderDetailActivity1;
    }

    public static CommonDialog.Callback create(OrderDetailActivity1 orderDetailActivity1) {
        return new OrderDetailDialogCallback(orderDetailActivity1);
    }

    @Override
    public void onConfirm() {
        OrderDetailActivity1.onDialogConfirm(this.activity);
    }
}
