package commonlibrary.net;

/**
 * What RequestManager needs to send one request.
 */
public interface RequestSpec<T> {
    String buildUrl();

    boolean isEnabled();

    /**
     * The request code the caller gave the model; it comes back with the reply.
     */
    int getRequestCode();

    /**
     * Volley's Request.Method (1 = POST).
     */
    int getRequestType();

    /**
     * A RequestMap (form fields) or an UpLoaderParam (files).
     */
    T getParams();
}
