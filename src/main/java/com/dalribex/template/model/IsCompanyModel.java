/*
 * Request subclass that supplies the company customer endpoint and a parser to
 * AbstractStrPostModel. Its constructor is a plain pass-through to super.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.IsCompanyBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Company customer request; replies parse into IsCompanyBean.
 */
public class IsCompanyModel extends AbstractStrPostModel {

    public IsCompanyModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/customer/isCompanyCustomer";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // The reply is mapped onto IsCompanyBean by BaseParser.getBean. Reading the result is
            // left to whoever receives the callback.
            return getBean(jsonStr, IsCompanyBean.class);
        }
    }
}
