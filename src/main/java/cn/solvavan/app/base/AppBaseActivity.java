/*
 * Base activity that, on creation, tints the status bar, records the screen size and density, and
 * registers itself with the instance from AppManager.getInstance(). On every start it sends the
 * user to LoadingActivity if phone-state or fine-location permission is denied. Subclasses call
 * setContentView(int) to have their layout wrapped by ToolbarHelper. That gives them a Toolbar
 * that becomes the support action bar with a back icon, and pressing its home button finishes the
 * activity. setTitle, setTitleBackGroundResource, setToolBarBackground and setToolBarVisible all
 * reach into that toolbar or its helper, so they work only after setContentView(int), or
 * setContentView(id, true), has run.
 */
package cn.solvavan.app.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solvavan.app.MyApplication;
import cn.solvavan.app.util.ToolbarHelper;
import cn.solvavan.app.ui.activity.LoadingActivity;

import com.spi.library.Activity.SPIBaseActivity;
import com.spi.library.manager.AppManager;
import com.wiselink.chuxingpingtai.zhonghai.R;

public class AppBaseActivity extends SPIBaseActivity {

    private DisplayMetrics displayMetrics;

    protected int width;
    protected int height;
    protected int densityDPI;
    protected MyApplication application;
    protected Activity mContext;
    private AppManager appManager;

    public AppBaseActivity() {
    }


    private ToolbarHelper mToolBarHelper;
    public Toolbar toolbar;
    private final String mPageName = this.getClass().getSimpleName();


    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = AppBaseActivity.this;
        // setStatusBarColor exists only from API 21, hence the version gate. The try block stops a
        // failed colour lookup from aborting onCreate; the default colour then stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.deep_green));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The display size is read once here, in pixels, and the density in dpi. Subclass code
        // that reads width, height or densityDPI before super.onCreate returns sees 0.
        displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);

        this.height = displayMetrics.heightPixels;
        this.width = displayMetrics.widthPixels;
        this.densityDPI = displayMetrics.densityDpi;
        // The cast throws ClassCastException if the process's Application object is not a
        // MyApplication.
        application = (MyApplication) getApplication();
        pRes = getResources();
        // The manager is fetched lazily into this instance's own field, and the activity is added
        // to it on each onCreate.
        if (appManager == null)
            appManager = AppManager.getInstance();
        appManager.addActivity(this);
    }


    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        // The helper's wrapped view is passed to the setContentView(View) overload below, so this
        // method does not call itself. Each call builds a new helper and replaces toolbar.
        mToolBarHelper = new ToolbarHelper(this, layoutResId);
        toolbar = mToolBarHelper.getToolBar();
        // The built-in Toolbar title is blanked; visible title text goes through the tv_title view
        // instead, via setTitle(String).
        if (toolbar != null) {
            toolbar.setTitle("");
        }

        setContentView(mToolBarHelper.getContentView());
        if (toolbar != null) {
            // Once the toolbar is the support action bar, its home button arrives in
            // onOptionsItemSelected as android.R.id.home. The hook runs after registration, so
            // overrides work on the registered toolbar.
            setSupportActionBar(toolbar);
            onCreateCustomToolBar(toolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back);
        }
    }

    /**
     * This needs setContentView(int) to have run first, because mToolBarHelper is assigned only
     * there.
     */
    public void setToolBarVisible(int visibility) {
        mToolBarHelper.setToolBarVisibility(visibility);
    }

    /**
     * With isToolBar false the layout goes straight to the superclass, so no helper or toolbar is
     * created and toolbar keeps its earlier value, which is null on first use.
     */
    public void setContentView(@LayoutRes int layoutResId, boolean isToolBar) {
        if (isToolBar) {
            setContentView(layoutResId);
        } else {
            super.setContentView(layoutResId);
        }
    }

    public void setToolBarBackground(int resId) {
        toolbar.setBackgroundResource(resId);
    }

    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    public void setTitleBackGroundResource(int resId) {
        ((ImageView) toolbar.findViewById(R.id.iv_title)).setImageResource(resId);
    }

    /**
     * This is an overload of Activity.setTitle(CharSequence). A String argument binds here and
     * writes into the toolbar's tv_title view, not the window title.
     */
    protected void setTitle(String title) {
        ((TextView) toolbar.findViewById(R.id.tv_title)).setText(title);
    }

    /**
     * Zero content insets let custom views inside the toolbar start at its edges. Subclasses
     * override this hook to add their own setup.
     */
    public void onCreateCustomToolBar(Toolbar toolbar) {
        toolbar.setContentInsetsRelative(0, 0);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the home press as handled, so the superclass does not process it as
        // well.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    /**
     * This is true only for a non-null, non-empty string: null and "" give false, while " " gives
     * true.
     */
    public boolean isNotEmpty(String msg) {
        return !TextUtils.isEmpty(msg);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check runs on every start, including a return from another screen, so a permission
        // revoked meanwhile is caught.
        checkPermission();
    }

    // Go back to the loading screen while a required permission is missing
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED)
            startActivity(new Intent(this, LoadingActivity.class));
    }
}
