/*
 * Request model for customer/identityMessage: the constructor arguments go unchanged to the
 * string-post base class, and the private parser maps the reply onto UserInfoTokenBean.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.UserInfoTokenBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

public class UserInfoTokenModel extends AbstractStrPostModel {

    public UserInfoTokenModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "customer/identityMessage";
    }

    @Override
    public ResponseBean createResult() {
        return new UserInfoTokenParser();
    }

    private class UserInfoTokenParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // This is the only place the reply type is fixed. Changing the class here changes what
            // parserData returns.
            return getBean(respString, gson, UserInfoTokenBean.class);
        }
    }
}
