/*
 * Request model that posts to message/detail through the string-post base class, with the
 * constructor arguments forwarded unchanged, and maps the reply onto WebsiteLetterDetailBean.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.WebsiteLetterDetailBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

public class WebsiteDelListModel extends AbstractStrPostModel {

    public WebsiteDelListModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "message/detail";
    }

    @Override
    public ResponseBean createResult() {
        return new WebsiteDelListParser();
    }

    private class WebsiteDelListParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // The reply is read as a single-letter detail bean, matching the message/detail path
            // rather than a list type.
            return getBean(respString, gson, WebsiteLetterDetailBean.class);
        }
    }
}
