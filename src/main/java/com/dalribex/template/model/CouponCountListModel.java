/*
 * Connects the coupon list endpoint to AbstractStrPostModel through two overrides, the path and a
 * parser. The constructor passes its arguments up unchanged.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.CouponListBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Coupon list request; replies parse into CouponListBean.
 */
public class CouponCountListModel extends AbstractStrPostModel {

    public CouponCountListModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/coupon/listV230";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // Whatever the class name says, the reply is mapped onto CouponListBean, the coupon
            // list type, and not onto a count.
            return getBean(jsonStr, CouponListBean.class);
        }
    }
}
