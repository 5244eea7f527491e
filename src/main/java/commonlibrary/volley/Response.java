package commonlibrary.volley;

/**
 * Holds the upload progress listener (Volley's own Response has no such type).
 */
public class Response {
    public interface LoadingListener {
        void onLoading(long total, long current);
    }
}
