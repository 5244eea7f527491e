/*
 * Request model for customer/modifyPassword: the constructor forwards its arguments to the
 * string-post base class, and a private parser turns the reply string into a StatusBean.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.StatusBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

public class UpdatePassWorldModel extends AbstractStrPostModel {

    public UpdatePassWorldModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "customer/modifyPassword";
    }

    @Override
    public ResponseBean createResult() {
        return new UpdatePassWorldParser();
    }

    private class UpdatePassWorldParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // The result is only a StatusBean. No user data is parsed from this reply.
            return getBean(respString, gson, StatusBean.class);
        }
    }
}
