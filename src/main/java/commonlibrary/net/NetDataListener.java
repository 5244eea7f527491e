package commonlibrary.net;

/**
 * Receives a parsed reply, with the request code the caller gave the model.
 */
public interface NetDataListener {
    void loadNetData(Object data, int requestCode);
}
