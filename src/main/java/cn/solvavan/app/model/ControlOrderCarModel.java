/*
 * Supplies AbstractStrPostModel with its request path and a parser that maps the reply string to a
 * LockCarStatusBean. The listener, params and network id are passed through unchanged.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.LockCarStatusBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

/**
 * Car control request (type 1 unlock, 2 lock, 3 return, 4 horn) posted to operation/lock.
 */
public class ControlOrderCarModel extends AbstractStrPostModel {

    public ControlOrderCarModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "operation/lock";
    }

    @Override
    public ResponseBean createResult() {
        // Each call creates a new parser; as an inner class, it keeps a reference to this model.
        return new ControlOrderCarParser();
    }

    private class ControlOrderCarParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // Relies on the inherited getBean with the target class and the Gson handed in.
            return getBean(respString, gson, LockCarStatusBean.class);
        }
    }
}
