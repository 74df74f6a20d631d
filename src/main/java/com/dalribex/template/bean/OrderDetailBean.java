/*
 * Maps the order detail mostly as Strings, while OrderDetailNewBean reads the same endpoint with
 * typed numbers, so a change in the reply's shape has to be made in both classes. Each order field
 * has a getter on the nested DataEntity.
 */
package com.dalribex.template.bean;

/** Reply of /order/getOrderDetail (as OrderDetailModel reads it). */
public class OrderDetailBean extends StatusBean {
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        private String id;
        private String vehicleid;
        /**
         * The three price fields are Strings, so any comparison or sum needs parsing first.
         */
        private String enterpriseOrderprice;
        private String orderprice;
        private String ordercostprice;
        private String mileage;
        private String ordertime;
        private String orderstatus;
        /**
         * milesDiscountCost is the only int field, so a missing value reads as 0.
         */
        private int milesDiscountCost;
        private String platenumber;
        private String modelname;
        /**
         * speakType is kept as a String with no check on its value.
         */
        private String speakType;

        public String getId() { return id; }
        public String getVehicleid() { return vehicleid; }
        public String getEnterpriseOrderprice() { return enterpriseOrderprice; }
        public String getOrderprice() { return orderprice; }
        public String getOrdercostprice() { return ordercostprice; }
        public String getMileage() { return mileage; }
        public String getOrdertime() { return ordertime; }
        public String getOrderstatus() { return orderstatus; }
        public int getMilesDiscountCost() { return milesDiscountCost; }
        public String getPlatenumber() { return platenumber; }
        public String getModelname() { return modelname; }
        public String getSpeakType() { return speakType; }
    }
}
