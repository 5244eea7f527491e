package commonlibrary.model;

import java.util.Map;

import commonlibrary.net.RequestSpec;
import commonlibrary.volley.RequestManager;

/**
 * A request as RequestManager runs it: createRequest, onRequest, send, then onSuccess or onError
 * on the main thread with the request code of the spec.
 */
public interface ModelInterface {
    RequestSpec createRequest();

    void onRequest();

    void onSuccess(String result, Map<String, String> headers, String tag, int requestCode);

    void onError(String error, String tag, int requestCode);

    RequestManager.REQUEST getRequest();
}
