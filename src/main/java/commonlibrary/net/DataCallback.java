package commonlibrary.net;

/**
 * Receives network and parse errors of a request; tag is the request URL.
 */
public interface DataCallback {
    void onErrorCallBack(String error, String tag, int requestCode);
}
