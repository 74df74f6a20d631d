/*
 * Binds the "/interface/orderCar" endpoint to a parser that turns the response JSON into an
 * OrderCarBean, overriding the two hooks the base model asks for.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.OrderCarBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;

public class OrderCarModel extends AbstractStrPostModel {
    /**
     * The constructor is protected, and it hands the base a null callback, a null requester and
     * request type 0.
     */
    protected OrderCarModel() {
        super(null, null, 0);
    }

    @Override
    public String getApiPath() {
        return "/interface/orderCar";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            return getBean(jsonStr, OrderCarBean.class);
        }
    }
}
