/*
 * Maps "interface/parkCategory" onto a parser that yields a ParkCategoryBean. The protected
 * constructor passes the base a null callback, a null requester and request type 0.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.ParkCategoryBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;

public class ParkCategoryModel extends AbstractStrPostModel {


    protected ParkCategoryModel() {
        super(null, null, 0);
    }
    /**
     *
     * 返回接口 路径
     * @return
     */
    @Override
    public String getApiPath() {
        return "interface/parkCategory";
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
     * The inner parser keeps no fields of its own, and each getDataParser call creates a new
     * instance.
     */
    private class DataParser extends BaseParser {

        /**
         * 返回解析javaBean
         *
         * @param jsonStr
         * @return
         */
        @Override
        public Object parserData(String jsonStr) {
            return getBean(jsonStr, ParkCategoryBean.class);
        }
    }
}
