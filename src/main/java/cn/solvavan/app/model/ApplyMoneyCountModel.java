/*
 * Supplies AbstractStrPostModel with its request path and a parser that maps the reply string to
 * an ApplayMoneyCountBean. The listener, params and network id are passed through unchanged.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.ApplayMoneyCountBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

/**
 * Invoicing limit request posted to customerInvoice/invoiceSurplus.
 */
public class ApplyMoneyCountModel extends AbstractStrPostModel {

    public ApplyMoneyCountModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "customerInvoice/invoiceSurplus";
    }

    @Override
    public ResponseBean createResult() {
        // Each call creates a new parser; as an inner class, it keeps a reference to this model.
        return new ApplyMoneyCountParser();
    }

    private class ApplyMoneyCountParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // Relies on the inherited getBean with the target class and the Gson handed in.
            return getBean(respString, gson, ApplayMoneyCountBean.class);
        }
    }
}
