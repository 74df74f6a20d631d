/*
 * Binds "/customer/doRegister" to a parser that decodes the reply as a LoginedBean rather than a
 * StatusBean, and forwards the constructor arguments to the base model.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.LoginedBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

public class RegisterModel extends AbstractStrPostModel {
    public RegisterModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }
    @Override
    public String getApiPath() {
        return "/customer/doRegister";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {
        @Override
        public Object parserData(String jsonStr) {
            // Whoever reads the parsed result of this model receives a LoginedBean.
            return getBean(jsonStr, LoginedBean.class);
        }
    }
}
