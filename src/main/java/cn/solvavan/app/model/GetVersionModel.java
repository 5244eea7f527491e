/*
 * Wraps the version lookup as a string POST model. The constructor passes the listener, parameters
 * and request id to the base class unchanged. getUrl names the endpoint path, and createResult
 * returns a new parser on each call.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.GetVersionBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

/**
 * Version request posted to version/channelClient, which RequestConfig sends to the upgrade host.
 */
public class GetVersionModel extends AbstractStrPostModel {

    public GetVersionModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "version/channelClient";
    }

    @Override
    public ResponseBean createResult() {
        return new GetVersionParser();
    }

    private class GetVersionParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // Uses the inherited getBean helper with the supplied Gson, so the object the listener
            // receives is a GetVersionBean.
            return getBean(respString, gson, GetVersionBean.class);
        }
    }
}
