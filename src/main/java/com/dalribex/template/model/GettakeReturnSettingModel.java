/*
 * Gives AbstractStrPostModel the take and return setting endpoint and a parser. The callback,
 * requester and request type are forwarded to the base constructor without change.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.GettakeReturnSettingBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Take/return photo setting request; replies parse into GettakeReturnSettingBean.
 */
public class GettakeReturnSettingModel extends AbstractStrPostModel {

    public GettakeReturnSettingModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/sysSetting/gettakeReturnSetting";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // The reply JSON maps onto GettakeReturnSettingBean through BaseParser.getBean.
            // DataParser itself keeps no state, so a fresh one per call shares nothing between
            // replies.
            return getBean(jsonStr, GettakeReturnSettingBean.class);
        }
    }
}
