/*
 * Ties "/sysGuide/customerGuideList" to a parser that produces a CustomerGuideBean, and forwards
 * the callback, requester and request type to the base model as given.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.CustomerGuideBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

public class SetCustomerGuideModel extends AbstractStrPostModel{

    public SetCustomerGuideModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/sysGuide/customerGuideList";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }
    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // The whole response string becomes a single CustomerGuideBean through getBean.
            return getBean(jsonStr,CustomerGuideBean.class);
        }
    }
}
