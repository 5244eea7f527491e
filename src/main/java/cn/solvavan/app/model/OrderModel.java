/*
 * Wraps the order list query as a string POST model. The constructor forwards listener, parameters
 * and request id to the base class. getUrl gives the endpoint path and createResult gives the
 * parser for the reply.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.OrderBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

/**
 * Order list request posted to order/getOrderList.
 */
public class OrderModel extends AbstractStrPostModel {

    public OrderModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "order/getOrderList";
    }

    @Override
    public ResponseBean createResult() {
        return new OrderParser();
    }

    private class OrderParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // Parses the list reply into an OrderBean through getBean and Gson.
            return getBean(respString, gson, OrderBean.class);
        }
    }
}
