/*
 * Shows the vehicle fee standard as a web page. On creation it requests the company's vehicle
 * price entry under request code 1, and the reply comes back through loadNetData, the only place a
 * page is loaded. A successful reply with a non-empty URL loads that URL into the WebView; any
 * other outcome except missing data toasts a message and closes the screen. The inner
 * WebChromeClient drives the progress bar from the page's load progress and hides it at 100
 * percent.
 */
package cn.solvavan.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solvavan.app.base.AppBaseActivity;
import cn.solvavan.app.bean.VehiclePriceBean;
import cn.solvavan.app.model.GetVehiclePriceModel;

import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.net.DataCallback;
import commonlibrary.net.NetDataListener;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.volley.RequestMap;

/**
 * 费用标准
 */

public class FeeInfoActivity
        extends AppBaseActivity
        implements DataCallback, NetDataListener {
    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.progress)
    ProgressBar progress;
    public static final void start(Activity activity) {

        Intent intent = new Intent(activity, FeeInfoActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance in the task forward with the
        // activities above it closed, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ButterKnife.bind(this);


        loadVehiclePrice();


        //调出Android系统默认自带的webkit方法打开网页
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {

                //可以处理那些能够直接下载的文件，如音乐、视频、gif这种不能直接在webview中显示的文件
                if (url == null || !url.startsWith("http://")) {
                    return;
                }
                return;
            }
        });
        // The unqualified WebChromeClient here is the inner class at the bottom of this file,
        // which shadows the android.webkit one by name, so page progress reaches the progress bar.
        webView.setWebChromeClient(new WebChromeClient());

    }

    private void loadVehiclePrice() {
        RequestMap map = new RequestMap();
        map.put("companyId", UserPrefs.getOrganizationId());
        // The token is signed over the endpoint path and the map after companyId is already in it.
        map.put("token", Md5Utils.signRequest("vehiclePrice/getAppVehiclePrice", map));
        new GetVehiclePriceModel(this, map, 1);
    }

    @Override
    public void loadNetData(Object result, int requestCode) {
        switch (requestCode) {
            case 1:
                VehiclePriceBean bean = (VehiclePriceBean) result;
                // Only code 10000 counts as success; a success whose data is null leaves the
                // activity open with nothing loaded and no message.
                if (TextUtils.equals("10000", bean.getCode())) {
                    VehiclePriceBean.DataBean data = bean.getData();
                    if (data != null) {
                        String vehiclePrice = data.getVehiclePrice();
                        if (TextUtils.isEmpty(vehiclePrice)) {
                            // 告诉客户，收费标准url获取未空
                            toast("未上传车辆价格，请联系客服");
                            finish();
                        } else {
                            webView.loadUrl(vehiclePrice);
                        }
                    }
                } else {
                    toast(bean.getMessage());
                    finish();
                }
                break;
        }
    }

    @Override
    public void onErrorCallBack(String error, String tag, int requestCode) {

    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it again if it was hidden, so a
            // later page load brings it back.
            if (newProgress == 100) {
                //网页加载完毕，隐藏进度条
                progress.setVisibility(View.GONE);
            } else {
                //网页正在加载，显示进度条
                if (progress.getVisibility() == View.GONE) {
                    progress.setVisibility(View.VISIBLE);
                }
                //进度发生变化
                progress.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
