package com.dalribex.template.model;

import com.dalribex.template.bean.LoginedBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;

public class RegisterModel extends AbstractStrPostModel {
    /**
     * Protected; the base gets a null callback, a null requester and request type 0.
     */
    protected RegisterModel() {
        super(null, null, 0);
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
            // Registration replies parse into LoginedBean, not StatusBean.
            return getBean(jsonStr, LoginedBean.class);
        }
    }
}
