/*
 * Twin of ExchangeCouponModel with a different endpoint: it has the same base class, the same
 * forwarding constructor, and a parser that maps the reply onto CouponStatusBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.CouponStatusBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Coupon exchange request, confirmed; replies parse into CouponStatusBean.
 */
public class ExchangeWithoutCouponModel extends AbstractStrPostModel {

    public ExchangeWithoutCouponModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        // The path string is the only thing that separates this class from ExchangeCouponModel.
        // Changing it changes which server route is called.
        return "/coupon/exchageWithoutCoupon";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            return getBean(jsonStr, CouponStatusBean.class);
        }
    }
}
