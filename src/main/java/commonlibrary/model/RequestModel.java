/*
 * Base for one network request: a subclass gives the URL and a result parser, and the constructor
 * shows a loading dialog and registers the model with EventBus. createRequest turns the model's
 * fields into a RequestConfig. On success a fresh result is built and filled with the body's code
 * and message. The result then parses the body with Gson and hands any parsed object to the
 * NetDataListener. On error a DataCallback listener is told, and an error-filled result is posted
 * on EventBus; the dialog is dismissed on either path.
 */
package commonlibrary.model;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.spi.library.Activity.SPIBaseActivity;
import com.spi.library.bean.ResultBean;
import com.spi.library.util.Logger;

import commonlibrary.net.NetDataListener;
import commonlibrary.net.ResponseBean;
import commonlibrary.event.EventBus;
import commonlibrary.net.DataCallback;
import commonlibrary.net.RequestConfig;
import commonlibrary.net.RequestSpec;
import commonlibrary.volley.RequestMap;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestModel<Res extends ResponseBean> implements ModelInterface {
    private String tag = "AbstractModel";

    /**
     * Defaults to false and is passed into RequestConfig, where it replaces that class's own
     * default of true.
     */
    protected boolean enabled = false;
    /**
     * Goes through mapRequestType before reaching RequestConfig, so a subclass can force a method
     * whatever value is held here.
     */
    protected int requestType = Request.Method.POST;
    protected Object params;
    protected int requestCode;


    // 把解析结果回调给调用者
    private NetDataListener callback;
    // 错误回调
    private DataCallback errorCallback;
    // 把解析结果填充到Result中,让事件总线丢结果出去
    public Res result;
    /**
     * Only the four-argument constructor sets this; with the three-argument one it stays false.
     */
    private boolean useLocalServer = false;

    private Activity netActivity;


    /**
     * register() runs last, so every field is set before the model is posted to EventBus. If
     * params is a RequestMap holding an SPIBaseActivity, a dialog is shown here and dismissed in
     * onSuccess or onError.
     */
    public RequestModel(NetDataListener callback, Object params, int requestCode) {
        this.params = params;
        this.requestCode = requestCode;

        this.callback = callback;
        if(callback instanceof DataCallback){
            setErrorCallback((DataCallback)callback);
        }

        if(params instanceof RequestMap){
            netActivity = ((RequestMap)params).getNetActivity();
            if(netActivity!=null&&netActivity instanceof SPIBaseActivity){
                SPIBaseActivity baseActivity = (SPIBaseActivity) netActivity;
                baseActivity.showDialog(baseActivity,true);
            }
        }

        //把自己加入到Model管理当中
        register();
    }

    /**
     * Same steps as the three-argument constructor, and it also records useLocalServer, which
     * makes RequestConfig.buildUrl return the local server address.
     */
    public RequestModel(boolean useLocalServer, NetDataListener callback, Object params, int requestCode) {
        this.useLocalServer = useLocalServer;
        this.params = params;
        this.requestCode = requestCode;

        this.callback = callback;
        if(callback instanceof DataCallback){
            setErrorCallback((DataCallback)callback);
        }

        if(params instanceof RequestMap){
            netActivity = ((RequestMap)params).getNetActivity();
            if(netActivity!=null&&netActivity instanceof SPIBaseActivity){
                ((SPIBaseActivity)netActivity).showDialog((SPIBaseActivity)netActivity,true);
            }
        }

        //把自己加入到Model管理当中
        register();
    }

    @Override
    public RequestSpec createRequest() {
        // The empty braces make an anonymous subclass, because RequestConfig is abstract.
        return new RequestConfig(useLocalServer, getUrl(), params, enabled, mapRequestType(requestType), requestCode) {};
    }

    public int mapRequestType(int requestType){
        return requestType;
    }

    @Override
    public void onRequest() {

    }

    // 成功获取数据
    @Override
    public void onSuccess(String result, Map headers, String tag, int requestCode) {
        Logger.e("RET",result);
        // A new Res is built for every response and replaces whatever the public result field held
        // before.
        this.result = createResult();
        if(netActivity!=null&&netActivity instanceof SPIBaseActivity){
            ((SPIBaseActivity)netActivity).dismissDialog();
        }
        // The dialog is already dismissed at this point, so a null createResult ends in the
        // exception below with no listener call.
        if(this.result!=null){
            if(!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    ResultBean resultBean = new ResultBean();
                    // code and message are optional, and a missing key leaves that ResultBean
                    // field unset. A body that is not a JSON object is reported through setError,
                    // yet parserData still runs on it.
                    if(jsonObject.has("code")){
                        resultBean.setCode(jsonObject.getString("code"));
                    }
                    if(jsonObject.has("message")){
                        resultBean.setMessage(jsonObject.getString("message"));
                    }
                    this.result.setResultBean(resultBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.result.setError(e.toString(), tag, requestCode);
                }
                Gson gson = new Gson();
                Object obj = this.result.parserData(result, gson);
                // A null parse result calls nothing, and onSuccess posts nothing on EventBus.
                if (obj != null) {
                    callback.loadNetData(obj, requestCode);
                }
            } else {
                // A null or empty body only marks the result as an error; the listener is not
                // called.
                this.result.setError("数据为空", tag, requestCode);
            }
        }else{
            throw new IllegalArgumentException("您还没有实例化解析类");
        }
    }

    @Override
    public void onError(String error, String tag, int code) {
        Logger.e("RET Error",error);
        if(netActivity!=null&&netActivity instanceof SPIBaseActivity){
            ((SPIBaseActivity)netActivity).dismissDialog();
        }
        // Set only when the constructor's listener was a DataCallback; other listeners get no
        // error call.
        if(errorCallback!=null){
            errorCallback.onErrorCallBack(error, tag, code);
        }

        this.result = createResult();
        // The error result goes onto EventBus only when createResult returns a non-null object.
        if(this.result!=null) {
            this.result.setError(error, tag, code);
            EventBus.getDefault().post(this.result);
        }
    }

    public abstract Res createResult();

    public abstract String getUrl();

    //把自己加入到Model管理当中
    public void register() {
        // Called from within the RequestModel constructor, so it runs before any subclass field
        // initializer or constructor body.
        EventBus.getDefault().postModel(this);
    }

    private void setErrorCallback(DataCallback callback){
        this.errorCallback = callback;
    }

}
