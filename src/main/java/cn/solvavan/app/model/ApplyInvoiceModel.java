/*
 * Supplies AbstractStrPostModel with its request path and a parser that maps the reply string to a
 * StatusBean. Constructor arguments are passed through unchanged.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.StatusBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

/**
 * Invoice application posted to customerInvoice/invoiceAdd.
 */
public class ApplyInvoiceModel extends AbstractStrPostModel {

    public ApplyInvoiceModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "customerInvoice/invoiceAdd";
    }

    @Override
    public ResponseBean createResult() {
        // Each call creates a new parser; as an inner class, it keeps a reference to this model.
        return new ApplyInvoiceParser();
    }

    private class ApplyInvoiceParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // Relies on the inherited getBean with the target class and the Gson handed in.
            return getBean(respString, gson, StatusBean.class);
        }
    }
}
