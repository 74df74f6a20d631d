/*
 * Ties "/order/getOrderDetail" to a parser that produces an OrderDetailBean, and passes the
 * caller's callback, requester and request type to the base model unchanged.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.OrderDetailBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

public class OrderDetailModel extends AbstractStrPostModel{


    public OrderDetailModel( NetDataCallback dataCallback, Object requester,
                             int requestType) {
        super(dataCallback, requester,  requestType);
    }

    @Override
    public String getApiPath() {
        return "/order/getOrderDetail";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    /**
     * The parser keeps no state, and getDataParser returns a new one on each call; all conversion
     * is left to getBean.
     */
    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            return getBean(jsonStr,OrderDetailBean.class);
        }
    }
}
