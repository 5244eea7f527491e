/*
 * Stores the Bluetooth car-use state of the current order in a private SharedPreferences file,
 * through static accessors that each reopen the file via the application instance. Writes use
 * apply, so they reach disk asynchronously but are visible to later reads in the same process.
 * clear resets the per-order keys and leaves the park-area JSON alone; that JSON is managed
 * separately with saveParkLocations and clearParkLocations.
 */
package cn.solvavan.app.config;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solvavan.app.bean.GetCityCarInfoParBean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import commonlibrary.application.BaseApplication;

/**
 * 蓝牙用车的配置，保存在应用的 SharedPreferences 中
 */
public class BleConfig {
    private static final String NAME = "ble_config";
    private static final String KEY_SUPPORT_BLE = "supportBle";
    private static final String KEY_PWD = "bluetoothPwd";
    private static final String KEY_TAKE_CAR_STATUS = "takeCarStatus";
    private static final String KEY_UNLOCK_STATE = "unlockState";
    private static final String KEY_POWER_UPLOAD_STATE = "powerUploadState";
    private static final String KEY_PARK_LOCATIONS = "parkLocations";

    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** 订单车辆是否支持蓝牙，"1" 支持 */
    public static void setSupportBle(String isSupport) {
        // Only the exact string "1" stores true; null, empty or any other value stores false.
        prefs().edit().putBoolean(KEY_SUPPORT_BLE, "1".equals(isSupport)).apply();
    }

    public static boolean isSupportBle() {
        return prefs().getBoolean(KEY_SUPPORT_BLE, false);
    }

    /** 控车类型：0 服务器控车，1 手机控车；没有设置它的地方，固定为服务器控车（服务器回复密码后再用蓝牙发送） */
    public static int getControlType() {
        return 0;
    }

    public static void setBluetoothPwd(String pwd) {
        prefs().edit().putString(KEY_PWD, pwd).apply();
    }

    public static String getBluetoothPwd() {
        return prefs().getString(KEY_PWD, "");
    }

    /** 0 待取车，1 待还车 */
    public static void setTakeCarStatus(int status) {
        prefs().edit().putInt(KEY_TAKE_CAR_STATUS, status).apply();
    }

    /** 1：蓝牙开锁+启动成功（车辆已供电） */
    public static void setUnlockState(int state) {
        prefs().edit().putInt(KEY_UNLOCK_STATE, state).apply();
    }

    public static int getUnlockState() {
        // Reads 0 when unset, which is also the result after clear removes the key.
        return prefs().getInt(KEY_UNLOCK_STATE, 0);
    }

    /** 1：供电日志已上传 */
    public static void setPowerUploadState(int state) {
        prefs().edit().putInt(KEY_POWER_UPLOAD_STATE, state).apply();
    }

    public static int getPowerUploadState() {
        return prefs().getInt(KEY_POWER_UPLOAD_STATE, 0);
    }

    /** 清除订单的蓝牙配置（不含停车区域） */
    public static void clear() {
        prefs().edit().remove(KEY_SUPPORT_BLE).remove(KEY_PWD).remove(KEY_TAKE_CAR_STATUS)
                .remove(KEY_UNLOCK_STATE).remove(KEY_POWER_UPLOAD_STATE).apply();
    }

    /** json 为整个 GetCityCarInfoParBean */
    public static void saveParkLocations(String json) {
        prefs().edit().putString(KEY_PARK_LOCATIONS, json).apply();
    }

    public static void clearParkLocations() {
        prefs().edit().remove(KEY_PARK_LOCATIONS).apply();
    }

    public static List<GetCityCarInfoParBean.ParkLocationsEntity> getParkLocations() {
        // An empty stored string makes Gson return null, which is handled below; malformed JSON
        // makes fromJson throw instead.
        GetCityCarInfoParBean bean = new Gson().fromJson(prefs().getString(KEY_PARK_LOCATIONS, ""), GetCityCarInfoParBean.class);
        // Never returns null: a missing bean or a missing list yields a new empty ArrayList, and
        // otherwise the bean's own list is returned directly.
        return bean == null || bean.getParkLocations() == null
                ? new ArrayList<GetCityCarInfoParBean.ParkLocationsEntity>() : bean.getParkLocations();
    }
}
