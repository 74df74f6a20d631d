/*
 * Click listener bound at creation to one OrderDetailActivity1. Each click passes that activity
 * and the clicked view to OrderDetailActivity1.onViewClick. Instances come only from create.
 */
package com.dalribex.template.ui.activity;

import android.view.View;

final class OrderDetailClickListener implements View.OnClickListener {
    private final OrderDetailActivity1 activity;

    private OrderDetailClickListener(OrderDetailActivity1 orderDetailActivity1) {
        this.activity = orderDetailActivity1;
    }

    public static View.OnClickListener create(OrderDetailActivity1 orderDetailActivity1) {
        return new OrderDetailClickListener(orderDetailActivity1);
    }

    @Override
    public void onClick(View view) {
        OrderDetailActivity1.onViewClick(this.activity, view);
    }
}
