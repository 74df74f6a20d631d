/*
 * Binds "/customer/requestCancelMember" to a parser that produces a ReturnPaymentBean. The
 * callback, requester and request type are forwarded unchanged to the base model.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.ReturnPaymentBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

public class ReturnPaymentModel extends AbstractStrPostModel {


    public ReturnPaymentModel( NetDataCallback dataCallback, Object requester,
                               int requestType) {
        super(dataCallback, requester,  requestType);
    }

    @Override
    public String getApiPath() {
        return "/customer/requestCancelMember";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // The reply is read as ReturnPaymentBean, not as the StatusBean that many of these
            // models use.
            return getBean(jsonStr,ReturnPaymentBean.class);
        }
    }
}
