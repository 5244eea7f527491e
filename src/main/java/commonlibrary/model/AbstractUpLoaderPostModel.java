package commonlibrary.model;

import com.android.volley.Request;

import commonlibrary.net.NetDataListener;
import commonlibrary.volley.RequestManager;

/**
 * Base for uploads. It always sends requestType Request.Method.POST, whatever value the model
 * holds, and uses the UPLOADER request kind.
 */
public abstract class AbstractUpLoaderPostModel extends RequestModel {
    public AbstractUpLoaderPostModel(boolean useLocalServer, NetDataListener callback, Object params, int requestCode) {
        super(useLocalServer, callback, params, requestCode);
    }

    @Override
    public int mapRequestType(int requestType) {
        return Request.Method.POST;
    }

    @Override
    public RequestManager.REQUEST getRequest() {
        return RequestManager.REQUEST.UPLOADER;
    }
}
