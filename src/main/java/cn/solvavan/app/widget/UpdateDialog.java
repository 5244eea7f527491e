/*
 * Runs an in-app update. It checks the network, shows a horizontal, non-cancelable progress
 * dialog, downloads the apk on a new thread into the cache, and opens the package installer from
 * the main thread. The worker thread reaches the UI only through posts to the main-looper handler,
 * both for progress and for the final step. The failure paths and a launched installer end in
 * finish, which closes the dialog, may toast and informs the listener. setUpdateListener must be
 * called before startUpdate for the result to be heard.
 */
package cn.solvavan.app.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.solvavan.app.bean.GetVersionBean;
import cn.solvavan.app.util.NetworkUtils;

/**
 * Downloads the new version from the address of the version reply with a progress dialog, then
 * hands the apk to the package installer. The listener hears true once the installer is opened
 * (the caller may close), false when there is no network or the download failed (the caller
 * goes on with this version).
 */
public class UpdateDialog {

    public interface UpdateListener {
        void onUpdateFinished(boolean installerOpened);
    }

    private final Activity activity;
    private final GetVersionBean.DataEntity data;
    /**
     * Bound to the main looper, so runnables posted from the download thread run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UpdateListener listener;
    /**
     * Created only once the network check passes; finish tests for null because the no-network
     * path ends before the dialog exists.
     */
    private ProgressDialog progressDialog;

    public UpdateDialog(Activity activity, GetVersionBean.DataEntity data) {
        this.activity = activity;
        this.data = data;
    }

    public void setUpdateListener(UpdateListener listener) {
        this.listener = listener;
    }

    public void startUpdate() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            finish(false, "网络不可用，请检查网络设置");
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载新版本");
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Uses the internal cache dir when getExternalCacheDir returns null.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        // Fixed file name, so each download overwrites the previous update.apk.
        final File file = new File(dir, "update.apk");
        final String url = data.getDownloadUrl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks this worker thread; reaching the next line means the whole body was
                    // written without an exception.
                    download(url, file);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            install(file);
                        }
                    });
                } catch (Exception e) {
                    // Deletes any partly written file before the failure is reported.
                    file.delete();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            finish(false, "新版本下载失败");
                        }
                    });
                }
            }
        }).start();
    }

    private void download(String url, File file) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 throws, which lands in the catch of startUpdate.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + conn.getResponseCode());
            }
            // getContentLength gives -1 when the server sends no length; the loop then writes
            // without progress updates.
            final long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // Computed in long before narrowing; for example, 4 MB done of 16 MB gives
                        // 25.
                        final int percent = (int) (done * 100 / total);
                        // Up to one post per read of at most 8 KB; each post carries the percent
                        // captured at that moment.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.setProgress(percent);
                            }
                        });
                    }
                }
            } finally {
                // Closed in finally so the file is released even when a read or write throws; the
                // exception still reaches startUpdate.
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Throws when no activity handles the apk type; this is reported as false.
            activity.startActivity(intent);
        } catch (Exception e) {
            finish(false, "无法打开安装程序");
            return;
        }
        finish(true, null);
    }

    /**
     * ok goes to the listener; a null message means no toast, which is the success path.
     */
    private void finish(boolean ok, String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (message != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
        if (listener != null) {
            listener.onUpdateFinished(ok);
        }
    }
}
