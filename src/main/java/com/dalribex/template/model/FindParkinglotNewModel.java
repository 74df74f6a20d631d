/*
 * Request subclass that tells AbstractStrPostModel which park list endpoint to call and how to
 * read the reply. It forwards its constructor arguments and stores nothing.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.FindParkinglotNewBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Park list request of a city; replies parse into FindParkinglotNewBean.
 */
public class FindParkinglotNewModel extends AbstractStrPostModel {

    public FindParkinglotNewModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/carRental/findParkinglotNew";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // BaseParser.getBean maps the full reply text onto FindParkinglotNewBean. A fresh
            // parser is created for each getDataParser call.
            return getBean(jsonStr, FindParkinglotNewBean.class);
        }
    }
}
