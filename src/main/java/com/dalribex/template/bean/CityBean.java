/*
 * Holds the city list as parsed from the reply; each entry has only an id and showname.
 */
package com.dalribex.template.bean;

import java.util.List;

/** Reply of /city/cityList; its items feed CityPickerView. */
public class CityBean extends StatusBean {
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() { return list; }

        public static class ListEntity {
            private String id;
            private String showname;

            public String getId() { return id; }
            public String getShowname() { return showname; }
        }
    }
}
