/*
 * Static helpers over the platform: telling an API path from a full URL, checking running services
 * and the top activity through ActivityManager, and opening the location settings screen.
 */
package commonlibrary.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import commonlibrary.application.BaseApplication;

import java.util.List;

public class SystemUtils {

    /** A relative "module/action" path of the server's API (not empty, not a full URL). */
    public static boolean isApiPath(String path) {
        return !TextUtils.isEmpty(path) && !path.contains("://");
    }

    public static boolean isServiceRunning(String className) {
        ActivityManager manager = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; on recent Android versions the list
        // holds only the app's own services.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTopActivity(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the top one; an empty list gives false.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return !tasks.isEmpty() && tasks.get(0).topActivity != null && className.equals(tasks.get(0).topActivity.getClassName());
    }

    public static void openLocationSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
