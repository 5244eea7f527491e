/*
 * Wraps the open-city list query as a string POST model. The constructor forwards listener,
 * parameters and request id as given. getUrl supplies the endpoint path and createResult supplies
 * a new parser for each reply.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.CityBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

/**
 * Open city list request posted to city/openCity.
 */
public class OpenCityModel extends AbstractStrPostModel {

    public OpenCityModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "city/openCity";
    }

    @Override
    public ResponseBean createResult() {
        return new OpenCityParser();
    }

    private class OpenCityParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // Converts the reply text into a CityBean through getBean.
            return getBean(respString, gson, CityBean.class);
        }
    }
}
