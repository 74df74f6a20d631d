/*
 * Request subclass that names the GPS city endpoint and supplies a parser. Nothing beyond the base
 * constructor's arguments is held.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.GpsCityBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Served city request of a point; replies parse into GpsCityBean.
 */
public class GpsModel extends AbstractStrPostModel {

    public GpsModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/city/gpsCity";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // BaseParser.getBean maps the reply onto GpsCityBean, which is a different type from
            // the CityBean that CityListModel returns.
            return getBean(jsonStr, GpsCityBean.class);
        }
    }
}
