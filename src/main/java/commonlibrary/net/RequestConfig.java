/*
 * Builds the values Volley needs for a request, chiefly the full URL. buildUrl picks the base from
 * the local server, upgrade, Bluetooth, API or default address and appends the path. The base used
 * on the API or default branch is kept in the static lastBaseUrl for other code to read.
 */
package commonlibrary.net;

import android.text.TextUtils;

import com.android.volley.Request;

import commonlibrary.application.BaseApplication;
import commonlibrary.utils.PathUtils;
import commonlibrary.utils.SystemUtils;

/**
 * Volley 请求前置属性，生成请求
 * 生成合规的地址、参数（入参）
 */

public abstract class RequestConfig implements RequestSpec<Object> {
    /**
     * Shared by all requests; every buildUrl on the API or default branch overwrites it.
     */
    public static String lastBaseUrl = "http://upgrade.example:7001/upgrade/";

    protected String path;
    protected boolean enabled = true;
    protected int requestType = Request.Method.POST;
    protected Object mParams;
    protected int requestCode;

    private boolean useLocalServer = false;
    public static boolean debugEnabled;

    public RequestConfig(boolean useLocalServer, String path, Object mParams, boolean enabled, int requestType, int requestCode) {
        this.useLocalServer = useLocalServer;
        this.path = path;
        this.mParams = mParams;
        this.enabled = enabled;
        this.requestType = requestType;
        this.requestCode = requestCode;
    }

    @Override
    public String buildUrl() {
        // Refreshed on every build, so it holds the debug flag as of the most recent URL.
        debugEnabled = BaseApplication.debugMode;
        String url = null;
        // Branches are checked in order, so useLocalServer wins over any path; the local URL is
        // returned as is, with no path appended.
        if(useLocalServer){
            //请求特定的本地服务器
            url = PathUtils.getLocalUrl();
        }else if(!TextUtils.isEmpty(path)&&path.contains("version/channelClient")){
            //检查更新的api接口
            url = upgradeUrl("http://upgrade.example:7001/upgrade/")+path;
        }else if(SystemUtils.isApiPath(path)){
            // Bluetooth reports go to their own base URL and leave lastBaseUrl unchanged.
            if(path.contains("blueTooth/handleBluetoothData")){
                //蓝牙上报接口
                url = PathUtils.getBluetoothUrl()+path;
            }else {
                //具体的业务Api接口
                lastBaseUrl = PathUtils.getServerUrl();
                // For example, a business API path "order/list" becomes getServerUrl() followed by
                // "order/list".
                url = PathUtils.getServerUrl()+path;
            }
        }else {
            //通用的非Api接口
            lastBaseUrl = PathUtils.getDefaultUrl();
            // Paths that match neither the upgrade check nor SystemUtils.isApiPath land here.
            url = PathUtils.getDefaultUrl()+path;
        }
        return url;
    }

    public static String upgradeUrl(String url){
        // The system property app.upgrade.url, when set, points the upgrade address elsewhere.
        return System.getProperty("app.upgrade.url", url);
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public int getRequestCode() {
        return this.requestCode;
    }

    @Override
    public int getRequestType() {
        return this.requestType;
    }

    @Override
    public Object getParams() {
        return this.mParams;
    }

}
