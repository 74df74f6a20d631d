/*
 * Binds the path "/customer/updateDrivingAuthentication" to a parser that reads the reply into a
 * StatusBean. The callback, requester and request type pass to the base model unchanged.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.StatusBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

public class UserTokenInfoComitModel extends AbstractStrPostModel {
    public UserTokenInfoComitModel( NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/customer/updateDrivingAuthentication";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }
    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // Only a status result comes back from this endpoint, parsed as the shared StatusBean.
            return getBean(jsonStr, StatusBean.class);
        }
    }
}
