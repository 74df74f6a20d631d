/*
 * Holds the cars open to rent, each with its position, addresses, prices, night and day rates,
 * photos, and insurance and service options. ListBean and ServiceEnty are Serializable, so a
 * chosen car can be passed as a Serializable extra in an Intent or Bundle. Every car field is a
 * String or a list of ServiceEnty.
 */
package com.dalribex.template.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of the rentable-car list: each car with its prices and insurance options. */
public class GetCanCarListBean extends StatusBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * isCanOrder is a String and sits at list level, not on each car.
         */
        private String isCanOrder;
        private List<ListBean> list;

        public String getIsCanOrder() { return isCanOrder; }
        public List<ListBean> getList() { return list; }

        public static class ListBean implements Serializable {
            private String id;
            private String latitude;
            private String longitude;
            private String carAddress;
            private String branchAddress;
            private String branchPosition;
            /**
             * All prices, discounts and amounts are Strings and must be parsed before any
             * arithmetic.
             */
            private String minutePrice;
            private String kmsPrice;
            private String discountMinutePrice;
            private String discountKmsPrice;
            private String nightRentPrice;
            private String dayRentPrice;
            private String nightMoney;
            private String fullDayMoney;
            private String nightMilesDiscount;
            private String dayMilesDiscount;
            /**
             * nightStratTime keeps the spelling of its getter. Night start and end come as Strings
             * with no format fixed here.
             */
            private String nightStratTime;
            private String nightEndTime;
            private String eventName;
            /**
             * isOpenEvent is a String here but an int in CanRentCarsBean.
             */
            private String isOpenEvent;
            private String nondeductiblePrice;
            private String driverInsurancePrice;
            /**
             * minConsumptionType and minConsumption come as a pair of Strings.
             */
            private String minConsumptionType;
            private String minConsumption;
            /**
             * returnImg1 and returnImg2 also appear in AutoUseCarAndChargingBean.
             */
            private String returnImg1;
            private String returnImg2;
            private String vehiclePositionImgUrl;
            private String pic1;
            private String pic2;
            private String pic3;
            private String categoryImg;
            private String carNum;
            private String categoryName;
            private String carLife;
            private String carColor;
            /**
             * insuranceList and serviceList share the ServiceEnty type, so one entry shape covers
             * both.
             */
            private List<ServiceEnty> insuranceList;
            private List<ServiceEnty> serviceList;

            public String getId() { return id; }
            public String getLatitude() { return latitude; }
            public String getLongitude() { return longitude; }
            public String getCarAddress() { return carAddress; }
            public String getBranchAddress() { return branchAddress; }
            public String getBranchPosition() { return branchPosition; }
            public String getMinutePrice() { return minutePrice; }
            public String getKmsPrice() { return kmsPrice; }
            public String getDiscountMinutePrice() { return discountMinutePrice; }
            public String getDiscountKmsPrice() { return discountKmsPrice; }
            public String getNightRentPrice() { return nightRentPrice; }
            public String getDayRentPrice() { return dayRentPrice; }
            public String getNightMoney() { return nightMoney; }
            public String getFullDayMoney() { return fullDayMoney; }
            public String getNightMilesDiscount() { return nightMilesDiscount; }
            public String getDayMilesDiscount() { return dayMilesDiscount; }
            public String getNightStratTime() { return nightStratTime; }
            public String getNightEndTime() { return nightEndTime; }
            public String getEventName() { return eventName; }
            public String getIsOpenEvent() { return isOpenEvent; }
            public String getNondeductiblePrice() { return nondeductiblePrice; }
            public String getDriverInsurancePrice() { return driverInsurancePrice; }
            public String getMinConsumptionType() { return minConsumptionType; }
            public String getMinConsumption() { return minConsumption; }
            public String getReturnImg1() { return returnImg1; }
            public String getReturnImg2() { return returnImg2; }
            public String getVehiclePositionImgUrl() { return vehiclePositionImgUrl; }
            public String getPic1() { return pic1; }
            public String getPic2() { return pic2; }
            public String getPic3() { return pic3; }
            public String getCategoryImg() { return categoryImg; }
            public String getCarNum() { return carNum; }
            public String getCategoryName() { return categoryName; }
            public String getCarLife() { return carLife; }
            public String getCarColor() { return carColor; }
            public List<ServiceEnty> getInsuranceList() { return insuranceList; }
            public List<ServiceEnty> getServiceList() { return serviceList; }
        }
    }

    /**
     * Nested in the outer class rather than in ListBean, so it is named
     * GetCanCarListBean.ServiceEnty.
     */
    public static class ServiceEnty implements Serializable {
        private String id;
        private String insuranceName;
        private String insuranceMoney;
        /**
         * chargingMode and insuranceMoney are Strings with no unit fixed here.
         */
        private String chargingMode;
        /**
         * isShowInApp is a String, so a check on it compares text.
         */
        private String isShowInApp;
        private String insuranceUrl;

        public String getId() { return id; }
        /**
         * Only id and insuranceName have setters, so only those two can be changed in code after
         * parsing.
         */
        public void setId(String id) { this.id = id; }
        public String getInsuranceName() { return insuranceName; }
        public void setInsuranceName(String insuranceName) { this.insuranceName = insuranceName; }
        public String getInsuranceMoney() { return insuranceMoney; }
        public String getChargingMode() { return chargingMode; }
        public String getIsShowInApp() { return isShowInApp; }
        public String getInsuranceUrl() { return insuranceUrl; }
    }
}
