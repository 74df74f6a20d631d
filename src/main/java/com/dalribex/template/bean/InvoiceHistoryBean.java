/*
 * Maps the history reply in three levels: the status from StatusBean, a DataEntity holding the
 * list, and one ListEntity per application.
 */
package com.dalribex.template.bean;

import java.util.List;

/** Reply of /customerInvoice/invoiceHistory: a page of invoice applications. */
public class InvoiceHistoryBean extends StatusBean {
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() { return list; }

        public static class ListEntity {
            /**
             * Money, title, email and date are all raw Strings, and amounts and dates are not
             * parsed here, so formatting and sorting stay with the caller.
             */
            private String money;
            private String title;
            private String email;
            private String date;

            public String getMoney() { return money; }
            public String getTitle() { return title; }
            public String getEmail() { return email; }
            public String getDate() { return date; }
        }
    }
}
