/*
 * Request model for customer/updateIdentityMessage, the write counterpart of the path
 * UserInfoTokenModel reads. The constructor arguments go to the string-post base class, and the
 * reply becomes a StatusBean.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.StatusBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

public class UserTokenInfoComitModel extends AbstractStrPostModel {

    public UserTokenInfoComitModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "customer/updateIdentityMessage";
    }

    @Override
    public ResponseBean createResult() {
        return new UserTokenInfoComitParser();
    }

    private class UserTokenInfoComitParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // The submission returns only a status, unlike the read model, which parses
            // UserInfoTokenBean.
            return getBean(respString, gson, StatusBean.class);
        }
    }
}
