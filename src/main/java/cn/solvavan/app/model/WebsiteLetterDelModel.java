/*
 * Request model for message/deleteAll: the constructor arguments are forwarded to the string-post
 * base class, and the private parser decodes the reply into DelWebsiteBean.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.DelWebsiteBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

public class WebsiteLetterDelModel extends AbstractStrPostModel {

    public WebsiteLetterDelModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "message/deleteAll";
    }

    @Override
    public ResponseBean createResult() {
        return new WebsiteLetterDelParser();
    }

    private class WebsiteLetterDelParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // The reply is read as DelWebsiteBean rather than the StatusBean used by the other
            // write requests here.
            return getBean(respString, gson, DelWebsiteBean.class);
        }
    }
}
