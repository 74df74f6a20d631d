/*
 * Gives AbstractStrPostModel the API path and the reply parser for the wallet bill detail request.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.AccountDtails2Bean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Wallet bill detail request; replies parse into AccountDtails2Bean.
 */
public class AccountDetailsModel extends AbstractStrPostModel {

    public AccountDetailsModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/customer/billDetailContent";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    /**
     * getDataParser builds a new parser on every call, and that parser turns the reply JSON into
     * an AccountDtails2Bean through BaseParser.getBean.
     */
    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            return getBean(jsonStr, AccountDtails2Bean.class);
        }
    }
}
