/*
 * Wraps the invoice list query as a string POST model. The constructor forwards listener,
 * parameters and request id to the base class as given. getUrl supplies the endpoint path and
 * createResult supplies the parser for the reply.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.InvoiceListBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

/**
 * Invoice list request posted to customerInvoice/invoiceList.
 */
public class InvoiceListModel extends AbstractStrPostModel {

    public InvoiceListModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "customerInvoice/invoiceList";
    }

    @Override
    public ResponseBean createResult() {
        return new InvoiceListParser();
    }

    private class InvoiceListParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // Parses the reply into an InvoiceListBean with the inherited getBean helper.
            return getBean(respString, gson, InvoiceListBean.class);
        }
    }
}
