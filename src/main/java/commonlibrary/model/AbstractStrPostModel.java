package commonlibrary.model;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.volley.RequestManager;

/**
 * Base of the models that post a RequestMap as form fields to getUrl() on the business server.
 */
public abstract class AbstractStrPostModel extends RequestModel<ResponseBean> {
    public AbstractStrPostModel(NetDataListener listener, Object mReqParam, int networkId) {
        super(listener, mReqParam, networkId);
    }

    @Override
    public RequestManager.REQUEST getRequest() {
        return RequestManager.REQUEST.STRING_POST;
    }
}
