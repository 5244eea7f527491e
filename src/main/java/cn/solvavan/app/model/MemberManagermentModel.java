/*
 * Wraps the member profile lookup as a string POST model. EvAccountActivity signs its parameters
 * with this same endpoint path. That activity then casts the object it receives in loadNetData to
 * MemberUserInfoBean, which is the type this parser produces.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.MemberUserInfoBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

/**
 * Member profile request posted to customer/findUser.
 */
public class MemberManagermentModel extends AbstractStrPostModel {

    public MemberManagermentModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "customer/findUser";
    }

    @Override
    public ResponseBean createResult() {
        return new MemberManagermentParser();
    }

    private class MemberManagermentParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // The result is a MemberUserInfoBean; callers read the balance from its data entry.
            return getBean(respString, gson, MemberUserInfoBean.class);
        }
    }
}
