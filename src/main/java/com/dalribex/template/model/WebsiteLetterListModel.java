/*
 * Request subclass that gives AbstractStrPostModel the message list endpoint and a parser. The
 * callback, requester and request type are forwarded unchanged.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.WebsiteLetterBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Message list request (a page); replies parse into WebsiteLetterBean.
 */
public class WebsiteLetterListModel extends AbstractStrPostModel {

    public WebsiteLetterListModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/message/list";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // BaseParser.getBean maps the reply onto WebsiteLetterBean, the list type, while
            // WebsiteDelListModel maps a single message onto WebsiteLetterDetailBean.
            return getBean(jsonStr, WebsiteLetterBean.class);
        }
    }
}
