/*
 * Tells whether the customer is a company customer through the String flag isCompanyCustomer,
 * compared as text, with companyName alongside it in DataBean.
 */
package com.dalribex.template.bean;

/** Reply of /customer/isCompanyCustomer. */
public class IsCompanyBean extends StatusBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String isCompanyCustomer;
        private String companyName;

        public String getIsCompanyCustomer() { return isCompanyCustomer; }
        public String getCompanyName() { return companyName; }
    }
}
