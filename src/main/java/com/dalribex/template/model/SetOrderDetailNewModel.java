/*
 * Binds "/order/getOrderDetail", the same path OrderDetailModel uses, to a parser that yields an
 * OrderDetailNewBean instead. The choice of model therefore decides which bean reads the reply.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.OrderDetailNewBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

public class SetOrderDetailNewModel extends AbstractStrPostModel {
    public SetOrderDetailNewModel( NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/order/getOrderDetail";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }
    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // OrderDetailModel reads this same endpoint into OrderDetailBean; here the target is
            // OrderDetailNewBean.
            return getBean(jsonStr,OrderDetailNewBean.class);
        }
    }
}
