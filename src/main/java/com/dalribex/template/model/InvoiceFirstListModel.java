/*
 * Binds the invoice query endpoint to AbstractStrPostModel, with a parser that maps replies onto
 * InvoiceNewListBean. The constructor only forwards its arguments.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.InvoiceNewListBean;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.net.BaseParser;
import commonlibrary.net.NetDataCallback;

/**
 * Invoiceable trips request; replies parse into InvoiceNewListBean.
 */
public class InvoiceFirstListModel extends AbstractStrPostModel {

    public InvoiceFirstListModel(NetDataCallback dataCallback, Object requester, int requestType) {
        super(dataCallback, requester, requestType);
    }

    @Override
    public String getApiPath() {
        // Relative path under the customer invoice group, the same prefix InvoiceHistoryModel
        // uses. This class adds no request fields.
        return "/customerInvoice/invoiceQuery";
    }

    @Override
    public BaseParser getDataParser() {
        return new DataParser();
    }

    private class DataParser extends BaseParser {

        @Override
        public Object parserData(String jsonStr) {
            return getBean(jsonStr, InvoiceNewListBean.class);
        }
    }
}
