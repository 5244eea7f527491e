/*
 * Shows the user agreement in a WebView loaded from the protocol URL kept in user preferences,
 * with JavaScript enabled. A progress bar tracks loading through the inner chrome client, which
 * reads the activity's progress field. ButterKnife.bind must run before any use of webView or
 * progress, since only binding sets them.
 */
package cn.solvavan.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solvavan.app.base.AppBaseActivity;
import commonlibrary.userdata.UserPrefs;

import com.wiselink.chuxingpingtai.zhonghai.R;

/**
 * 用户协议
 *
 */
public class AgreeMentActivity extends AppBaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progress)
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ButterKnife.bind(this);
        setTitle("用户协议");
        WebSettings webSettings = webView.getSettings();
        // Set before loadUrl so the setting already applies to the first page.
        webSettings.setJavaScriptEnabled(true);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url,
                                        String userAgent,
                                        String contentDisposition,
                                        String mimetype,
                                        long contentLength) {
                if (url != null && url.startsWith("http://")) {
                }
            }
        });
        // Registered before loadUrl so the progress callbacks of the initial load reach the bar.
        webView.setWebChromeClient(new WebChromeClient());
        String protocol = UserPrefs.getProtocolUrl();
        webView.loadUrl(protocol);
    }

    /**
     * An inner, non-static class, so onProgressChanged can reach the enclosing activity's progress
     * bar.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides. Any lower value shows it again if it was hidden and updates
            // it, so a later page brings the bar back. For example, 100 followed by 10 leaves it
            // visible at 10.
            if (newProgress == 100) {
                progress.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                if (progress.getVisibility() == View.GONE) {
                    progress.setVisibility(View.VISIBLE);
                }
                progress.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
