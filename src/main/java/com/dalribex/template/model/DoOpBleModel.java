/*
 * Request subclass whose overrides give AbstractStrPostModel the Bluetooth log endpoint and a
 * parser that produces StatusBean. The constructor adds nothing to the base.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.StatusBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Uploads the Bluetooth operation log of an order; replies parse into StatusBean.
 */
public class DoOpBleModel extends AbstractStrPostModel {

    public DoOpBleModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        // Relative path under the order group. The log contents are not built in this class.
        return "/order/saveBluetoothVehicleLog";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            return getBean(jsonStr, StatusBean.class);
        }
    }
}
