/*
 * The constructor arguments go unchanged to the string-post base class. The private parser is the
 * only place the reply type is chosen, so swapping SolvavanMoneyBean there changes what parserData
 * returns.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.SolvavanMoneyBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

/**
 * Posts to customer/morePayRecords and reads the reply as an SolvavanMoneyBean.
 */
public class YiWeiMoneyModel extends AbstractStrPostModel {

    public YiWeiMoneyModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }
    @Override
    public String getUrl() {
        return "customer/morePayRecords";
    }

    @Override
    public ResponseBean createResult() {
        // Returns a new stateless parser on each call.
        return new YiWeiMoneyParser();

    }
    private class YiWeiMoneyParser extends ResponseBean{

        @Override
        public Object parserData(String respString, Gson gson) {
            return getBean(respString, gson, SolvavanMoneyBean.class);
        }
    }
}
