package cn.solvavan.app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class BrowserHelper {

    /** Opens the address in a browser; throws when no app can show it. */
    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
