/*
 * Its data is a list rather than an object, so getData returns the List of DataBean directly with
 * no wrapper level.
 */
package com.dalribex.template.bean;

import java.util.List;

/** Reply of /carRental/findParksByLnglat: parks near a point. */
public class OpenParkBean extends StatusBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String name;
        /**
         * vehicleNum and the coordinates are Strings; parse them before counting cars or placing
         * markers.
         */
        private String vehicleNum;
        private String latitude;
        private String longitude;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getVehicleNum() { return vehicleNum; }
        public String getLatitude() { return latitude; }
        public String getLongitude() { return longitude; }
    }
}
