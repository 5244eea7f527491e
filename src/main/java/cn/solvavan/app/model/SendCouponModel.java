/*
 * Request model for integral/couponSpend: the constructor arguments are forwarded to the
 * string-post base class, and the private parser decodes the reply into a StatusBean.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.StatusBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

public class SendCouponModel extends AbstractStrPostModel {

    public SendCouponModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "integral/couponSpend";
    }

    @Override
    public ResponseBean createResult() {
        // Hands back a new parser on every call. The parser has no fields, so instances are
        // interchangeable.
        return new SendCouponParser();
    }

    private class SendCouponParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            return getBean(respString, gson, StatusBean.class);
        }
    }
}
