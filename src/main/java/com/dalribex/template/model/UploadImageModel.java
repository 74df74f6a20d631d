/*
 * Gives AbstractStrPostModel the image upload endpoint and a parser for its reply. The requester,
 * callback and request type are passed up untouched, and no fields are kept here.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.UploaderImageBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Image upload; the requester is an UpLoaderParam; replies parse into UploaderImageBean.
 */
public class UploadImageModel extends AbstractStrPostModel {

    public UploadImageModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/upload/uploadImage";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // The reply JSON maps onto UploaderImageBean through BaseParser.getBean. A new parser
            // is built on each getDataParser call.
            return getBean(jsonStr, UploaderImageBean.class);
        }
    }
}
