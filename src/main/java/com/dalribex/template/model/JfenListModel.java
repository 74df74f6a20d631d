/*
 * Binds the points list endpoint to AbstractStrPostModel through path and parser overrides. The
 * three constructor arguments go to the base class as given.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.JfenListBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Points list request (a page); replies parse into JfenListBean.
 */
public class JfenListModel extends AbstractStrPostModel {

    public JfenListModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        // Relative path under the integral group. Page selection is not built in this class.
        return "/integral/integralList";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            return getBean(jsonStr, JfenListBean.class);
        }
    }
}
