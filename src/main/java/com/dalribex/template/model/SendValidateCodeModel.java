/*
 * Binds "/customer/sendValidateCode" to a parser that reads the response into a StatusBean, and
 * forwards the callback, requester and request type to the base model.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.StatusBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

public class SendValidateCodeModel extends AbstractStrPostModel {

    public SendValidateCodeModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/customer/sendValidateCode";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }
    /**
     * The parser is stateless, and a new one is returned by each getDataParser call.
     */
    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            return getBean(jsonStr, StatusBean.class);
        }
    }
}
