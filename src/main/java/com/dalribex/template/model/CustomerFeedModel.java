/*
 * Binds the fault report endpoint to AbstractStrPostModel by returning its relative path and a
 * parser. The callback, requester and request type are handed to the base unchanged.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.StatusBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Fault report request; replies parse into StatusBean.
 */
public class CustomerFeedModel extends AbstractStrPostModel {

    public CustomerFeedModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/customerFaultFeed/appearCustomerFaultFeed";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // Only a status comes back, so the reply is mapped onto StatusBean through
            // BaseParser.getBean.
            return getBean(jsonStr, StatusBean.class);
        }
    }
}
