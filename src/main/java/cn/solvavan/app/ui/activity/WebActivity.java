/*
 * Shows a web page in a WebView, with the URL and an optional title taken from the launching
 * Intent's "url" and "title" extras. start builds that Intent. onCreate binds the views, turns on
 * JavaScript, keeps navigation inside the WebView and drives the progress bar from load progress.
 * When no title is passed, the page's own title is shown once it arrives.
 */
package cn.solvavan.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solvavan.app.base.AppBaseActivity;

import com.wiselink.chuxingpingtai.zhonghai.R;

/**
 * 网页（用户协议、广告链接）
 */
public class WebActivity extends AppBaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progress)
    ProgressBar progress;

    /**
     * The extra keys written here must match the ones onCreate reads.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Passes a null title, so the page's own title from onReceivedTitle is shown instead.
     */
    public static void start(Context context, String url) {
        start(context, url, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // Must follow setContentView, so that the @BindView fields can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        // Declared final so the Chrome client below can read it when the page title arrives.
        final String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient makes links load inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value, such as 40, shows the bar and sets it
                // to 40.
                if (newProgress == 100) {
                    progress.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progress.setVisibility(View.VISIBLE);
                    progress.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // 没有传入标题时显示网页标题
                if (TextUtils.isEmpty(title) && pageTitle != null) {
                    setTitle(pageTitle);
                }
            }
        });
        // Loaded after both clients are set, so the first progress and title callbacks reach them.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

}
