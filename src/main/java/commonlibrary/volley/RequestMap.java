package commonlibrary.volley;

import android.app.Activity;

import java.util.HashMap;

/**
 * The form fields of a request, and the activity whose wait dialog RequestModel shows meanwhile.
 */
public class RequestMap extends HashMap<String, String> {
    private transient Activity netActivity;

    public void setShowNetDialog(Activity activity) {
        this.netActivity = activity;
    }

    public Activity getNetActivity() {
        return netActivity;
    }
}
