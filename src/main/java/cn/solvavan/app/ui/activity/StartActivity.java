/*
 * Launch screen that can show advertisement images and then hands over to MainActivity. onCreate
 * stores the current version code under "spi_first_open" and reads an advertise list from the
 * "AdveriseBean" intent extra. With a list, the images go to the banner. The first image-load
 * callback, success or failure, schedules the jump, and the splashPending flag keeps it to one
 * schedule. With no list, the jump is scheduled at once. The close button cancels the pending jump
 * and jumps immediately, and onDestroy removes the runnable so a finished activity does not start
 * MainActivity.
 */
package cn.solvavan.app.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvavan.app.base.AppBaseActivity;
import cn.solvavan.app.bean.AdveriseBean;
import cn.solvavan.app.util.ImageLoader2;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.spi.library.manager.AppManager;
import com.spi.library.util.AppUtils;
import com.spi.library.tools.sharedata.ShareData;
import com.spi.library.view.gallery.BannerLayout;
import com.wiselink.chuxingpingtai.zhonghai.R;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends AppBaseActivity implements View.OnClickListener {

    @BindView(R.id.one_splash)
    RelativeLayout oneSplash;
    @BindView(R.id.ll_image_shaps)
    LinearLayout llImageShaps;
    @BindView(R.id.banner)
    BannerLayout banner;

    private List<ImageView> imageViews;
    private List<String> imagePaths;
    public List<AdveriseBean.DataBean.ListBean> advertiseList;

    private TextView closeButton;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar is applied only from Lollipop (API 21) up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);
        // initCloseButton uses findViewById, so it must run after setContentView, or the lookup
        // returns null.
        initCloseButton();
        ShareData.init(this);
        // ShareData.init receives this context before the version code is written.
        ShareData.setShareIntData("spi_first_open", AppUtils.getVersionCode(this));
        setToolBarVisible(View.GONE);
        // This is an unchecked cast of the serializable extra; a missing extra gives null, which
        // initBanner treats as having no adverts.
        advertiseList = (List<AdveriseBean.DataBean.ListBean>) getIntent().getSerializableExtra("AdveriseBean");
        initBanner();
    }


    private void initBanner() {
        imagePaths = new ArrayList<>();
        imageViews = new ArrayList<>();

        if (advertiseList != null && advertiseList.size() > 0) {
            oneSplash.setVisibility(View.GONE);
            banner.setVisibility(View.VISIBLE);
            int size = advertiseList.size();
            for (int i = 0; i < size; i++) {
                // Only non-empty paths reach the banner, but one ImageView is added for every
                // entry, so imageViews can end up longer than imagePaths.
                String imagePath = advertiseList.get(i).getImagesPath();
                if (isNotEmpty(imagePath)) {
                    imagePaths.add(imagePath);
                }
                ImageView imageView = new ImageView(this);
                imageViews.add(imageView);
            }
            banner.setOnImageLisnter(new BannerLayout.OnImageListener() {
                @Override
                public void onSetImage(String path, ImageView view, int position) {
                    // Single-image and multi-image lists take separate branches; each loads
                    // through ImageLoader2 with a listener that schedules the jump.
                    if (advertiseList.size() == 1) {
                        ImageLoader2.loadImage(StartActivity.this, path, view, new RequestListener() {
                            @Override
                            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                                // The first callback to fire in either branch schedules the jump
                                // and clears splashPending, so later image loads don't queue extra
                                // jumps. Returning false leaves Glide's default handling in place.
                                if (splashPending) {
                                    scheduleJump();
                                    splashPending = false;
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                                if (splashPending) {
                                    scheduleJump();
                                    splashPending = false;
                                }
                                return false;
                            }
                        });

                    } else {
                        ImageLoader2.loadImage(StartActivity.this, path, view, new RequestListener() {
                            @Override
                            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                                if (splashPending) {
                                    scheduleJump();
                                    splashPending = false;
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                                if (splashPending) {
                                    scheduleJump();
                                    splashPending = false;
                                }
                                return false;
                            }
                        });

                    }
                }
            });
            // The image listener is registered before setViewUrls, so it is already in place when
            // the banner receives its paths.
            banner.setViewUrls(imagePaths);
        } else {
            // With no adverts, both views are hidden and the jump is scheduled right away.
            oneSplash.setVisibility(View.GONE);
            banner.setVisibility(View.GONE);
            scheduleJump();
        }
    }

    public void initCloseButton() {
        closeButton = (TextView) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
    }


    /**
     * A single shared Runnable instance lets removeCallbacks cancel exactly the jump that was
     * posted.
     */
    Runnable jumpRunnable = new Runnable() {

        @Override
        public void run() {
            // 跳转到首页
            jumpToMain();

        }
    };
    /**
     * Stays true until the first image callback schedules the jump.
     */
    boolean splashPending = true;

    /**
     * 延时2.5秒进入主页面
     **/
    private void scheduleJump() {

        // The jump runs 2500 ms (2.5 s) after the first image outcome, or after initBanner when
        // there are no adverts.
        handler.postDelayed(jumpRunnable, 2500);

    }


    @OnClick(R.id.one_splash)
    public void onClick() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                // Removing the queued runnable first stops jumpToMain from running a second time
                // after the delay, which would start MainActivity twice.
                handler.removeCallbacks(jumpRunnable);
                jumpToMain();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(jumpRunnable);
        super.onDestroy();
    }

    public void jumpToMain() {
        // Finishing after startActivity takes the launch screen off the back stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();


    }
}
