/*
 * Installs one process-wide handler for uncaught exceptions. Once init stores the context and
 * makes this object the thread default, each crash has its stack trace written through Logger.
 * Then all activities are finished and the process is ended.
 */
package cn.solvavan.app;

import android.content.Context;
import android.util.Log;

import com.spi.library.manager.AppManager;
import com.spi.library.util.Logger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * Call once at startup. The handler that is the default at that moment is kept as
     * defaultHandler.
     */
    public void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler(); //获取系统默认的UncaughtException处理器
        Thread.setDefaultUncaughtExceptionHandler(this); //设置该CrashHandler为程序的默认处理器
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // logException logs the trace and returns true, which sends control to the branch that
        // closes the activities and ends the process.
        try {
            if (!logException(e) && defaultHandler != null) {
                defaultHandler.uncaughtException(thread, e);
            } else {
                AppManager.getInstance().finishAllActivities();
                // System.exit runs only if the process is still alive after killProcess returns.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private boolean logException(Throwable e) {
        if (e != null) {
            Logger.log("以下异常信息导致程序崩溃:\n");
            Logger.log(Log.getStackTraceString(e));
        }
        return true;
    }


}
