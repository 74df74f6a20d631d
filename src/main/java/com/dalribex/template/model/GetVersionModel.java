/*
 * Binds the channel client endpoint to AbstractStrPostModel through a path override and a parser
 * override. The constructor only calls super with its arguments.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.GetVersionBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Client settings request; replies parse into GetVersionBean.
 */
public class GetVersionModel extends AbstractStrPostModel {

    public GetVersionModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/version/channelClient";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // getBean maps the reply text onto GetVersionBean. A new parser is built on each
            // getDataParser call.
            return getBean(jsonStr, GetVersionBean.class);
        }
    }
}
