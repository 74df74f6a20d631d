/*
 * Maps the review reply: DataBean carries a status String and a nested OrderCommentBean with the
 * score. Check orderComment for null before reading the score.
 */
package com.dalribex.template.bean;

/** Reply of /order/selectOrderReview. */
public class SelectOrderReviewBean extends StatusBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String status;
        private OrderCommentBean orderComment;

        public String getStatus() { return status; }
        public OrderCommentBean getOrderComment() { return orderComment; }

        public static class OrderCommentBean {
            private String score;

            public String getScore() { return score; }
        }
    }
}
