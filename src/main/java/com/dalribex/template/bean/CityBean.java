package com.dalribex.template.bean;

import java.util.List;

/** A city list reply; its items feed CityPickerView. */
public class CityBean extends StatusBean {
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() { return list; }

        public static class ListEntity {
            private String showname;

            public String getShowname() { return showname; }
        }
    }
}
