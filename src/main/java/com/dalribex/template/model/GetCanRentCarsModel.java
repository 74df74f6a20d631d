/*
 * Binds the rentable car endpoint to AbstractStrPostModel with one override for the path, one for
 * a parser that produces CanRentCarsBean, and a constructor that only calls super.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.CanRentCarsBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Rentable car markers request; replies parse into CanRentCarsBean.
 */
public class GetCanRentCarsModel extends AbstractStrPostModel {

    public GetCanRentCarsModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        // Relative path under the vehicle group. This class adds no request fields of its own.
        return "/vehicle/canRentCarsNew";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            return getBean(jsonStr, CanRentCarsBean.class);
        }
    }
}
