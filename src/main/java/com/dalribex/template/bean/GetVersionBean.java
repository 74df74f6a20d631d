/*
 * Holds the client settings reply: status code and message come from StatusBean, and the settings
 * sit in a nested DataBean reached through getData.
 */
package com.dalribex.template.bean;

/** Reply of /version/channelClient: client settings. */
public class GetVersionBean extends StatusBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Every setting is kept as a String exactly as sent, counts and flags such as
         * cancelOrderCount and ifApprovePassDeposit included, so callers parse or compare the text
         * themselves.
         */
        private String customerHotline;
        private String cancelOrderCount;
        private String ifApprovePassDeposit;
        private String depositText;
        private String authenDay;

        public String getCustomerHotline() { return customerHotline; }
        public String getCancelOrderCount() { return cancelOrderCount; }
        public String getIfApprovePassDeposit() { return ifApprovePassDeposit; }
        public String getDepositText() { return depositText; }
        public String getAuthenDay() { return authenDay; }
    }
}
