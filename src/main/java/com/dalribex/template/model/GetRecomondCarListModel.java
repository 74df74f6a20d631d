/*
 * Request subclass that pairs the parks-by-location endpoint with a parser. Its constructor
 * forwards all three arguments to AbstractStrPostModel and keeps no fields.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.OpenParkBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Parks near a point request; replies parse into OpenParkBean.
 */
public class GetRecomondCarListModel extends AbstractStrPostModel {

    public GetRecomondCarListModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/carRental/findParksByLnglat";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // Whatever the class name suggests, the reply is mapped onto OpenParkBean, which
            // matches the findParksByLnglat path rather than a car list type.
            return getBean(jsonStr, OpenParkBean.class);
        }
    }
}
