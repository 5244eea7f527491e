package commonlibrary.volley;

import java.io.File;
import java.util.HashMap;

/**
 * The files of an upload by form field name ("Filedata"), and the listener of its progress.
 */
public class UpLoaderParam extends HashMap<String, File> {
    private Response.LoadingListener loadingListener;

    public void setLoadingListener(Response.LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public Response.LoadingListener getLoadingListener() {
        return loadingListener;
    }

    /**
     * Files are sent as they are; the app always passes false.
     */
    public void setIsAes(boolean isAes) {
    }
}
