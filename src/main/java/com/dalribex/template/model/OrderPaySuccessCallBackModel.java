/*
 * Binds the "/city/gpsCity" path to a parser that reads the response into a StatusBean, the same
 * result type that several other models here use. The protected constructor gives the base a null
 * callback, a null requester and request type 0, so callers set none of these.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.StatusBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;

public class OrderPaySuccessCallBackModel extends AbstractStrPostModel {


    protected OrderPaySuccessCallBackModel() {
        super(null, null, 0);
    }

    /**
     * 返回解析器
     *
     * @return
     */
    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }


    /**
     * 返回接口 路径
     *
     * @return
     */
    @Override
    public String getApiPath() {
        return "/city/gpsCity";
    }

    private class DataParser extends BaseParser {

        /**
         * 返回解析javaBean
         *
         * @param jsonStr
         * @return
         */
        @Override
        public Object parserData(String jsonStr) {
            return getBean(jsonStr, StatusBean.class);
        }
    }
}
