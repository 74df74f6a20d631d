/*
 * Maps the order detail into one flat DataBean with typed fields: texts as String, statuses,
 * counts and switches as int, money as double, timestamps as long, plus a list of insurance lines.
 * Because the numbers are primitives, a missing one reads as 0, not null, so a zero price can't be
 * told from an absent one. Nothing here computes a total; all figures come ready from the server.
 */
package com.dalribex.template.bean;

import java.util.List;

/** Reply of /order/getOrderDetail (as SetOrderDetailNewModel reads it). */
public class OrderDetailNewBean extends StatusBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String imgurl;
        private String modelname;
        private String carColor;
        private String platenumber;
        private String serialName;
        private String rentBranch;
        private String rentPosition;
        private String returnBranch;
        private String returnPosition;
        private String discountTime;
        private String nightMilesDiscount;
        private String dayMilesDiscount;
        private String deviceType;
        /**
         * orderstatus, mileage and ordertime are ints here, unlike the Strings of OrderDetailBean,
         * so they can be compared and summed directly.
         */
        private int orderstatus;
        private int milesDiscountCost;
        private int mileage;
        private int ordertime;
        /**
         * minConsumptionType and isevent are plain ints with no validation here; any meaning given
         * to their values lives in the code that reads them.
         */
        private int minConsumptionType;
        private int isevent;
        /**
         * nightStartTime and nightEndTime are ints taken as sent; nothing here checks that start
         * comes before end.
         */
        private int nightStartTime;
        private int nightEndTime;
        /**
         * All money values are doubles, so sums gather floating-point error, as in 0.1 + 0.2
         * giving 0.30000000000000004; round to two places before display or equality checks.
         */
        private double ordercostprice;
        private double orderprice;
        private double discountminmoney;
        private double discountmileagemoney;
        private double minutemoney;
        private double mileagemoney;
        private double discountNightPrice;
        private double nightPrice;
        private double dayPrice;
        private double discountDayPrice;
        private double mileageCost;
        private double ordertimeprice;
        private double minConsumption;
        /**
         * createdate, chargingstartdate and returnvehicledate are longs that read 0 when unset, so
         * check for 0 before formatting them as times.
         */
        private long createdate;
        private long chargingstartdate;
        private long returnvehicledate;
        /**
         * The list stays null until filled, so getOrderinsurance_0 must be null-checked before
         * iterating; the name keeps its underscore and digit as declared.
         */
        private List<Orderinsurance0Bean> orderinsurance_0;

        public String getImgurl() { return imgurl; }
        public String getModelname() { return modelname; }
        public String getCarColor() { return carColor; }
        public String getPlatenumber() { return platenumber; }
        public String getSerialName() { return serialName; }
        public String getRentBranch() { return rentBranch; }
        public String getRentPosition() { return rentPosition; }
        public String getReturnBranch() { return returnBranch; }
        public String getReturnPosition() { return returnPosition; }
        public String getDiscountTime() { return discountTime; }
        public String getNightMilesDiscount() { return nightMilesDiscount; }
        public String getDayMilesDiscount() { return dayMilesDiscount; }
        public String getDeviceType() { return deviceType; }
        public int getOrderstatus() { return orderstatus; }
        public int getMilesDiscountCost() { return milesDiscountCost; }
        public int getMileage() { return mileage; }
        public int getOrdertime() { return ordertime; }
        public int getMinConsumptionType() { return minConsumptionType; }
        public int getIsevent() { return isevent; }
        public int getNightStartTime() { return nightStartTime; }
        public int getNightEndTime() { return nightEndTime; }
        public double getOrdercostprice() { return ordercostprice; }
        public double getOrderprice() { return orderprice; }
        public double getDiscountminmoney() { return discountminmoney; }
        public double getDiscountmileagemoney() { return discountmileagemoney; }
        public double getMinutemoney() { return minutemoney; }
        public double getMileagemoney() { return mileagemoney; }
        public double getDiscountNightPrice() { return discountNightPrice; }
        public double getNightPrice() { return nightPrice; }
        public double getDayPrice() { return dayPrice; }
        public double getDiscountDayPrice() { return discountDayPrice; }
        public double getMileageCost() { return mileageCost; }
        public double getOrdertimeprice() { return ordertimeprice; }
        public double getMinConsumption() { return minConsumption; }
        public long getCreatedate() { return createdate; }
        public long getChargingstartdate() { return chargingstartdate; }
        public long getReturnvehicledate() { return returnvehicledate; }
        public List<Orderinsurance0Bean> getOrderinsurance_0() { return orderinsurance_0; }

        /**
         * Each insurance line holds a name, a double amount and a URL String; the amount needs the
         * same rounding care when added to the order's money.
         */
        public static class Orderinsurance0Bean {
            private String insurancename;
            private double insurancemoney;
            private String insuranceUrl;

            public String getInsurancename() { return insurancename; }
            public double getInsurancemoney() { return insurancemoney; }
            public String getInsuranceUrl() { return insuranceUrl; }
        }
    }
}
