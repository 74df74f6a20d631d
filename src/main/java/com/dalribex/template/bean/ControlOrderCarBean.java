/*
 * Holds the reply to a car control request; orderFinish is a String, not a boolean.
 */
package com.dalribex.template.bean;

/** Reply of /operation/lock (unlock or whistle). */
public class ControlOrderCarBean extends StatusBean {
    private DataEntity data;

    public DataEntity getData() { return data; }

    public static class DataEntity {
        private String orderFinish;

        public String getOrderFinish() { return orderFinish; }
    }
}
