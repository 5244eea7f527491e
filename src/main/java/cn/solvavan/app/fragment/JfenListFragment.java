/*
 * Shows the user's points and exchanges them for coupons. loadIntegral requests the user record on
 * creation, on pull-down and after a successful exchange. loadNetData dispatches each reply by the
 * flag passed with its model and updates the cached integral field, which onClick uses to size the
 * exchange. Pull-up only ends the refresh gesture, since there is no further page to load.
 */
package cn.solvavan.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.solvavan.app.bean.MemberUserInfoBean;
import cn.solvavan.app.bean.StatusBean;
import cn.solvavan.app.model.MemberManagermentModel;
import cn.solvavan.app.model.SendCouponModel;
import cn.solvavan.app.widget.JfenView;

import com.spi.library.dialog.ConfirmDialog;
import com.spi.library.fragment.BaseFragment;
import com.spi.library.view.pulltorefresh.PullToRefreshBase;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.net.NetDataListener;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.volley.RequestMap;

/**
 * 我的积分：每100积分兑换1元优惠券
 */
public class JfenListFragment extends BaseFragment implements NetDataListener, View.OnClickListener {
    private JfenView jfenView;
    /**
     * Whole points from the last successful user reply; it stays 0 until one arrives, so the
     * exchange is refused before loading.
     */
    private int integral;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        jfenView = new JfenView(getActivity(), null);
        jfenView.setOnDuiHuan(this);
        jfenView.getRefreshListView().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadIntegral();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.onRefreshComplete();
            }
        });
        return jfenView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadIntegral();
    }

    private void loadIntegral() {
        RequestMap params = new RequestMap();
        params.put("id", UserPrefs.getUserIdOrDefault());
        params.put("token", Md5Utils.signRequest("customer/findUser", params));
        // The flag R.layout.jf_view routes this reply to the points branch of loadNetData.
        new MemberManagermentModel(this, params, R.layout.jf_view);
    }

    @Override
    public void onClick(View v) {
        if (integral < 100) {
            toast("积分满100才可以兑换优惠券");
            return;
        }
        // Rounds down to whole hundreds, so 250 points spends 200 for a ¥2 coupon and the
        // remaining 50 stay.
        final int spend = integral / 100 * 100;
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setMessage("确定用" + spend + "积分兑换¥" + spend / 100 + "优惠券吗？");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("兑换", new ConfirmDialog.ConfirmDialogOkListener() {
            @Override
            public void onConfirm() {
                RequestMap params = new RequestMap();
                params.setShowNetDialog(getActivity());
                params.put("customerId", UserPrefs.getUserId());
                params.put("integral", String.valueOf(spend));
                params.put("token", Md5Utils.signRequest("integral/couponSpend", params));
                // The flag R.id.ll_duihuan routes this reply to the exchange branch of
                // loadNetData.
                new SendCouponModel(JfenListFragment.this, params, R.id.ll_duihuan);
            }
        });
        dialog.show();
    }

    @Override
    public void loadNetData(Object data, int flag) {
        switch (flag) {
            case R.layout.jf_view:
                // The refresh indicator stops before the reply is checked, so a failed reply still
                // ends the pull-down.
                jfenView.getRefreshListView().onRefreshComplete();
                MemberUserInfoBean bean = (MemberUserInfoBean) data;
                if (TextUtils.equals("10000", bean.getCode()) && bean.getData() != null) {
                    String integrate = bean.getData().getIntegrate();
                    // Points may arrive as a decimal string, which is parsed as a double and
                    // truncated, so "150.8" becomes 150; an empty value gives 0.
                    integral = isNotEmpty(integrate) ? (int) Double.parseDouble(integrate) : 0;
                    jfenView.setJFText(integral + "积分");
                    // Integer division shows whole yuan, so 250 points displays ¥2.
                    jfenView.setCountCompon("可兑换¥" + integral / 100);
                } else {
                    toast(bean.getMessage());
                }
                break;
            case R.id.ll_duihuan:
                StatusBean status = (StatusBean) data;
                // On failure the points are left as they were and the server message is shown.
                if (TextUtils.equals("10000", status.getCode())) {
                    toast("兑换成功");
                    // Reloads the points so the display and the cached count reflect the amount
                    // spent.
                    loadIntegral();
                } else {
                    toast(status.getMessage());
                }
                break;
        }
    }
}
