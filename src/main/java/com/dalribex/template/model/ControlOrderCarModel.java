/*
 * Request subclass for the car control call. It fixes the endpoint path and the reply type, while
 * the callback, requester and request type are stored only by the base constructor.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.ControlOrderCarBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Car control request (unlock or whistle); replies parse into ControlOrderCarBean.
 */
public class ControlOrderCarModel extends AbstractStrPostModel {

    public ControlOrderCarModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        // This class picks no action: it returns the same path whatever is asked of the car.
        return "/operation/lock";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            return getBean(jsonStr, ControlOrderCarBean.class);
        }
    }
}
