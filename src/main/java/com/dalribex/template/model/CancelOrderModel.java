/*
 * Binds the order cancel endpoint to AbstractStrPostModel. The constructor only forwards its three
 * arguments, getApiPath gives the relative path, and the inner parser turns the reply text into a
 * CancelOrderBean.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.CancelOrderBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Order cancel request; replies parse into CancelOrderBean.
 */
public class CancelOrderModel extends AbstractStrPostModel {

    public CancelOrderModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/order/orderCancel";
    }

    @Override
    public BaseParser getDataParser() {
        // Each call builds a new parser with no fields, so no parse state is shared between
        // replies.
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            return getBean(jsonStr, CancelOrderBean.class);
        }
    }
}
