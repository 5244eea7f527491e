package host;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import backend.StandInBackend;
import cn.solvavan.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app the way a phone does, with Robolectric as its host: the stand-in backend runs,
 * the user has granted the permissions the app asks for, LoadingActivity is launched, and every
 * screen the app starts is opened in turn while the main looper runs, until the home screen
 * shows. Each screen shown is written as a PNG to target/screens/. Run it with
 * {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    static final String[] GRANTED = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};

    @Test
    public void start() throws Exception {
        StandInBackend backend = StandInBackend.start();
        try {
            List<String> screens = new ArrayList<>();
            run(backend, MainActivity.class, screens);
            System.out.println("screens opened: " + String.join(" -> ", screens));
        } finally {
            backend.stop();
        }
    }

    /**
     * Launches LoadingActivity against the backend and opens each screen started after it until
     * {@code home} is resumed or 60 s have passed; the names of the screens opened go to
     * {@code screens}. Returns the last screen.
     */
    static Activity run(StandInBackend backend, Class<? extends Activity> home, List<String> screens) throws Exception {
        Drive drive = new Drive(backend, screens);
        drive.snapshots = true;
        drive.launch();
        drive.pastGuide();
        drive.until(home);
        snapshot(drive.top(), screens.size());
        return drive.top();
    }

    /** Draws the screen's window into target/screens/NN-Name.png. */
    static void snapshot(Activity activity, int index) throws IOException {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        String name = String.format("%02d-%s.png", index, activity.getClass().getSimpleName());
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
