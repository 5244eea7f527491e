/*
 * Wraps the single-order lookup as a string POST model. OrderDetailActivity signs its map with
 * this endpoint path, both on resume and on each 40-second poll. It then casts the parsed result
 * to OrderDetailBean under its LOOK_ORDER_MODEL id.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.OrderDetailBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

/**
 * Order detail request posted to order/getOrderDetail.
 */
public class OrderDetailModel extends AbstractStrPostModel {

    public OrderDetailModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "order/getOrderDetail";
    }

    @Override
    public ResponseBean createResult() {
        return new OrderDetailParser();
    }

    private class OrderDetailParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // Produces the OrderDetailBean whose data entry drives the detail screen.
            return getBean(respString, gson, OrderDetailBean.class);
        }
    }
}
