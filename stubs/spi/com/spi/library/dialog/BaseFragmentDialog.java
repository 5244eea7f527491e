/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves:
 * the base of the app's dialog fragments.
 */
package com.spi.library.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.URLUtil;

public class BaseFragmentDialog extends DialogFragment {
    /** Whether the address is an http or https address. */
    public boolean isValidPath(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    /** Shows the dialog over the activity. */
    public void attachTo(FragmentActivity activity, DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }
}
