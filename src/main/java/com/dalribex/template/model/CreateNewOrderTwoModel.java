/*
 * Request subclass that names the new order endpoint and supplies a parser for its reply. Beyond
 * forwarding its three constructor arguments to AbstractStrPostModel, it holds nothing.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.CreateNewOrderTwoBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * New order request; replies parse into CreateNewOrderTwoBean.
 */
public class CreateNewOrderTwoModel extends AbstractStrPostModel {

    public CreateNewOrderTwoModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/order/submitNewOrder";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // getBean maps the reply JSON onto CreateNewOrderTwoBean. A new DataParser is made for
            // each getDataParser call.
            return getBean(jsonStr, CreateNewOrderTwoBean.class);
        }
    }
}
