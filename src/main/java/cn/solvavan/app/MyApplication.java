package cn.solvavan.app;

import commonlibrary.application.BaseApplication;
import commonlibrary.userdata.UserPrefs;

/**
 * The app's Application.
 */
public class MyApplication extends BaseApplication {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UserPrefs.init(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }
}
