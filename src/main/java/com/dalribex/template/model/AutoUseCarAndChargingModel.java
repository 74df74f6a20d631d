/*
 * Gives AbstractStrPostModel the API path and the reply parser for the request about the order in
 * use.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.AutoUseCarAndChargingBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * In-use order request; replies parse into AutoUseCarAndChargingBean.
 */
public class AutoUseCarAndChargingModel extends AbstractStrPostModel {

    public AutoUseCarAndChargingModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/order/autoUseCarAndCharging";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    /**
     * getDataParser builds a new parser on every call, and that parser turns the reply JSON into
     * an AutoUseCarAndChargingBean through BaseParser.getBean.
     */
    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            return getBean(jsonStr, AutoUseCarAndChargingBean.class);
        }
    }
}
