/*
 * Request model for customer/saveHeadImg: it posts through the string-post base class with the
 * given listener, request parameter and network id, and maps the reply to a StatusBean.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.StatusBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

public class SavePhotoModel extends AbstractStrPostModel {
    public SavePhotoModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "customer/saveHeadImg";
    }

    @Override
    public ResponseBean createResult() {
        return new SavePhotoParser();
    }

    private class SavePhotoParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // The reply has no type of its own here and is read as the shared StatusBean.
            return getBean(respString, gson, StatusBean.class);
        }
    }
}
