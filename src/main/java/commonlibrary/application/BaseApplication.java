/*
 * Keeps the process-wide application singleton and the shared last-location fields. When the
 * process starts it sets up Volley logging, the request queue, file paths and the LitePal
 * database.
 */
package commonlibrary.application;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.support.multidex.MultiDex;

import com.baidu.mapapi.model.LatLng;

import commonlibrary.utils.PathUtils;
import commonlibrary.volley.RequestManager;
import com.android.volley.VolleyLog;

import org.litepal.LitePal;

public class BaseApplication extends Application{
    public static Location lastLocation;
    public static boolean debugMode = false;
    private static BaseApplication instance;
    public static LatLng lastLatLng = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Copies debugMode once, so debugMode must be set before onCreate runs; changing it later
        // leaves Volley logging as it was.
        VolleyLog.DEBUG = debugMode;
        RequestManager.getInstance().init(instance);

        PathUtils.init(this);

        LitePal.initialize(instance);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static BaseApplication getInstance(){
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes in secondary dex files are loadable
        // by the time the init calls above execute.
        MultiDex.install(this);
    }
}
