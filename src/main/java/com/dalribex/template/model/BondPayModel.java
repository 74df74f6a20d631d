/*
 * Supplies AbstractStrPostModel with the two things it asks of a subclass: the endpoint path and a
 * parser for the reply. The callback, requester and request type go to the base constructor
 * unchanged.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.OrderPayMentBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Deposit payment request; replies parse into OrderPayMentBean.
 */
public class BondPayModel extends AbstractStrPostModel {

    public BondPayModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/consumption/bondPay";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // getBean, inherited from BaseParser, maps the reply JSON text onto OrderPayMentBean.
            return getBean(jsonStr, OrderPayMentBean.class);
        }
    }
}
