/*
 * Holds one bill as parsed from the reply; it has no setters, so only parsing fills it.
 */
package com.dalribex.template.bean;

/** Reply of /customer/billDetailContent: one wallet bill. */
public class AccountDtails2Bean extends StatusBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String payMoney;
        private String payDate;
        private String orderId;
        /**
         * payType, payMode and isSuccess are ints here, while ChargeListBean keeps payType as a
         * String.
         */
        private int payType;
        private int payMode;
        private int isSuccess;

        public String getPayMoney() { return payMoney; }
        public String getPayDate() { return payDate; }
        public String getOrderId() { return orderId; }
        public int getPayType() { return payType; }
        public int getPayMode() { return payMode; }
        public int getIsSuccess() { return isSuccess; }
    }
}
