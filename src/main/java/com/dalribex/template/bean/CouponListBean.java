/*
 * Holds one page of the user's coupons as parsed from the reply.
 */
package com.dalribex.template.bean;

import java.util.List;

/** Reply of /coupon/listV230. */
public class CouponListBean extends StatusBean {
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        /**
         * pageNumber is a String, so paging code must parse it before counting.
         */
        private String pageNumber;
        private List<ListEntity> list;

        public String getPageNumber() { return pageNumber; }
        public List<ListEntity> getList() { return list; }

        public static class ListEntity {
            private String id;
            /**
             * isUse is a String, so a check on it compares text.
             */
            private String isUse;
            private String couponMoney;

            public String getId() { return id; }
            public String getIsUse() { return isUse; }
            public String getCouponMoney() { return couponMoney; }
        }
    }
}
