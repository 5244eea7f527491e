/*
 * Wraps the coordinate-to-city lookup as a string POST model. The constructor forwards listener,
 * parameters and request id untouched. The base class is given the endpoint path through getUrl
 * and a response parser through createResult.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.GpsCityBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

/**
 * City lookup by coordinates, posted to city/gpsCityByBaidu.
 */
public class GpsModel extends AbstractStrPostModel {

    public GpsModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "city/gpsCityByBaidu";
    }

    @Override
    public ResponseBean createResult() {
        return new GpsParser();
    }

    private class GpsParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // Turns the response text into a GpsCityBean through getBean and Gson.
            return getBean(respString, gson, GpsCityBean.class);
        }
    }
}
