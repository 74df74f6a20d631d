/*
 * Gives AbstractStrPostModel the API path and the reply parser for the account balance request.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.RechargeBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Account balance request; replies parse into RechargeBean.
 */
public class AccountInfoModel extends AbstractStrPostModel {

    public AccountInfoModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/sysSetting/rechargeInfo";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    /**
     * getDataParser builds a new parser on every call, and that parser turns the reply JSON into a
     * RechargeBean through BaseParser.getBean.
     */
    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            return getBean(jsonStr, RechargeBean.class);
        }
    }
}
