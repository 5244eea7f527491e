/*
 * Wraps the company-customer check as a string POST model. The constructor forwards listener,
 * parameters and request id to the base class. getUrl gives the endpoint path and createResult
 * builds a new parser for each response.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.IsCompanyBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

/**
 * Company customer query posted to customer/isCompanyCustomer.
 */
public class IsCompanyModel extends AbstractStrPostModel {

    public IsCompanyModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "customer/isCompanyCustomer";
    }

    @Override
    public ResponseBean createResult() {
        return new IsCompanyParser();
    }

    private class IsCompanyParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            // The parsed result handed to the listener is an IsCompanyBean built by getBean.
            return getBean(respString, gson, IsCompanyBean.class);
        }
    }
}
