/*
 * Supplies AbstractStrPostModel with its request path and a parser that maps the reply string to a
 * GetCityCarInfoParBean. Constructor arguments are passed through unchanged.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.GetCityCarInfoParBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

/**
 * Return area request posted to carRental/findParkinglot2.
 */
public class GetCityCarInfoModel extends AbstractStrPostModel {

    public GetCityCarInfoModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "carRental/findParkinglot2";
    }

    @Override
    public ResponseBean createResult() {
        // Each call creates a new parser; as an inner class, it keeps a reference to this model.
        return new GetCityCarInfoParser();
    }

    private class GetCityCarInfoParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // Relies on the inherited getBean with the target class and the Gson handed in.
            return getBean(respString, gson, GetCityCarInfoParBean.class);
        }
    }
}
