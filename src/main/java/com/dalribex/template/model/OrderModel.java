/*
 * Binds "/order/getOrderList" to a parser that maps the response JSON onto an OrderBean, and
 * forwards the callback, requester and request type to the base model as given.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.OrderBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

public class OrderModel extends AbstractStrPostModel {

    public OrderModel(NetDataCallback dataCallback, Object requester,
                      int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/order/getOrderList";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // BaseParser's getBean does the JSON conversion; this class only fixes the target
            // type.
            return getBean(jsonStr, OrderBean.class);
        }
    }

}
