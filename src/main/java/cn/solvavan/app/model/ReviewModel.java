/*
 * Request model for order/orderReview that passes its constructor arguments to the string-post
 * base class and reads the reply only as a StatusBean.
 */
package cn.solvavan.app.model;

import cn.solvavan.app.bean.StatusBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractStrPostModel;

public class ReviewModel extends AbstractStrPostModel{

    public ReviewModel(NetDataListener listener, Object mReqParam, int networkId){
        super(listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "order/orderReview";
    }

    @Override
    public ResponseBean createResult() {
        return new ReviewParser();
    }

    private class ReviewParser extends ResponseBean{

        @Override
        public Object parserData(String respString, Gson gson) {
            // Several other models here also parse into StatusBean, so a field change there
            // affects them as well.
            return getBean(respString, gson, StatusBean.class);
        }
    }
}
