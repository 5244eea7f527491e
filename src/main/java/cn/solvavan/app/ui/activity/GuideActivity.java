/*
 * Shows a four-page swipeable guide built from GuideFragment pages and leaves for MainActivity
 * when the close button is tapped. onCreate registers the activity with AppManager, builds the
 * pager and stores the app's version code under the "spi_first_open" key in ShareData. The
 * activity acts as both the pager's page-change listener and the close button's click listener.
 */
package cn.solvavan.app.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import cn.solvavan.app.fragment.GuideFragment;

import com.spi.library.core.AppInfo;
import com.spi.library.manager.AppManager;
import com.spi.library.tools.sharedata.ShareData;
import com.wiselink.chuxingpingtai.zhonghai.R;

public class GuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;

    private ImageButton closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status-bar flag is applied only on KitKat (API 19) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams
                            .FLAG_TRANSLUCENT_STATUS);
        }
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.guide_layout);
        initViews();
        // ShareData is initialised with this context immediately before the write that uses it.
        ShareData.init(this);
        // Records the current version code, so a later check can compare it against the installed
        // version.
        ShareData.setShareIntData("spi_first_open", AppInfo.getVersionCode(this));
    }

    public void initViews() {
        viewPager = (ViewPager) findViewById(R.id.guide_viewpage);
        closeButton = (ImageButton) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(guidePagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }


    /**
     * Builds one GuideFragment per position on demand; positions run from 0 to 3.
     */
    class GuidePagerAdapter extends FragmentPagerAdapter {

        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return GuideFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Fixed page count, so GuideFragment.newInstance only ever receives 0, 1, 2 or 3.
            return 4;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // The close button is the only view this activity listens to.
        switch (v.getId()) {
            case R.id.btn_close:
                goToMain();
                break;
        }
    }

    public void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing after the start removes the guide from the back stack, so Back from
        // MainActivity does not return to it.
        finish();
    }
}
