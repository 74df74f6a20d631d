/*
 * Holds the state of the user's current order as parsed from the reply. Every field is a String,
 * and there are no setters.
 */
package com.dalribex.template.bean;

/** Reply of /order/autoUseCarAndCharging: the order in use. */
public class AutoUseCarAndChargingBean extends StatusBean {
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        /**
         * orderState is a String, so state checks compare text, not numbers.
         */
        private String orderState;
        private String vehicleId;
        private String speakType;
        /**
         * The position comes as two strings, which must be parsed to numbers before a LatLng can
         * be built.
         */
        private String lat;
        private String lng;
        private String rentPosition;
        private String parkingPic1;
        private String parkingPic2;
        private String parkingPic3;
        private String returnPic;
        private String returnImg1;
        private String returnImg2;
        private String vehileModePic;
        private String vehicleMode;
        private String plateNo;
        private String orderTime;
        /**
         * Timespans and end times arrive as strings, and nothing here fixes their unit or format,
         * so callers must parse them the way the reply sends them.
         */
        private String unpayTimespan;
        private String chargingTime;
        private String carColor;
        private String deviceType;
        /**
         * surplusDistance and cost are strings too, and need parsing before any arithmetic.
         */
        private String surplusDistance;
        private String chargingTimespan;
        private String remainingUnpayEndTime;
        private String remainingChargeEndTime;
        private String cost;

        public String getOrderState() { return orderState; }
        public String getVehicleId() { return vehicleId; }
        public String getSpeakType() { return speakType; }
        public String getLat() { return lat; }
        public String getLng() { return lng; }
        public String getRentPosition() { return rentPosition; }
        public String getParkingPic1() { return parkingPic1; }
        public String getParkingPic2() { return parkingPic2; }
        public String getParkingPic3() { return parkingPic3; }
        public String getReturnPic() { return returnPic; }
        public String getReturnImg1() { return returnImg1; }
        public String getReturnImg2() { return returnImg2; }
        public String getVehileModePic() { return vehileModePic; }
        public String getVehicleMode() { return vehicleMode; }
        public String getPlateNo() { return plateNo; }
        public String getOrderTime() { return orderTime; }
        public String getUnpayTimespan() { return unpayTimespan; }
        public String getChargingTime() { return chargingTime; }
        public String getCarColor() { return carColor; }
        public String getDeviceType() { return deviceType; }
        public String getSurplusDistance() { return surplusDistance; }
        public String getChargingTimespan() { return chargingTimespan; }
        public String getRemainingUnpayEndTime() { return remainingUnpayEndTime; }
        public String getRemainingChargeEndTime() { return remainingChargeEndTime; }
        public String getCost() { return cost; }
    }
}
