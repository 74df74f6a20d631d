/*
 * Gives AbstractStrPostModel the city list endpoint and a parser. It keeps no state beyond what
 * the base constructor receives.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.CityBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * The served cities; replies parse into CityBean.
 */
public class CityListModel extends AbstractStrPostModel {

    public CityListModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/city/cityList";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // The whole reply string is passed to BaseParser.getBean, which maps it onto CityBean.
            return getBean(jsonStr, CityBean.class);
        }
    }
}
