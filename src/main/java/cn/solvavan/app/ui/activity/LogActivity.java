/*
 * Shows the tail of the app's local log in a scrolling text view and lets the user clear it,
 * reload it or upload it. readLogFile supplies the text to initLogView, and scrollToBottom scrolls
 * to the end once the layout has been measured. uploadLog writes the displayed text plus a device
 * and time header from buildLogHeader into the private file upload.log through writeUploadLog. It
 * then sends that file with FileUploadTask, showing a progress dialog while the upload runs.
 * Button listeners are attached only when a log was found; otherwise the screen closes at once.
 */
package cn.solvavan.app.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.solvavan.app.MyApplication;
import cn.solvavan.app.base.AppBaseActivity;
import cn.solvavan.app.util.ToastUtils;

import com.spi.library.util.FileUploadTask;
import com.wiselink.chuxingpingtai.zhonghai.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 查看日志面板
 */
public class LogActivity extends AppBaseActivity {

    TextView logTextView;
    ScrollView logScrollView;
    private ProgressDialog uploadProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);

        // initLogView returns false after finishing the activity, so no listeners are set on a
        // closing screen.
        if (initLogView()) {

            findViewById(R.id.log_clear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toast and finish happen only if the delete reported success.
                    if (clearLogFile()) {
                        ToastUtils.showToast(LogActivity.this, "");
                        finish();
                    }
                }
            });

            findViewById(R.id.log_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refresh rereads the file and scrolls to the bottom again.
                    initLogView();
                }
            });

            findViewById(R.id.log_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadLog();
                }
            });
        }
    }

    /**
     * 使自动滚动到最下面
     *
     * @param scroll
     * @param inner
     */
    public void scrollToBottom(final View scroll, final View inner) {
        Handler handler = new Handler();

        // The 500 ms delay lets the text view be measured, because the height is zero before
        // layout.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }

                // The offset is how far the content exceeds the viewport: content 1800 px in a
                // 1200 px view gives 600; content 800 px gives -400, clamped to 0.
                int offset = inner.getMeasuredHeight() - scroll.getHeight();

                if (offset < 0) {
                    offset = 0;
                }

                scroll.scrollTo(0, offset);
            }
        }, 500);
    }

    public void uploadLog() {

        //先把内容写入到文件中
        String logText = logTextView.getText().toString();
        // The header is appended after the log text, so it ends up at the end of the uploaded
        // file.
        String uploadLogName = writeUploadLog(this, logText + buildLogHeader(this));
        // A null name means writing failed, and in that case nothing is uploaded.
        if (!TextUtils.isEmpty(uploadLogName)) {
            // openFileOutput stores files under getFilesDir, so this resolves to the file just
            // written.
            File uploadLogFile = new File(getFilesDir(), uploadLogName);

            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("", "");
                params.put("Type", "000");
                FileUploadTask request = new FileUploadTask("", uploadLogFile.getAbsolutePath(), params, new FileUploadTask.UploadCallback() {
                    @Override
                    public void onStart() {
                        // One progress dialog is created lazily and reused for later uploads.
                        if (uploadProgressDialog == null) {
                            uploadProgressDialog = new ProgressDialog(LogActivity.this);
                        }
                        uploadProgressDialog.setMessage("正在上传日志...");
                        uploadProgressDialog.show();
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onComplete(String respContent) {
                        if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
                            uploadProgressDialog.dismiss();
                        }

                        // Only a response body of exactly "1" counts as success.
                        if ("1".equals(respContent)) {
                            ToastUtils.showToast(LogActivity.this, "日志上传成功");
                        } else {
                            ToastUtils.showToast(LogActivity.this, "日志上传失败");
                        }
                    }

                    @Override
                    public void onFail() {
                        // Failure dismisses the dialog the same way as completion, so it never
                        // stays on screen.
                        if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
                            uploadProgressDialog.dismiss();
                        }
                        ToastUtils.showToast(LogActivity.this, "日志上传失败");
                    }
                });
                request.execute((Void) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清除日志
     */
    public boolean clearLogFile() {
        boolean deleted = false;
        try {
            deleted = new File(MyApplication.getInstance().getFilesDir(), "").delete();
        } catch (Throwable e) {
        }

        return deleted;
    }

    /**
     * 将日志显示到面板
     *
     * @return
     */
    public boolean initLogView() {
        String logContent = readLogFile();

        // Null covers both a missing file and any read error, since readLogFile returns null in
        // both cases.
        if (logContent == null) {
            ToastUtils.showToast(LogActivity.this, "日志文件没有发现");
            finish();
            return false;
        }

        logScrollView = (ScrollView) findViewById(R.id.scrollView);
        logTextView = (TextView) findViewById(R.id.logtext);

        logTextView.setText(logContent);

        scrollToBottom(logScrollView, logTextView);
        return true;
    }

    /**
     * 读取日志的最大字符数
     */
    private static final int MAX_LOG_SIZE = 100000;

    /**
     * 获取本地保存的log内容（只读取最后十万字符）
     */
    public static String readLogFile() {
        try {
            File logFile = new File(MyApplication.getInstance().getFilesDir(), "");
            if (logFile.exists()) {
                FileReader lengthReader = new FileReader(logFile);
                // The first reader only counts characters: skipping Long.MAX_VALUE returns the
                // number of chars actually skipped.
                long logFileLength = lengthReader.skip(Long.MAX_VALUE);// 获取日志长度（字符数）
                lengthReader.close();

                FileReader fileReader = new FileReader(logFile);
                // A second reader skips to the last MAX_LOG_SIZE characters: a 250000-char log
                // skips 150000, while a 40000-char log skips 0.
                fileReader.skip(Math.max(0, logFileLength - MAX_LOG_SIZE));// 最后十万字符

                // The buffer holds at most MAX_LOG_SIZE chars, so the int cast cannot overflow;
                // the 250000-char example gives 100000 and the 40000-char one gives 40000.
                char[] logBuffer = new char[(int) Math.min(logFileLength, MAX_LOG_SIZE)];
                fileReader.read(logBuffer);
                fileReader.close();

                // Leading and trailing whitespace is trimmed, including a partial line cut at the
                // start by the skip.
                return new String(logBuffer).trim();
            }
        } catch (Throwable e) {
        }
        return null;
    }

    public static String writeUploadLog(Context context, String data) {
        String path = "upload.log";
        try {
            // MODE_PRIVATE replaces any earlier upload.log, so each upload starts from a fresh
            // file.
            FileOutputStream fileOutputStream = context.openFileOutput("upload.log", Context.MODE_PRIVATE);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            // A fixed marker line precedes the trimmed data.
            outputStreamWriter.write("{UploadLog}");
            outputStreamWriter.write("\n");
            outputStreamWriter.write(data.trim());
            outputStreamWriter.flush();
            outputStreamWriter.close();
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            // Null tells uploadLog that the write failed.
            path = null;
        }
        return path;
    }

    public static String buildLogHeader(Context context) {
        try {
            PackageInfo packageInfo = MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0);

            // 默认日志描述
            StringBuilder sb = new StringBuilder("\r\n");
            sb.append(String.format("", Build.MODEL, Build.VERSION.SDK, packageInfo.versionName));

            //附加时间
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so 1 is added; January gives 0 + 1 = 1.
            int month = calendar.get(Calendar.MONTH) + 1;
            int date = calendar.get(Calendar.DATE);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            String currentDate = String.format("", year, month, date, hour, minute, second);
            sb.append("\r\n");
            sb.append("Phone Datetime:").append(currentDate);

            return sb.toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        // If the package info cannot be read, no header is added.
        return "";
    }
}
