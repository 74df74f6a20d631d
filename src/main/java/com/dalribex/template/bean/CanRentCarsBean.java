/*
 * Holds the cars to place on the map; data is the list itself, with no wrapper object.
 */
package com.dalribex.template.bean;

import java.util.List;

/** Reply of /vehicle/canRentCarsNew: the cars on the map. */
public class CanRentCarsBean extends StatusBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int id;
        private String lat;
        private String lng;
        /**
         * isOpenEvent is an int here, while GetCanCarListBean keeps it as a String.
         */
        private int isOpenEvent;

        public int getId() { return id; }
        public String getLat() { return lat; }
        public String getLng() { return lng; }
        public int getIsOpenEvent() { return isOpenEvent; }
    }
}
