/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves:
 * the base fragment, with toasts, a wait dialog and small helpers.
 */
package com.spi.library.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.spi.library.Activity.SPIBaseActivity;

public class BaseFragment extends Fragment {
    private ProgressDialog progressDialog;

    public void toast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public void showDialog(String message) {
        showDialog(getActivity(), true, message);
    }

    public void showDialog(Activity activity, boolean cancelable) {
        showDialog(activity, cancelable, "加载中...");
    }

    /** Uses the host's wait dialog when the host is an SPIBaseActivity, so either side can close it. */
    public void showDialog(Activity activity, boolean cancelable, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof SPIBaseActivity) {
            ((SPIBaseActivity) activity).showDialog(activity, cancelable, message);
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissDialog() {
        if (getActivity() instanceof SPIBaseActivity) {
            ((SPIBaseActivity) getActivity()).dismissDialog();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void gotoActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    /** Puts the fragment in the host's container, in place of what the container held. */
    public void showFragment(FragmentActivity host, Fragment fragment, int containerId) {
        host.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
