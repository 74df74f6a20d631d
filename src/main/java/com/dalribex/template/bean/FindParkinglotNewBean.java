/*
 * Holds a city's parks. Each park has a centre, a radius, a car count and a list of points, with
 * all coordinates as Strings.
 */
package com.dalribex.template.bean;

import java.util.List;

/** Reply of the park list: the parks of a city with their areas. */
public class FindParkinglotNewBean extends StatusBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int id;
        private int vehicleNum;
        private String latitude;
        private String longitude;
        /**
         * parktype and vehicleNum are ints, while every coordinate and the radius are Strings that
         * need parsing.
         */
        private int parktype;
        private String radius;
        /**
         * Each ListBean is one point of the park's area, in the order the reply gives them.
         */
        private List<ListBean> list;

        public int getId() { return id; }
        public int getVehicleNum() { return vehicleNum; }
        public String getLatitude() { return latitude; }
        public String getLongitude() { return longitude; }
        public int getParktype() { return parktype; }
        public String getRadius() { return radius; }
        public List<ListBean> getList() { return list; }

        public static class ListBean {
            private String latitude;
            private String longitude;

            public String getLatitude() { return latitude; }
            public String getLongitude() { return longitude; }
        }
    }
}
