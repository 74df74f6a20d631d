/*
 * Binds "/integral/couponSpend" to a parser that decodes the reply as a StatusBean, and forwards
 * the callback, requester and request type to the base model unchanged.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.StatusBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

public class SendCouponModel extends AbstractStrPostModel{


    public SendCouponModel( NetDataCallback dataCallback, Object requester,
                            int requestType) {
        super(dataCallback, requester,  requestType);
    }

    @Override
    public String getApiPath() {
        return "/integral/couponSpend";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // The result type is the shared StatusBean, so a change to that bean affects this
            // reply too.
            return getBean(jsonStr, StatusBean.class);
        }
    }
}
