/*
 * Binds "/order/orderReview" to a parser that reads the reply into a StatusBean, and passes the
 * callback, requester and request type through to the base model.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.StatusBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

public class ReviewModel extends  AbstractStrPostModel {
    public ReviewModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/order/orderReview";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // StatusBean is the result type shared with several other models in this package.
            return getBean(jsonStr, StatusBean.class);
        }
    }
}
