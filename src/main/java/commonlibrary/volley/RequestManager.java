/*
 * A single RequestManager owns one Volley queue, and init must create that queue before any
 * request. request asks the model for its spec, calls onRequest, then wraps the URL, method and
 * params in a ModelRequest whose body is either form fields or multipart. For uploads that carry a
 * loading listener, a custom HurlStack streams the body through ProgressStream. The raw reply text
 * goes to onSuccess and errors go to onError as a message, both tagged with the URL and the spec's
 * request code.
 */
package commonlibrary.volley;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import commonlibrary.model.ModelInterface;
import commonlibrary.net.RequestSpec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

/**
 * Sends the models on a Volley queue: STRING_POST posts the RequestMap as form fields, UPLOADER
 * posts the UpLoaderParam files as multipart/form-data. The reply goes to the model's onSuccess or
 * onError on the main thread, with the spec's request code.
 */
public class RequestManager {
    public enum REQUEST {
        STRING_POST, UPLOADER
    }

    private static final RequestManager INSTANCE = new RequestManager();
    /**
     * Null until the first init; each init replaces it.
     */
    private RequestQueue queue;

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // A repeated init stops the old queue so its threads do not run beside the new one.
        if (queue != null) {
            queue.stop();
        }
        queue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack() {
            @Override
            protected OutputStream createOutputStream(Request<?> request, HttpURLConnection connection, int length) throws IOException {
                // Plain requests, and uploads without a listener, use Volley's usual output
                // stream.
                if (!(request instanceof ModelRequest) || ((ModelRequest) request).loadingListener == null) {
                    return super.createOutputStream(request, connection, length);
                }
                // Streamed, so the progress counts bytes on their way to the server.
                connection.setFixedLengthStreamingMode(length);
                // length is the full body size from getBody, so it is the total the listener
                // reports against.
                return new ProgressStream(super.createOutputStream(request, connection, length), length, ((ModelRequest) request).loadingListener);
            }
        });
    }

    public void request(final ModelInterface model) {
        if (queue == null) {
            throw new IllegalStateException("RequestManager.init(context) must run first");
        }
        RequestSpec spec = model.createRequest();
        // Runs on the caller's thread before the request is queued.
        model.onRequest();
        final String url = spec.buildUrl();
        final int code = spec.getRequestCode();
        // Only the UPLOADER type selects multipart; the params then come from getParams as an
        // UpLoaderParam.
        ModelRequest request = new ModelRequest(spec.getRequestType(), url, spec.getParams(), model.getRequest() == REQUEST.UPLOADER,
                new com.android.volley.Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // Decoded with the charset from Content-Type, or UTF-8 when none is given;
                        // the URL serves as the tag.
                        model.onSuccess(new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8"))),
                                response.headers, url, code);
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // When a response came back, for example a 500, the message carries its
                        // status code; without one, such as a timeout, it carries the error's
                        // text.
                        model.onError(error.networkResponse != null ? "服务器错误" + error.networkResponse.statusCode : "网络异常：" + error, url, code);
                    }
                });
        request.setShouldCache(false);
        // 15-second timeout and 0 retries, so Volley sends each request once; the backoff
        // multiplier has no effect without retries.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        queue.add(request);
    }

    private static class ModelRequest extends Request<NetworkResponse> {
        /**
         * One random boundary per request; the header from getBodyContentType and the body both
         * read this same field.
         */
        private final String boundary = UUID.randomUUID().toString();
        private final com.android.volley.Response.Listener<NetworkResponse> listener;
        private final Object params;
        private final boolean multipart;
        private final Response.LoadingListener loadingListener;

        ModelRequest(int method, String url, Object params, boolean multipart,
                     com.android.volley.Response.Listener<NetworkResponse> listener, com.android.volley.Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.params = params;
            this.multipart = multipart;
            this.listener = listener;
            // Only multipart requests whose params are an UpLoaderParam get a listener; any other
            // request takes the plain stream path.
            this.loadingListener = multipart && params instanceof UpLoaderParam ? ((UpLoaderParam) params).getLoadingListener() : null;
        }

        @Override
        public String getBodyContentType() {
            return multipart ? "multipart/form-data; boundary=" + boundary : "application/x-www-form-urlencoded; charset=UTF-8";
        }

        @Override
        public byte[] getBody() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                if (multipart) {
                    // Params other than an UpLoaderParam give a body holding only the closing
                    // boundary.
                    Map<String, File> files = params instanceof UpLoaderParam ? (UpLoaderParam) params : Collections.<String, File>emptyMap();
                    for (Map.Entry<String, File> e : files.entrySet()) {
                        // Each part is a boundary line, a disposition with the field and file
                        // names, an octet-stream type, a blank line, the file bytes and a CRLF.
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                                + e.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                        // Reads the whole file into memory, so the body size is the sum of the
                        // files plus the part headers.
                        out.write(Files.readAllBytes(e.getValue().toPath()));
                        out.write("\r\n".getBytes("UTF-8"));
                    }
                    out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                } else if (params instanceof Map) {
                    StringBuilder form = new StringBuilder();
                    // For example, a=1 and b="x y" give "a=1&b=x+y", in the map's iteration order.
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) params).entrySet()) {
                        form.append(form.length() > 0 ? "&" : "").append(encode(e.getKey())).append('=').append(encode(e.getValue()));
                    }
                    out.write(form.toString().getBytes("UTF-8"));
                }
            } catch (IOException e) {
                throw new IllegalStateException("请求内容无法读取: " + e.getMessage(), e);
            }
            return out.toByteArray();
        }

        private static String encode(Object value) throws UnsupportedEncodingException {
            // A null key or value becomes an empty string, so a null value yields "k=".
            return URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8");
        }

        @Override
        protected com.android.volley.Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
            // No parsing and a null cache entry; the whole response is passed to deliverResponse.
            return com.android.volley.Response.success(response, null);
        }

        @Override
        protected void deliverResponse(NetworkResponse response) {
            listener.onResponse(response);
        }
    }

    /**
     * Writes in 8 KB pieces and reports each piece to the listener on the main thread.
     */
    private static class ProgressStream extends FilterOutputStream {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final long total;
        private final Response.LoadingListener listener;
        /**
         * Running byte count across all write calls on this stream.
         */
        private long current;

        ProgressStream(OutputStream out, long total, Response.LoadingListener listener) {
            super(out);
            this.total = total;
            this.listener = listener;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // Splits a large write into 8192-byte pieces; for example, 20000 bytes go out as 8192,
            // 8192 and 3616, with three progress posts.
            for (int done = 0; done < len; ) {
                int n = Math.min(8192, len - done);
                out.write(b, off + done, n);
                done += n;
                // Captured per piece, so each post reports the count at that moment rather than
                // the final one.
                final long sent = current += n;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoading(total, sent);
                    }
                });
            }
        }
    }
}
