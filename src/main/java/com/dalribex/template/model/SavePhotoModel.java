/*
 * Binds "/customer/saveHeadImg" to a parser that reads the reply into a StatusBean, and passes the
 * callback, requester and request type through to the base model.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.StatusBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

public class SavePhotoModel extends  AbstractStrPostModel {
    public SavePhotoModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/customer/saveHeadImg";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // Only a StatusBean comes back, with no dedicated bean for this reply.
            return getBean(jsonStr, StatusBean.class);
        }
    }
}
