/*
 * Request model for customer/sendValidateCode: the listener, request parameter and network id go
 * to the string-post base class, and the reply is parsed into a StatusBean.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.StatusBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

public class SendValidateCodeModel extends AbstractStrPostModel {

    public SendValidateCodeModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        // The path has no scheme or host, so it is relative to whatever base address the post
        // model uses.
        return "customer/sendValidateCode";
    }

    @Override
    public ResponseBean createResult() {
        return new SendValidateCodeParser();
    }

    private class SendValidateCodeParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            return getBean(respString, gson, StatusBean.class);
        }
    }
}
