/*
 * A request subclass of AbstractStrPostModel whose only logic is choosing a path and a parser. All
 * three constructor arguments pass straight to the base class.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.StatusBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Withdraws a deposit refund request; replies parse into StatusBean.
 */
public class CancleMemberModel extends AbstractStrPostModel {

    public CancleMemberModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/customer/cancelRequestMember";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // The reply is read only as a StatusBean, the same result type that CustomerFeedModel
            // and DoOpBleModel use.
            return getBean(jsonStr, StatusBean.class);
        }
    }
}
