/*
 * Binds the message detail endpoint to AbstractStrPostModel, with a parser that maps the reply
 * onto WebsiteLetterDetailBean. The constructor only calls super.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.WebsiteLetterDetailBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Message detail request; replies parse into WebsiteLetterDetailBean.
 */
public class WebsiteDelListModel extends AbstractStrPostModel {

    public WebsiteDelListModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        // Whatever the class name suggests, this path is the message detail call, not a delete or
        // a list.
        return "/message/detail";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            return getBean(jsonStr, WebsiteLetterDetailBean.class);
        }
    }
}
