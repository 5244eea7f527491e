package cn.solvavan.app.model;

import cn.solvavan.app.bean.UploaderImageBean;

import com.google.gson.Gson;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.model.AbstractUpLoaderPostModel;

/**
 * Image upload model. It is built on the uploader base, unlike the string-post models beside it.
 */
public class UploadImageModel extends AbstractUpLoaderPostModel {

    public UploadImageModel(NetDataListener listener, Object mReqParam, int networkId) {
        // true sends the upload to the file server's address, to which getUrl adds no path.
        // Replies are parsed into UploaderImageBean.
        super(true,listener, mReqParam, networkId);
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public ResponseBean createResult() {
        return new UploadImageParser();
    }

    private class UploadImageParser extends ResponseBean {

        @Override
        public Object parserData(String respString, Gson gson) {
            return getBean(respString, gson, UploaderImageBean.class);
        }
    }
}
