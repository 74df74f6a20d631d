/*
 * Carries the server's city match as a nested DataEntity with id and showname Strings; getData may
 * be null, so check it before reading the city.
 */
package com.dalribex.template.bean;

/** Reply of /city/gpsCity: the served city at a point. */
public class GpsCityBean extends StatusBean {
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        private String id;
        private String showname;

        public String getId() { return id; }
        public String getShowname() { return showname; }
    }
}
