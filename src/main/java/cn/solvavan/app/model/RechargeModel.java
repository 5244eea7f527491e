/*
 * Wraps the account top-up as a string POST model. EvAccountActivity builds its signed map for
 * this endpoint and receives the parsed reply under REQUEST_RECHARGE. It then passes the reply's
 * data to the selected payment SDK.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.OrderPayMentBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

/**
 * Account top-up request posted to consumption/doRecharge.
 */
public class RechargeModel extends AbstractStrPostModel {

    public RechargeModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "consumption/doRecharge";
    }

    @Override
    public ResponseBean createResult() {
        return new RechargeParser();
    }

    private class RechargeParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // The reply is an OrderPayMentBean carrying the fields each payment channel needs,
            // such as appid and prepayid for WeChat, sign for Alipay and tn for UnionPay.
            return getBean(respString, gson, OrderPayMentBean.class);
        }
    }
}
