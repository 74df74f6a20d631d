/*
 * Maps the navigation reply into one DataBean: an address and name, the pairs vlng/vlat and
 * mlng/mlat, latitude, longitude, radius, msource and parktype, plus a list of ListBean points.
 */
package com.dalribex.template.bean;

import java.util.List;

/** Reply of /carRental/navPosition: car, user and park positions. */
public class NavPositionBean extends StatusBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String address;
        private String name;
        /**
         * All coordinates and the radius are Strings; parse them before building map positions,
         * and expect parse errors on empty or missing values.
         */
        private String vlng;
        private String vlat;
        private String mlng;
        private String mlat;
        private String latitude;
        private String longitude;
        private String radius;
        /**
         * msource is the only int here, so it reads 0 when absent.
         */
        private int msource;
        private String parktype;
        private List<ListBean> list;

        public String getAddress() { return address; }
        public String getName() { return name; }
        public String getVlng() { return vlng; }
        public String getVlat() { return vlat; }
        public String getMlng() { return mlng; }
        public String getMlat() { return mlat; }
        public String getLatitude() { return latitude; }
        public String getLongitude() { return longitude; }
        public String getRadius() { return radius; }
        public int getMsource() { return msource; }
        public String getParktype() { return parktype; }
        public List<ListBean> getList() { return list; }

        /**
         * Each ListBean is a bare latitude and longitude pair of Strings, and the List keeps the
         * order the points arrive in.
         */
        public static class ListBean {
            private String latitude;
            private String longitude;

            public String getLatitude() { return latitude; }
            public String getLongitude() { return longitude; }
        }
    }
}
