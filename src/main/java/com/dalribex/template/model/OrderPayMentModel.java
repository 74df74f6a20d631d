/*
 * Binds "/consumption/doPayment" to a parser that produces an OrderPayMentBean, and forwards the
 * callback, requester and request type to the base model untouched.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.OrderPayMentBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

public class OrderPayMentModel extends AbstractStrPostModel {


    public OrderPayMentModel(NetDataCallback dataCallback, Object requester,
                             int requestType) {
        super(dataCallback, requester,  requestType);
    }

    @Override
    public String getApiPath() {
        return "/consumption/doPayment";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // PayCompanyModel parses "/consumption/doPayment4Ent" into this same bean type, so a
            // change to OrderPayMentBean affects both replies.
            return getBean(jsonStr, OrderPayMentBean.class);
        }
    }

}
