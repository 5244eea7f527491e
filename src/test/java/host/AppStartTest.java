/*
 * Starts the app through AppStart.run against a fresh StandInBackend per test. It checks that the
 * first screen is LoadingActivity and that the start ends on MainActivity with its map view shown.
 * It also checks that the backend's base URL has been stored as the server URL.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import backend.StandInBackend;
import cn.solvavan.app.ui.activity.MainActivity;
import com.wiselink.chuxingpingtai.zhonghai.R;
import commonlibrary.utils.PathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = StandInBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void startReachesTheHomeMapAfterStoringTheServerAddresses() throws Exception {
        List<String> screens = new ArrayList<>();
        Activity last = AppStart.run(backend, MainActivity.class, screens);

        assertEquals("LoadingActivity", screens.get(0));
        // The list of opened screens serves as the failure message, to show where the start
        // stopped.
        assertTrue(screens.toString(), last instanceof MainActivity);
        View map = last.findViewById(R.id.bmapView);
        assertTrue(map != null && map.isShown());
        assertEquals(backend.baseUrl(), PathUtils.getServerUrl());
    }
}
