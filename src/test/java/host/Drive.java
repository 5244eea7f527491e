package host;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import backend.StandInBackend;
import backend.Store;
import cn.solvavan.app.ui.activity.GuideActivity;
import cn.solvavan.app.ui.activity.LoadingActivity;
import cn.solvavan.app.ui.activity.LoginActivity;
import cn.solvavan.app.ui.activity.MainActivity;
import cn.solvavan.app.ui.activity.MemberManagementActivity;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.wiselink.chuxingpingtai.zhonghai.R;
import commonlibrary.userdata.UserPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Drives the app as a person and the phone would, with Robolectric as the host: each screen the
 * app starts is opened on top of a back stack while the main looper runs, each screen that
 * finishes is closed and hands its result to the one below, and intents for other apps (dialer,
 * browser, installer, album) are kept in {@link #outside}. Tests tap views, type text and wait
 * for screens through it.
 */
public class Drive implements AutoCloseable {
    public final StandInBackend backend;
    public final Application app = RuntimeEnvironment.getApplication();
    /** The intents the app sent to other apps, oldest first. */
    public final List<Intent> outside = new ArrayList<>();
    final List<String> screens;
    /** Whether each screen is drawn to target/screens/ as the next one opens (AppStart). */
    boolean snapshots;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    Drive(StandInBackend backend, List<String> screens) {
        this.backend = backend;
        this.screens = screens;
    }

    /** Starts the stand-in backend and the app, as AppStart does, and runs it to the home map. */
    public static Drive start() throws Exception {
        Drive drive = new Drive(StandInBackend.start(), new ArrayList<>());
        drive.launch();
        drive.pastGuide();
        drive.until(MainActivity.class);
        return drive;
    }

    /** Starts the app, then logs in on the login screen that renting from the home map opens. */
    public static Drive loggedIn(String phone) throws Exception {
        Drive drive = start();
        drive.login(phone, "123456");
        drive.until(MainActivity.class);
        return drive;
    }

    /** Launches LoadingActivity the way a phone does, with fresh process state. */
    void launch() throws Exception {
        resetStatics();
        System.setProperty("app.upgrade.url", backend.baseUrl());
        shadowOf(app).grantPermissions(AppStart.GRANTED);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "standin-device");
        open(new Intent(app, LoadingActivity.class));
    }

    /**
     * Starts the app again, as a person does after closing it: the screens close, what the app
     * stored stays, the backend keeps running. Run it on with until.
     */
    public void restart() throws Exception {
        closeScreens();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // Intents from the closed screens go with them.
        }
        launch();
    }

    /** Runs the app until the intro guide or the home shows; the guide a first start shows is closed as a person does. */
    void pastGuide() {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            step();
            if (top() instanceof MainActivity) {
                return;
            }
            if (top() instanceof GuideActivity && top().getWindow().getDecorView().isShown()) {
                click(R.id.btn_close);
                return;
            }
        }
    }

    /** Taps rent on the home map, which opens the login screen, and logs in there. */
    public void login(String phone, String password) {
        loginScreen();
        logIn(phone, password);
    }

    /** Taps rent on the home map, which opens the login screen for a user who is not logged in. */
    public void loginScreen() {
        click(R.id.tv_rental_car);
        until(LoginActivity.class);
    }

    /** Logs in on the login screen on top. */
    public void logIn(String phone, String password) {
        type(R.id.et_login_phone, phone);
        type(R.id.et_password, password);
        click(R.id.btn_login_confrim);
        run(1000);
    }

    /** The screen on top. */
    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the app for {@code millis}, opening and closing screens as it asks. */
    public Activity run(long millis) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            step();
        }
        return top();
    }

    /** Runs the app until a screen of {@code type} is on top and shown, at most 30 s. */
    public <T extends Activity> T until(Class<T> type) {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            step();
            if (type.isInstance(top()) && top().getWindow().getDecorView().isShown()) {
                run(300);
                return type.cast(top());
            }
        }
        fail(type.getSimpleName() + " never showed; screens: " + screens + ", top: " + top());
        return null;
    }

    /** A view of the top screen, or of a dialog or pop-up shown over it. */
    public View view(int id) {
        for (View root : roots()) {
            View found = root.findViewById(id);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        View found = top().findViewById(id);
        assertNotNull("no view " + app.getResources().getResourceEntryName(id) + " on " + top(), found);
        return found;
    }

    /** Runs the app until a view shows {@code text} (a reply arrived), at most 30 s, and returns it. */
    public View untilText(String text) {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; step()) {
            for (View root : roots()) {
                View found = withText(root, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return text(text);
    }

    /** The shown view whose text is {@code text}, topmost window first. */
    public View text(String text) {
        for (View root : roots()) {
            View found = withText(root, text);
            if (found != null) {
                return found;
            }
        }
        fail("no text \"" + text + "\" on " + top());
        return null;
    }

    /** Whether a shown view, on the top screen or a dialog over it, shows {@code text}. */
    public boolean shows(String text) {
        for (View root : roots()) {
            if (withText(root, text) != null) {
                return true;
            }
        }
        return false;
    }

    /** Sends the app to the background (the home key) and back to it: the top screen stops, then starts and resumes. */
    public void awayAndBack() {
        ActivityController<? extends Activity> controller = stack.get(stack.size() - 1);
        controller.pause().stop();
        run(1000);
        controller.restart().resume();
        run(500);
    }

    /** Taps a view as a person does: after the app's double-tap guard, then runs the app. */
    public void click(int id) {
        click(view(id));
    }

    public void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
        run(500);
    }

    /** Taps the list row (of a ListView, GridView or the like) that holds {@code inRow}. */
    public void clickRow(View inRow) {
        View row = inRow;
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        run(500);
    }

    public void type(int id, String text) {
        type(view(id), text);
    }

    public void type(View view, String text) {
        ((TextView) view).setText(text);
    }

    /** Opens the member centre with the home map's member button. */
    public MemberManagementActivity memberCentre() {
        click(R.id.iv_title_left);
        return until(MemberManagementActivity.class);
    }

    /** Touches a view with a finger at its centre and lifts it (a tap), as on a list's row. */
    public void tap(View view) {
        swipe(view, 0);
    }

    /** Touches a view at its centre and drags the finger {@code dx} pixels sideways before lifting it. */
    public void swipe(View view, int dx) {
        drag(view, dx, 0);
    }

    /** Scrolls a list to its end and pulls it up there, as a person does for its next page. */
    public void pullUp(ListView list) {
        for (int i = 0; i < 50 && list.canScrollVertically(1); i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        drag(list, 0, -list.getHeight() / 2);
    }

    /** Touches a view at its centre and drags the finger {@code dx} pixels right and {@code dy} down before lifting it. */
    public void drag(View view, int dx, int dy) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; (dx != 0 || dy != 0) && i <= 5; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5f, y + dy * i / 5f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        run(500);
    }

    /** Answers the album the top screen opened last with a picture of one colour, as a file the album holds. */
    public void pickFromAlbum(int colour) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File picture = File.createTempFile("album", ".png", app.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int i = outside.size() - 1; i >= 0; i--) {
            if (Intent.ACTION_PICK.equals(outside.get(i).getAction())) {
                shadowOf(top()).receiveResult(outside.remove(i), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
                run(2000);
                return;
            }
        }
        fail("no album was opened; outside: " + outside);
    }

    /**
     * What the map shows of one kind (MarkerOptions, CircleOptions, PolygonOptions,
     * PolylineOptions), each as its position "lat,lng" or, for other kinds, its place in the list.
     */
    public static Set<String> shapes(MapView view, String kind) throws Exception {
        Field overlays = view.getMap().getClass().getDeclaredField("overlays");
        overlays.setAccessible(true);
        Field options = Overlay.class.getDeclaredField("options");
        options.setAccessible(true);
        Set<String> shapes = new TreeSet<>();
        for (Object overlay : new ArrayList<>((List<?>) overlays.get(view.getMap()))) {
            Object shape = options.get(overlay);
            if (shape.getClass().getSimpleName().equals(kind)) {
                shapes.add(overlay instanceof com.baidu.mapapi.map.Marker
                        ? ((com.baidu.mapapi.map.Marker) overlay).getPosition().latitude + ","
                        + ((com.baidu.mapapi.map.Marker) overlay).getPosition().longitude
                        : String.valueOf(shapes.size()));
            }
        }
        return shapes;
    }

    /** The text the view {@code id} shows. */
    public String textOf(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * An order of the customer on the car in {@code status} (0 to pick up, 30 to pay, 50 finished),
     * taken now, as the backend keeps one that an earlier session left.
     */
    public Store.Order order(String phone, String carId, int status) {
        Store store = backend.store;
        Store.Order order = new Store.Order();
        synchronized (store) {
            order.id = "T" + (store.orders.size() + 1);
            order.customerId = store.byPhone(phone).id;
            order.carId = carId;
            for (Store.Car car : store.cars) {
                if (car.id.equals(carId)) {
                    order.isPersonal = car.isPersonal;
                }
            }
            order.isEnterprise = "0";
            order.bluetoothPwd = "123456";
            order.controlpassword = "1234";
            order.status = status;
            order.createdate = System.currentTimeMillis();
            store.orders.add(0, order);
        }
        return order;
    }

    /** Presses back on the top screen. */
    public void back() {
        top().onBackPressed();
        run(500);
    }

    /** Presses the phone's back key: its key events reach the top screen (onKeyDown, onKeyUp) as on a phone. */
    public void backKey() {
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(500);
    }

    /** Closes every screen, and stops the backend. */
    @Override
    public void close() {
        closeScreens();
        backend.stop();
    }

    private void closeScreens() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        stack.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && ours(next)) {
            open(next);
        } else if (next != null) {
            outside.add(next);
        }
        for (int i = stack.size() - 1; i > 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                if (wasTop) {
                    controller.pause();
                }
                controller.stop().destroy();
                stack.remove(i);
                if (wasTop) {
                    deliverResult(controller.get(), top());
                    stack.get(stack.size() - 1).restart().resume();
                }
            }
        }
    }

    private void open(Intent intent) {
        ComponentName component = intent.getComponent();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            screens.add(type.getSimpleName());
            if (!stack.isEmpty()) {
                if (snapshots) {
                    AppStart.snapshot(top(), screens.size() - 1);
                }
                stack.get(stack.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            stack.add(controller);
        } catch (ClassNotFoundException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void deliverResult(Activity finished, Activity caller) {
        Intent started = finished.getIntent();
        try {
            shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        } catch (RuntimeException notForResult) {
            // The finished screen was started without asking for a result.
        }
    }

    private boolean ours(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            return false;
        }
        try {
            return Activity.class.isAssignableFrom(Class.forName(component.getClassName()));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** The shown windows' root views, topmost first. */
    private static List<View> roots() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        List<View> roots = new ArrayList<>();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null && root.isShown()) {
                roots.add(0, root);
            }
        }
        return roots;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Process state that a phone starts afresh and Robolectric keeps from an earlier test. */
    private static void resetStatics() throws Exception {
        java.lang.reflect.Field prefs = UserPrefs.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        java.lang.reflect.Field lastClick = cn.solvavan.app.util.NetworkUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        com.vise.baseble.ViseBluetooth.getInstance().clear();
        UserPrefs.init(RuntimeEnvironment.getApplication());
    }
}
