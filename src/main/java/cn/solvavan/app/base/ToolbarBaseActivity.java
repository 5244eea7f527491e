/*
 * Abstract base activity, built on SPIActivity, that does the same setup as AppBaseActivity. On
 * creation it tints the status bar, stores the display size and density, sets pRes and registers
 * with AppManager. On each start it opens LoadingActivity while phone-state or fine-location
 * permission is denied. setContentView(int) wraps the layout through ToolbarHelper, installs the
 * resulting Toolbar as the support action bar with a back icon, and then calls configureToolbar.
 * setToolbarTitle and setToolBarVisible depend on that call having run; this class offers no
 * toolbar-less layout overload.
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
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.solvavan.app.MyApplication;
import cn.solvavan.app.util.ToolbarHelper;
import cn.solvavan.app.ui.activity.LoadingActivity;

import com.spi.library.Activity.SPIActivity;
import com.spi.library.manager.AppManager;
import com.wiselink.chuxingpingtai.zhonghai.R;

public abstract class ToolbarBaseActivity extends SPIActivity {
    private ToolbarHelper mToolBarHelper;
    public Toolbar toolbar;
    private final String mPageName = this.getClass().getSimpleName();
    protected Activity activity;
    private DisplayMetrics displayMetrics;

    protected int width;
    protected int height;
    protected int densityDPI;
    protected MyApplication application;
    private AppManager appManager;

    public ToolbarBaseActivity() {
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity lets subclasses, and the anonymous or inner classes they contain, refer to this
        // screen where a bare this would mean something else.
        activity = ToolbarBaseActivity.this;

        // The status bar colour call exists from API 21. If it throws, the stack trace is printed
        // and creation carries on with the default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.deep_green));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        this.height = displayMetrics.heightPixels;
        this.width = displayMetrics.widthPixels;
        this.densityDPI = displayMetrics.densityDpi;
        // The cast throws ClassCastException unless the process's Application is a MyApplication.
        this.application = (MyApplication) getApplication();
        pRes = getResources();
        if (appManager == null)
            appManager = AppManager.getInstance();
        appManager.addActivity(this);
    }


    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // A new helper is built on every call, and the View overload below receives its wrapped
        // content, so this does not recurse.
        mToolBarHelper = new ToolbarHelper(this, layoutResID);
        toolbar = mToolBarHelper.getToolBar();
        if (toolbar != null) {
            // The built-in title stays blank; title text is shown through tv_title with
            // setToolbarTitle.
            toolbar.setTitle("");
        }

        setContentView(mToolBarHelper.getContentView());
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // configureToolbar runs after the toolbar is registered. Overrides can keep the
            // zero-inset behaviour by calling super.
            configureToolbar(toolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back);
        }
    }

    public void setToolBarVisible(int visibility) {
        mToolBarHelper.setToolBarVisibility(visibility);
    }

    /**
     * This needs setContentView(int) to have produced a toolbar that holds a TextView with id
     * tv_title.
     */
    protected void setToolbarTitle(String title) {
        ((TextView) toolbar.findViewById(R.id.tv_title)).setText(title);
    }

    public void configureToolbar(Toolbar toolbar) {
        toolbar.setContentInsetsRelative(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button closes this screen instead of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        else
            return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check runs on every start, so coming back to the screen after a permission is
        // revoked also redirects.
        checkPermission();
    }

    // Go back to the loading screen while a required permission is missing
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED)
            startActivity(new Intent(this, LoadingActivity.class));
    }
}
