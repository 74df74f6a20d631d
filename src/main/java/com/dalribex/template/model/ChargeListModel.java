/*
 * Pairs the bill list endpoint with a parser for AbstractStrPostModel. The constructor forwards
 * the callback, requester and request type untouched, and nothing else is stored here.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.ChargeListBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Wallet bill list request (a page); replies parse into ChargeListBean.
 */
public class ChargeListModel extends AbstractStrPostModel {

    public ChargeListModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        // The path is relative, and this class adds no page parameters itself.
        return "/customer/billList";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            return getBean(jsonStr, ChargeListBean.class);
        }
    }
}
