/*
 * Sends the version query through GetVersionModel to a StandInBackend whose base URL is put in the
 * system property app.upgrade.url. It records which callback answered. Under Robolectric the main
 * looper is idled by hand so the answer can be delivered.
 */
package commonlibrary.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.StandInBackend;
import cn.solvavan.app.model.GetVersionModel;
import commonlibrary.utils.Md5Utils;
import commonlibrary.volley.RequestMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionRequestTest {
    private static final int CODE = 1111;
    private StandInBackend backend;
    private Object data;
    private String error;
    /**
     * -1 means no callback has arrived yet; requestVersion polls on it.
     */
    private int code = -1;

    private final NetDataListener listener = new Listener();

    private class Listener implements NetDataListener, DataCallback {
        @Override
        public void loadNetData(Object d, int requestCode) {
            data = d;
            code = requestCode;
        }

        @Override
        public void onErrorCallBack(String e, String tag, int requestCode) {
            error = e;
            code = requestCode;
        }
    }

    @Before
    public void setUp() throws Exception {
        backend = StandInBackend.start();
        System.setProperty("app.upgrade.url", backend.baseUrl());
    }

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
        System.clearProperty("app.upgrade.url");
    }

    /** As LoadingActivity.requestVersionInfo sends it. */
    private void requestVersion() throws InterruptedException {
        RequestMap map = new RequestMap();
        map.put("clientType", "1");
        map.put("CustomerFlag", "");
        // The token is put in after the other fields, so signRequest sees the map with only
        // clientType and CustomerFlag.
        map.put("token", Md5Utils.signRequest("version/channelClient", map));
        new GetVersionModel(listener, map, CODE);
        // Idles the paused main looper every 10 ms until a callback sets code or 10 s pass.
        // Without idling, Volley's delivery to the main thread would never run.
        for (long end = System.currentTimeMillis() + 10000; code == -1 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void stoppedServerReportsTheErrorWithTheRequestCode() throws Exception {
        // Stopping the backend first makes the request fail. backend is set to null so tearDown
        // does not stop it twice.
        backend.stop();
        backend = null;

        requestVersion();

        assertEquals(CODE, code);
        assertNull(data);
        assertEquals(true, error != null);
    }
}
