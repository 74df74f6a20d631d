/*
 * Maps the message list as a DataEntity holding ListEntity items. ListEntity implements
 * Serializable so one item can ride in an Intent extra or Bundle; it declares no serialVersionUID,
 * so the default computed one is used.
 */
package com.dalribex.template.bean;

import java.io.Serializable;
import java.util.List;

/** A message list reply; an item travels to the detail screen. */
public class WebsiteLetterBean extends StatusBean {
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() { return list; }

        public static class ListEntity implements Serializable {
            private String id;
            private String title;
            private String createdate;
            /**
             * isRead is a String, so the read flag is compared as text.
             */
            private String isRead;

            public String getId() { return id; }
            public String getTitle() { return title; }
            public String getCreatedate() { return createdate; }
            public String getIsRead() { return isRead; }
        }
    }
}
