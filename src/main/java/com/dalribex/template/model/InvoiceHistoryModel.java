/*
 * Gives AbstractStrPostModel the invoice history endpoint and a parser. The callback, requester
 * and request type pass to the base constructor unchanged, and no fields are kept.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.InvoiceHistoryBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Invoice applications made (a page); replies parse into InvoiceHistoryBean.
 */
public class InvoiceHistoryModel extends AbstractStrPostModel {

    public InvoiceHistoryModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        return "/customerInvoice/invoiceHistory";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            // getBean maps the reply JSON onto InvoiceHistoryBean. Paging, if any, is not handled
            // in this class.
            return getBean(jsonStr, InvoiceHistoryBean.class);
        }
    }
}
