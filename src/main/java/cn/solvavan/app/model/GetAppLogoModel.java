/*
 * Supplies AbstractStrPostModel with its request path and a parser that maps the reply string to
 * an AppLogoBean. Constructor arguments are passed through unchanged.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.AppLogoBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

/**
 * App logo request posted to commonSetting/getAppLogo.
 */
public class GetAppLogoModel extends AbstractStrPostModel {

    public GetAppLogoModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "commonSetting/getAppLogo";
    }

    @Override
    public ResponseBean createResult() {
        // Each call creates a new parser; as an inner class, it keeps a reference to this model.
        return new GetAppLogoParser();
    }

    private class GetAppLogoParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // Relies on the inherited getBean with the target class and the Gson handed in.
            return getBean(respString, gson, AppLogoBean.class);
        }
    }
}
