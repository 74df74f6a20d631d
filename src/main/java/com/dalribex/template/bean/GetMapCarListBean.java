/*
 * Declares only nested types and no fields, so it carries no data of its own.
 */
package com.dalribex.template.bean;

/** Car list of the map (only its park item type is declared). */
public class GetMapCarListBean {

    public static class DataBean {

        public static class ParkingListBean {
        }
    }
}
