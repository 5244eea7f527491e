/*
 * Supplies AbstractStrPostModel with its request path and a parser that maps the reply string to a
 * CouponListBean. Constructor arguments are passed through unchanged.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.CouponListBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

/**
 * Coupon list request posted to coupon/list.
 */
public class CouponCountListModel extends AbstractStrPostModel {

    public CouponCountListModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "coupon/list";
    }

    @Override
    public ResponseBean createResult() {
        // Each call creates a new parser; as an inner class, it keeps a reference to this model.
        return new CouponCountListParser();
    }

    private class CouponCountListParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // Relies on the inherited getBean with the target class and the Gson handed in.
            return getBean(respString, gson, CouponListBean.class);
        }
    }
}
