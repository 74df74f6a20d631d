/*
 * Holds the order's state after a cancel request.
 */
package com.dalribex.template.bean;

/** Reply of /order/orderCancel. */
public class CancelOrderBean extends StatusBean {
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        private String orderState;
        /**
         * isCharge is a String, not a boolean.
         */
        private String isCharge;

        public String getOrderState() { return orderState; }
        public String getIsCharge() { return isCharge; }
    }
}
