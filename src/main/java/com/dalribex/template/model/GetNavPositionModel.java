/*
 * Gives AbstractStrPostModel the navigation position endpoint and a parser. The callback,
 * requester and request type pass through the constructor unchanged, and each getDataParser call
 * builds its own parser.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.NavPositionBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Navigation positions request of a car; replies parse into NavPositionBean.
 */
public class GetNavPositionModel extends AbstractStrPostModel {

    public GetNavPositionModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/carRental/navPosition";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // The reply JSON is mapped onto NavPositionBean by the getBean helper inherited from
            // BaseParser.
            return getBean(jsonStr, NavPositionBean.class);
        }
    }
}
