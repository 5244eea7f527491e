/*
 * Supplies AbstractStrPostModel with its request path and a parser that maps the reply string to a
 * GetMapCarListBean. Constructor arguments are passed through unchanged.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.GetMapCarListBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

/**
 * Map cars and parks request posted to vehicle/canRentCars2.
 */
public class GetMapCarListModel extends AbstractStrPostModel {

    public GetMapCarListModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "vehicle/canRentCars2";
    }

    @Override
    public ResponseBean createResult() {
        // Each call creates a new parser; as an inner class, it keeps a reference to this model.
        return new GetMapCarListParser();
    }

    private class GetMapCarListParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // Relies on the inherited getBean with the target class and the Gson handed in.
            return getBean(respString, gson, GetMapCarListBean.class);
        }
    }
}
