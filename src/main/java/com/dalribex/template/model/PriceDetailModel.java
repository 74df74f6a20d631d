/*
 * Connects "/order/getPriceDetail" to a parser that yields a PriceDetailBean, and forwards the
 * callback, requester and request type to the base model unchanged.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.PriceDetailBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

public class PriceDetailModel extends AbstractStrPostModel{
    public PriceDetailModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/order/getPriceDetail";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // getBean from BaseParser does the JSON conversion; only the target class is chosen
            // here.
            return getBean(jsonStr, PriceDetailBean.class);
        }
    }
}
