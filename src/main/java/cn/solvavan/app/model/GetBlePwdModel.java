/*
 * Supplies AbstractStrPostModel with its request path and a parser that maps the reply string to a
 * BlePwdBean. Constructor arguments are passed through unchanged.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.BlePwdBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

/**
 * Bluetooth password request for an order, posted to operation/getBluetoothPwd.
 */
public class GetBlePwdModel extends AbstractStrPostModel {

    public GetBlePwdModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "operation/getBluetoothPwd";
    }

    @Override
    public ResponseBean createResult() {
        // Each call creates a new parser; as an inner class, it keeps a reference to this model.
        return new GetBlePwdParser();
    }

    private class GetBlePwdParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // Relies on the inherited getBean with the target class and the Gson handed in.
            return getBean(respString, gson, BlePwdBean.class);
        }
    }
}
