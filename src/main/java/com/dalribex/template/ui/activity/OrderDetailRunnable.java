/*
 * Runnable that calls runScheduledTask on the OrderDetailActivity1 fixed at creation. Each run
 * repeats the call, and the call goes through an instance method rather than a static helper.
 */
package com.dalribex.template.ui.activity;

final class OrderDetailRunnable implements Runnable {
    private final OrderDetailActivity1 activity;

    private OrderDetailRunnable(OrderDetailActivity1 orderDetailActivity1) {
        this.activity = orderDetailActivity1;
    }

    public static Runnable create(OrderDetailActivity1 orderDetailActivity1) {
        return new OrderDetailRunnable(orderDetailActivity1);
    }

    @Override
    public void run() {
        this.activity.runScheduledTask();
    }
}
