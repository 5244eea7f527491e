/*
 * Request model for consumption/doPayment: the constructor hands the listener, request parameter
 * and network id to the string-post base class, and a private parser maps the reply string onto
 * OrderPayMentBean.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.OrderPayMentBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

public class OrderPayMentModel extends AbstractStrPostModel{

    public OrderPayMentModel(NetDataListener listener, Object mReqParam, int networkId){
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "consumption/doPayment";
    }

    @Override
    public ResponseBean createResult() {
        // Returns a new parser each time it is called. The parser holds no state of its own.
        return new OrderPayMentParser();
    }

    private class OrderPayMentParser extends ResponseBean{

        @Override
        public Object parserData(String respString, Gson gson) {
            return getBean(respString, gson, OrderPayMentBean.class);
        }
    }
}
