/*
 * Maps the invoiceable trips as a list of groups, each holding its own list of trip rows, and each
 * row repeats its month. The grouping comes from the server, not from this code. Callers walk
 * data, then invoiceList, then each group's list to reach single orders.
 */
package com.dalribex.template.bean;

import java.util.List;

/** Reply of /customerInvoice/invoiceQuery: invoiceable trips by month. */
public class InvoiceNewListBean extends StatusBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<InvoiceListBean> invoiceList;

        public List<InvoiceListBean> getInvoiceList() { return invoiceList; }

        public static class InvoiceListBean {
            private List<ListBean> list;

            public List<ListBean> getList() { return list; }

            public static class ListBean {
                private String orderId;
                /**
                 * orderCost is the only numeric field, a double, so summing selected trips works
                 * directly but gathers floating-point error; round before showing a total.
                 */
                private double orderCost;
                private String month;
                private String modelName;
                private String plateNumber;
                /**
                 * Both dates stay Strings in the server's own format.
                 */
                private String chargingStartDate;
                private String paymentDate;

                public String getOrderId() { return orderId; }
                public double getOrderCost() { return orderCost; }
                public String getMonth() { return month; }
                public String getModelName() { return modelName; }
                public String getPlateNumber() { return plateNumber; }
                public String getChargingStartDate() { return chargingStartDate; }
                public String getPaymentDate() { return paymentDate; }
            }
        }
    }
}
