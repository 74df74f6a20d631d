/*
 * Gives AbstractStrPostModel the API path and the reply parser for the advertisement list request.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.AdveriseBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Advertisement list request (by imagesType); replies parse into AdveriseBean.
 */
public class AdveriseModel extends AbstractStrPostModel {

    public AdveriseModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/advertisement/advertisementList";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    /**
     * getDataParser builds a new parser on every call, and that parser turns the reply JSON into
     * an AdveriseBean, whose list feeds AdversimentDialog.
     */
    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            return getBean(jsonStr, AdveriseBean.class);
        }
    }
}
