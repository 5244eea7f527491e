/*
 * Wraps the park list query as a string POST model. The constructor passes listener, parameters
 * and request id unchanged to the base class. getUrl returns the endpoint path and createResult a
 * fresh parser for the response.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.OpenParkBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

/**
 * Park list request posted to carRental/openPark.
 */
public class OpenParkModel extends AbstractStrPostModel {

    public OpenParkModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "carRental/openPark";
    }

    @Override
    public ResponseBean createResult() {
        return new OpenParkParser();
    }

    private class OpenParkParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // The listener receives an OpenParkBean produced by the inherited getBean helper.
            return getBean(respString, gson, OpenParkBean.class);
        }
    }
}
