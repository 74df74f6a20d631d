/*
 * Holds one page of wallet bills as parsed from the reply, with no setters.
 */
package com.dalribex.template.bean;

import java.util.List;

/** Reply of /customer/billList: a page of wallet bills. */
public class ChargeListBean extends StatusBean {
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() { return list; }

        public static class ListEntity {
            private String id;
            private String payMoney;
            private String payDate;
            /**
             * payType is a String here, while AccountDtails2Bean holds it as an int.
             */
            private String payType;

            public String getId() { return id; }
            public String getPayMoney() { return payMoney; }
            public String getPayDate() { return payDate; }
            public String getPayType() { return payType; }
        }
    }
}
