/*
 * Maps the order list: DataEntity holds ListEntity rows, each with an order's id, status, creation
 * date, plate number, model name and price as Strings. No field of ListEntity holds the nested
 * PriceLogEntity; PriceDetailBean uses it for its lines.
 */
package com.dalribex.template.bean;

import java.util.List;

/** Reply of /order/getOrderList. */
public class OrderBean extends StatusBean {
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() { return list; }

        public static class ListEntity {
            private String id;
            /**
             * orderstatus is a String here while OrderDetailNewBean reads the same name as an int,
             * so compare each in its own type.
             */
            private String orderstatus;
            private String createdate;
            private String platenumber;
            private String modelname;
            private String orderprice;

            public String getId() { return id; }
            public String getOrderstatus() { return orderstatus; }
            public String getCreatedate() { return createdate; }
            public String getPlatenumber() { return platenumber; }
            public String getModelname() { return modelname; }
            public String getOrderprice() { return orderprice; }

            /**
             * Each price line pairs a type and its display text with a money amount, all Strings.
             */
            public static class PriceLogEntity {
                private String type;
                private String typeText;
                private String money;

                public String getType() { return type; }
                public String getTypeText() { return typeText; }
                public String getMoney() { return money; }
            }
        }
    }
}
