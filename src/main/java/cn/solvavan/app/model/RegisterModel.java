/*
 * Request model for customer/doRegister: the constructor arguments pass straight to the
 * string-post base class, and the reply string is mapped onto the common library's LoginedBean
 * rather than an app-level bean.
 */
package cn.solvavan.app.model;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.userdata.LoginedBean;

public class RegisterModel extends AbstractStrPostModel{
    public RegisterModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "customer/doRegister";
    }

    @Override
    public ResponseBean createResult() {
        return new RegisterParser();
    }

    private class RegisterParser extends ResponseBean{

        @Override
        public Object parserData(String respString, Gson gson) {
            // Callers get a LoginedBean from this request, not a StatusBean.
            return getBean(respString,gson,LoginedBean.class);
        }
    }
}
