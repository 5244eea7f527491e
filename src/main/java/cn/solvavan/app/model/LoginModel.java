/*
 * Wraps login as a string POST model. The constructor forwards listener, parameters and request id
 * unchanged. getUrl names the endpoint, and createResult supplies a parser whose result type comes
 * from the shared userdata package rather than the app's bean package.
 */
package cn.solvavan.app.model;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.userdata.LoginedBean;

/**
 * Login request posted to customer/login.
 */
public class LoginModel extends AbstractStrPostModel {

    public LoginModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "customer/login";
    }

    @Override
    public ResponseBean createResult() {
        return new LoginParser();
    }

    private class LoginParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // Maps the login reply onto LoginedBean through getBean and Gson.
            return getBean(respString, gson, LoginedBean.class);
        }
    }
}
