/*
 * Request subclass that names the order image endpoint and supplies a parser. The base constructor
 * receives the callback, requester and request type unchanged.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.StatusBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Saves an order's two car photos (type 1 before unlocking, 2 at return); replies parse into
 * StatusBean.
 */
public class SaveOrderImgModel extends AbstractStrPostModel {

    public SaveOrderImgModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        // The photo type and images are not set in this class; it only returns the relative path.
        return "/order/saveOrderImg";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // Only a status comes back, and it is mapped onto StatusBean.
            return getBean(jsonStr, StatusBean.class);
        }
    }
}
