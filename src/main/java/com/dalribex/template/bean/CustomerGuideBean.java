/*
 * Holds the user guide entries as parsed from the reply, each a title with its content.
 */
package com.dalribex.template.bean;

import java.util.List;

/** Reply of /sysGuide/customerGuideList: the user guide's entries. */
public class CustomerGuideBean extends StatusBean {
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() { return list; }

        public static class ListEntity {
            private String title;
            private String content;

            public String getTitle() { return title; }
            public String getContent() { return content; }
        }
    }
}
