/*
 * Binds "/order/selectOrderReview" to a parser that produces a SelectOrderReviewBean, and forwards
 * the callback, requester and request type to the base model unchanged.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.SelectOrderReviewBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

public class SetSelectOrderReviewModel extends AbstractStrPostModel {
    public SetSelectOrderReviewModel( NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/order/selectOrderReview";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }
    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // getBean performs the conversion; only the target type SelectOrderReviewBean is
            // chosen here.
            return getBean(jsonStr,SelectOrderReviewBean.class);
        }
    }
}
