/*
 * Stand-in for the BottomView library's BottomDialogBuilder (com.bottomview.widget.dialog): a
 * dialog in the given theme that shows the given layout across the bottom of the screen.
 */
package com.bottomview.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BottomDialogBuilder {
    private final Dialog dialog;
    private final View view;

    public BottomDialogBuilder(Context context, int themeResId, int layoutResId) {
        dialog = new Dialog(context, themeResId);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = LayoutInflater.from(context).inflate(layoutResId, null);
        dialog.setContentView(view);
    }

    /** The window animation style of the dialog's entry and exit. */
    public void setAnimation(int styleResId) {
        dialog.getWindow().setWindowAnimations(styleResId);
    }

    public void show(boolean canceledOnTouchOutside) {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    public View getView() {
        return view;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
