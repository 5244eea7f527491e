/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves:
 * sends one file and some form fields to an address as a multipart POST (the file under the
 * field name "file") and reports the reply's body, or a failure, to the callback.
 */
package com.spi.library.util;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class FileUploadTask extends AsyncTask<Void, Integer, String> {
    public interface UploadCallback {
        void onStart();

        void onProgress(int progress);

        void onComplete(String respContent);

        void onFail();
    }

    private static final String BOUNDARY = "----spi-upload-boundary";
    private final String url;
    private final String filePath;
    private final HashMap<String, String> params;
    private final UploadCallback callback;

    public FileUploadTask(String url, String filePath, HashMap<String, String> params, UploadCallback callback) {
        this.url = url;
        this.filePath = filePath;
        this.params = params;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            File file = new File(filePath);
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            for (Map.Entry<String, String> e : params.entrySet()) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long sent = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    sent += n;
                    publishProgress((int) (sent * 100 / Math.max(file.length(), 1)));
                }
            } finally {
                in.close();
            }
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream body = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = body.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            body.close();
            return reply.toString("UTF-8").trim();
        } catch (Exception e) {
            Logger.log("FileUploadTask", "upload failed: " + e);
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        callback.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            callback.onFail();
        } else {
            callback.onComplete(result);
        }
    }
}
