/*
 * Request model for order/getPriceDetail: the constructor arguments go unchanged to the
 * string-post base class, and the private parser maps the reply string through getBean onto
 * PriceDetailBean.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.PriceDetailBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

public class PriceDetailModel extends AbstractStrPostModel {

    public PriceDetailModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "order/getPriceDetail";
    }

    @Override
    public ResponseBean createResult() {
        return new PriceDetailParser();
    }

    private class PriceDetailParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // The reply is decoded with the Gson instance passed in, not with one held by this
            // class.
            return getBean(respString, gson, PriceDetailBean.class);
        }
    }

}
