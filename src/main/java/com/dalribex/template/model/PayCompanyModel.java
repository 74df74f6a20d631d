/*
 * Binds "/consumption/doPayment4Ent" to a parser that decodes the reply into an OrderPayMentBean,
 * the same type OrderPayMentModel uses. The callback, requester and request type go straight to
 * the base model.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.OrderPayMentBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

public class PayCompanyModel extends AbstractStrPostModel {
    public PayCompanyModel(NetDataCallback dataCallback, Object requester,
                           int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/consumption/doPayment4Ent";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }
    /**
     * A new instance is created for each getDataParser call, and it carries no state.
     */
    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            return getBean(jsonStr, OrderPayMentBean.class);
        }
    }
}
