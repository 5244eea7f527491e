/*
 * Checks the app's crash path: with the home map showing, a thread dies of an uncaught exception
 * under a security manager that records and refuses exit requests. The test then reads the log,
 * the recorded exit statuses and the home screen's finishing state.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import cn.solvavan.app.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Crash logging (J33): an exception that no code catches is logged, the screens finish and exit status 1 is asked for. */
@RunWith(RobolectricTestRunner.class)
public class CrashJobsTest {
    private Drive drive;

    @After
    public void tearDown() {
        drive.close();
    }

    @Test
    @SuppressWarnings("removal")
    public void anUncaughtExceptionIsLoggedThenTheScreensFinishAndExitStatusOneIsAsked() throws Exception {
        drive = Drive.start();
        Activity home = drive.until(MainActivity.class);
        // Clears the log so that the two-entry check below counts only what the crash path writes.
        ShadowLog.clear();
        List<Integer> exits = new ArrayList<>();
        SecurityManager previous = System.getSecurityManager();
        // The empty checkPermission allows everything, including putting the previous manager
        // back. checkExit records the status and throws, so System.exit cannot end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread dying = new Thread(() -> {
                throw new IllegalStateException("thrown on purpose");
            });
            dying.start();
            // The uncaught-exception handling runs on the dying thread before it ends, so after
            // join the log and the recorded exits are complete.
            dying.join();
        } finally {
            // Restored in finally, so an interrupted join never leaves later tests under the
            // recording manager.
            System.setSecurityManager(previous);
        }

        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("Logger");
        assertEquals(2, logged.size());
        assertEquals(Log.INFO, logged.get(0).type);
        assertEquals("以下异常信息导致程序崩溃:\n", logged.get(0).msg);
        assertTrue(logged.get(1).msg, logged.get(1).msg.contains("IllegalStateException: thrown on purpose"));
        // Exactly one exit request with status 1 is accepted; a second request or another status
        // fails here.
        assertEquals(Collections.singletonList(1), exits);
        assertTrue(home.isFinishing());
    }
}
