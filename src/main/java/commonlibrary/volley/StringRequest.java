/*
 * Volley StringRequest whose form fields are fixed when it is built, instead of coming from an
 * override in each caller.
 */
package commonlibrary.volley;

import java.util.Map;

/**
 * Volley's StringRequest with the form fields given to the constructor.
 */
public class StringRequest extends com.android.volley.toolbox.StringRequest {
    private final Map<String, String> params;

    public StringRequest(int method, String url, Map<String, String> params,
                         com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley's default body encoding calls this for POST and PUT. The stored map is handed
        // back as it is, not copied.
        return params;
    }
}
