/*
 * Holds the list of ads parsed from the reply, read only through getters.
 */
package com.dalribex.template.bean;

import java.util.List;

/** Reply of /advertisement/advertisementList. */
public class AdveriseBean extends StatusBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() { return list; }

        public static class ListBean {
            /**
             * Only the Android image URL of each ad is kept.
             */
            private String androidImgUrl;

            public String getAndroidImgUrl() { return androidImgUrl; }
        }
    }
}
