/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves:
 * the base activity of the app's screens, with a wait dialog, toasts and small helpers.
 */
package com.spi.library.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

public class SPIBaseActivity extends AppCompatActivity {
    protected Resources pRes;
    private ProgressDialog progressDialog;
    private boolean autoHideKeyboard = true;

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showDialog(Context context, boolean cancelable) {
        showDialog(context, cancelable, "加载中...");
    }

    /** Shows the wait dialog; Back cancels it when cancelable, and onBackCancle runs. */
    public void showDialog(Context context, boolean cancelable, String message) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context instanceof Activity ? context : this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onBackCancle();
                }
            });
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Called when Back cancels the wait dialog. */
    protected void onBackCancle() {
    }

    public void gotoActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public boolean isNull(String s) {
        return TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim());
    }

    public String getEditTextString(EditText editText) {
        return editText.getText().toString().trim();
    }

    /** Whether a touch outside the focused text field hides the soft keyboard (on by default). */
    public void setAutoHidAvailable(boolean available) {
        autoHideKeyboard = available;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View focus = getCurrentFocus();
        if (autoHideKeyboard && ev.getAction() == MotionEvent.ACTION_DOWN && focus instanceof EditText) {
            Rect rect = new Rect();
            focus.getGlobalVisibleRect(rect);
            if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }
}
