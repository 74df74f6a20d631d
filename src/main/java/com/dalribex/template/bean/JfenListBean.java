/*
 * Maps the points reply: DataEntity carries a total next to one page of ListEntity records, each
 * with a title, an integral amount and a creation date.
 */
package com.dalribex.template.bean;

import java.util.List;

/** Reply of /integral/integralList: the points total and a page of points records. */
public class JfenListBean extends StatusBean {
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        /**
         * total comes as its own String and is not derived from list, so don't recompute it from
         * the page's items.
         */
        private String total;
        private List<ListEntity> list;

        public String getTotal() { return total; }
        public List<ListEntity> getList() { return list; }

        public static class ListEntity {
            private String title;
            private String integral;
            private String createdate;

            public String getTitle() { return title; }
            public String getIntegral() { return integral; }
            public String getCreatedate() { return createdate; }
        }
    }
}
