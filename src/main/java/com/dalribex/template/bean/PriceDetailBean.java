/*
 * Reuses OrderBean's nested PriceLogEntity for each line, so data is a list of type, typeText and
 * money Strings.
 */
package com.dalribex.template.bean;

import java.util.List;

/** Reply of /order/getPriceDetail: the price lines of an order. */
public class PriceDetailBean extends StatusBean {
    private List<OrderBean.DataEntity.ListEntity.PriceLogEntity> data;

    public List<OrderBean.DataEntity.ListEntity.PriceLogEntity> getData() { return data; }
}
