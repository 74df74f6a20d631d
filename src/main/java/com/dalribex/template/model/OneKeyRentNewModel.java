/*
 * Supplies AbstractStrPostModel with the one-key rent endpoint and a parser that produces
 * GetCanCarListBean. The constructor forwards its arguments and keeps nothing.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.GetCanCarListBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Rentable cars request (near a point or in a park); replies parse into GetCanCarListBean.
 */
public class OneKeyRentNewModel extends AbstractStrPostModel {

    public OneKeyRentNewModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        // One path is returned whatever search is made, and no request fields are chosen in this
        // class.
        return "/vehicle/oneKeyRentNew";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            return getBean(jsonStr, GetCanCarListBean.class);
        }
    }
}
