/*
 * Request model for message/list: the listener, request parameter and network id pass to the
 * string-post base class, and the reply string is mapped onto WebsiteLetterBean.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.WebsiteLetterBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

public class WebsiteLetterModel extends AbstractStrPostModel {

    public WebsiteLetterModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "message/list";
    }

    @Override
    public ResponseBean createResult() {
        return new WebsiteLetterParser();
    }

    private class WebsiteLetterParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // The list reply uses WebsiteLetterBean, while message/detail in WebsiteDelListModel
            // uses WebsiteLetterDetailBean.
            return getBean(respString, gson, WebsiteLetterBean.class);
        }
    }
}
