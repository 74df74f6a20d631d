/*
 * Binds the path "/customer/updateIdentityAuthentication" to a parser that reads the reply into a
 * StatusBean. The callback, requester and request type pass to the base model unchanged.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.StatusBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

public class UpdateDrivingAuthenticationModel extends AbstractStrPostModel{
    public UpdateDrivingAuthenticationModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/customer/updateIdentityAuthentication";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }
    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // The result type is the shared StatusBean, with no dedicated bean for this reply.
            return getBean(jsonStr, StatusBean.class);
        }
    }
}
