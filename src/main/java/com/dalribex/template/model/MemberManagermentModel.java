/*
 * Request subclass that gives AbstractStrPostModel the find user endpoint and a parser. Its
 * constructor only forwards the callback, requester and request type.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.MemberUserInfoBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * User info request; replies parse into MemberUserInfoBean.
 */
public class MemberManagermentModel extends AbstractStrPostModel {

    public MemberManagermentModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/customer/findUser";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // Whatever the class name says, BaseParser.getBean maps the reply onto
            // MemberUserInfoBean, the user info type.
            return getBean(jsonStr, MemberUserInfoBean.class);
        }
    }
}
