/*
 * Wraps the member fee payment as a string POST model. The constructor forwards listener,
 * parameters and request id to the base class. getUrl and createResult give the endpoint and the
 * parser, and the reply shares its bean type with the top-up request.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.OrderPayMentBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

/**
 * Member fee payment posted to consumption/doMemberPayment.
 */
public class MemberPayModel extends AbstractStrPostModel {

    public MemberPayModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "consumption/doMemberPayment";
    }

    @Override
    public ResponseBean createResult() {
        return new MemberPayParser();
    }

    private class MemberPayParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // Parses into OrderPayMentBean, the same type RechargeModel returns, so one payment
            // handler can read both replies.
            return getBean(respString, gson, OrderPayMentBean.class);
        }
    }
}
