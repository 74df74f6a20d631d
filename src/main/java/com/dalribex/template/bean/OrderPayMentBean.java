/*
 * One DataEntity holds the fields for several pay services, so a given reply may leave the fields
 * of the other services null.
 */
package com.dalribex.template.bean;

/** Reply of the payment requests: what the pay service needs. */
public class OrderPayMentBean extends StatusBean {
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        private String sign;
        private String tn;
        private String appid;
        private String amount;
        private String noncestr;
        private String orderId;
        private String orderSn;
        private String partnerid;
        private String prepayid;
        /**
         * All values, amount and timestamp included, are Strings and are handed on as text.
         */
        private String timestamp;
        /**
         * The field is named wx_package because package is a reserved word in Java and can't name
         * a field.
         */
        private String wx_package;

        public String getSign() { return sign; }
        public String getTn() { return tn; }
        public String getAppid() { return appid; }
        public String getAmount() { return amount; }
        public String getNoncestr() { return noncestr; }
        public String getOrderId() { return orderId; }
        public String getOrderSn() { return orderSn; }
        public String getPartnerid() { return partnerid; }
        public String getPrepayid() { return prepayid; }
        public String getTimestamp() { return timestamp; }
        public String getWx_package() { return wx_package; }
    }
}
