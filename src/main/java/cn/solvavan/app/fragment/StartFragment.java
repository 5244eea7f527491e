/*
 * Shows one advertisement image passed in the "item" argument and, when hosted by StartActivity,
 * moves on to the main screen. With StartActivity as host, the fragment reads that activity's
 * advertiseList. A non-empty list shows the register layout with a go button, and a list of
 * exactly one ad also starts a timed skip. An empty or null list shows the plain splash layout and
 * starts the timed skip. Under MainActivity only the image is shown, with no button handler and no
 * timer.
 */
package cn.solvavan.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solvavan.app.bean.AdveriseBean;
import cn.solvavan.app.ui.activity.MainActivity;
import cn.solvavan.app.ui.activity.StartActivity;
import cn.solvavan.app.util.DateUtils;

import com.spi.library.fragment.BaseFragment;
import com.wiselink.chuxingpingtai.zhonghai.R;

import java.util.List;

public class StartFragment extends BaseFragment {
    @BindView(R.id.iv_averse)
    ImageView ivAverse;
    @BindView(R.id.btn_comit_go)
    Button btnComitGo;
    @BindView(R.id.rl_register)
    RelativeLayout rlRegister;
    @BindView(R.id.one_splash)
    RelativeLayout oneSplash;
    private View rootView;
    private StartActivity startActivity;
    private AdveriseBean.DataBean.ListBean advertiseItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_advertisement, null);
        ButterKnife.bind(this, rootView);
        // getArguments() must not be null here. A missing "item" entry only leaves the image
        // unset.
        advertiseItem = (AdveriseBean.DataBean.ListBean) getArguments().getSerializable("item");

        if (getActivity() instanceof StartActivity) {
            startActivity = (StartActivity) getActivity();
            List<AdveriseBean.DataBean.ListBean> advertiseList = startActivity.advertiseList;
            if (advertiseItem != null) {
                DateUtils.displayImage(advertiseItem.getImagesPath(), ivAverse, DateUtils.displayOptions);
            }
            btnComitGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((StartActivity) getActivity()).jumpToMain();
                }
            });
            //有广告时显示注册布局
            if (advertiseList != null && advertiseList.size() > 0) {
                oneSplash.setVisibility(View.GONE);
                rlRegister.setVisibility(View.VISIBLE);

                // With two or more ads no timer starts, so leaving depends on the go button.
                if (advertiseList.size() == 1) {
                    //定时跳转
                    scheduleSkip();
                }
            } else {
                oneSplash.setVisibility(View.VISIBLE);
                rlRegister.setVisibility(View.GONE);
                scheduleSkip();
            }
        } else if (getActivity() instanceof MainActivity) {
            if (advertiseItem != null) {
                DateUtils.displayImage(advertiseItem.getImagesPath(), ivAverse, DateUtils.displayOptions);
            }
        }


        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 定时跳转
     */
    public void scheduleSkip() {
        // The host is checked again when the 1500 ms delay ends. After the fragment detaches,
        // getActivity() returns null, the instanceof test fails, and no jump happens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof StartActivity) {
                    ((StartActivity) getActivity()).jumpToMain();
                }
            }
        }, 1500);
    }
}
