/*
 * Keeps the two flags ifreturnImg and iftakeImg as raw Strings in the nested DataBean, so any yes
 * or no reading of them is left to the caller.
 */
package com.dalribex.template.bean;

/** Reply of the take/return photo setting. */
public class GettakeReturnSettingBean extends StatusBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String ifreturnImg;
        private String iftakeImg;

        public String getIfreturnImg() { return ifreturnImg; }
        public String getIftakeImg() { return iftakeImg; }
    }
}
