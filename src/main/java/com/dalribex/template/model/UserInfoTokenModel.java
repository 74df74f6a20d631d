/*
 * Binds "/customer/identityMessageNew" to a parser that produces a UserInfoTokenBean, and forwards
 * the callback, requester and request type to the base model as given.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.UserInfoTokenBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

public class UserInfoTokenModel extends AbstractStrPostModel{
    public UserInfoTokenModel( NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/customer/identityMessageNew";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }
    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // The reply is read as a UserInfoTokenBean, not as the StatusBean used by the model
            // that submits these details.
            return getBean(jsonStr,UserInfoTokenBean.class);
        }
    }
}
