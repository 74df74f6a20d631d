/*
 * Supplies AbstractStrPostModel with the read-all message endpoint and a parser that produces
 * StatusBean. The constructor is a pass-through to super.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.StatusBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Marks all of the customer's messages read; replies parse into StatusBean.
 */
public class WebsiteLetterReadModel extends AbstractStrPostModel {

    public WebsiteLetterReadModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        // No message ids are set here; the path alone names the read-all call.
        return "/message/readAll";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // Only a status is read back.
            return getBean(jsonStr, StatusBean.class);
        }
    }
}
