package cn.solvavan.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Network state, click debounce, phone check, money/duration text and the photo sources.
 */
public class NetworkUtils {

    /** Request codes the photo screens read in onActivityResult. */
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final long CLICK_INTERVAL = 1000;

    private static int lastClickId;
    private static long lastClickTime;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showNetworkTip(Activity activity) {
        Toast.makeText(activity, "网络连接不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
    }

    /**
     * True when the same view was clicked again within one second: the caller drops the click.
     */
    public static synchronized boolean isFastClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = viewId == lastClickId && now - lastClickTime < CLICK_INTERVAL;
        lastClickId = viewId;
        lastClickTime = now;
        return fast;
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * Two decimals, half up, no grouping, so the text parses back with Double.valueOf.
     */
    public static String formatMoney(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A duration in minutes as text, e.g. 90 -> "1小时30分钟". */
    public static String formatMinutes(int minutes) {
        int hours = minutes / 60;
        int mins = minutes % 60;
        if (hours == 0) {
            return mins + "分钟";
        }
        return mins == 0 ? hours + "小时" : hours + "小时" + mins + "分钟";
    }

    /** Takes a photo into img.jpg of the external cache dir; the result comes back with code 2. */
    public static void openCamera(Activity activity) {
        File file = new File(activity.getExternalCacheDir() + "/img.jpg");
        Uri uri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** Picks an image from the gallery; the result comes back with code 1. */
    public static void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }
}
