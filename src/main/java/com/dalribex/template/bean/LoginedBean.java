/*
 * Returns the customerId and customerToken Strings in DataEntity; nothing here stores the token,
 * so whoever reads the reply must keep it.
 */
package com.dalribex.template.bean;

/** Reply of /customer/doRegister: the customer who logged in. */
public class LoginedBean extends StatusBean {
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        private String customerId;
        private String customerToken;

        public String getCustomerId() { return customerId; }
        public String getCustomerToken() { return customerToken; }
    }
}
