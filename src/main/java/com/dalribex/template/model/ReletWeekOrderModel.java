/*
 * Ties "/interface/weekorder/reletWeekOrder" to a parser that returns a ReletWeekOrderBean. The
 * callback, requester and request type are handed to the base model as given.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.ReletWeekOrderBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

public class ReletWeekOrderModel extends AbstractStrPostModel{


    public ReletWeekOrderModel( NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester,  requestType);
    }

    @Override
    public String getApiPath() {
        return "/interface/weekorder/reletWeekOrder";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // Only the target type is fixed here; getBean does the parsing.
            return getBean(jsonStr,ReletWeekOrderBean.class);
        }
    }
}
