package commonlibrary.model;

import commonlibrary.net.NetDataListener;
import commonlibrary.volley.RequestManager;

/**
 * Base for uploads. It always sends requestType 1, whatever value the model holds, and uses the
 * UPLOADER request kind.
 */
public abstract class AbstractUpLoaderPostModel extends RequestModel {
    public AbstractUpLoaderPostModel(boolean useLocalServer, NetDataListener callback, Object params, int requestCode) {
        super(useLocalServer, callback, params, requestCode);
    }

    @Override
    public int mapRequestType(int requestType) {
        return 1;
    }

    @Override
    public RequestManager.REQUEST getRequest() {
        return RequestManager.REQUEST.UPLOADER;
    }
}
