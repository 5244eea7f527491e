/*
 * Shows the user's coupons in a pull-to-refresh list driven by the PageListFragment base.
 * initRefreshView creates the adapter, and createRequestModel builds the signed coupon request.
 * onRequestSuccess fills the adapter and switches between the list and the empty view.
 * getTotalPage reports a single page because all coupons come back in one reply.
 */
package cn.solvavan.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.solvavan.app.adapter.CouponListAdapter;
import cn.solvavan.app.bean.CouponListBean;
import cn.solvavan.app.model.CouponCountListModel;

import com.spi.library.fragment.PageListFragment;
import com.spi.library.view.NoDataView;
import com.spi.library.view.pulltorefresh.PullToRefreshBase;
import com.spi.library.view.pulltorefresh.PullToRefreshListView;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.model.RequestModel;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.volley.RequestMap;

import java.util.List;

/**
 * 我的优惠券
 */
public class CouponListFragment extends PageListFragment {
    private PullToRefreshListView refreshList;
    private NoDataView noDataView;
    private CouponListAdapter adapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_charge_detail, container, false);
        refreshList = (PullToRefreshListView) rootView.findViewById(R.id.lv_charge_detail);
        noDataView = (NoDataView) rootView.findViewById(R.id.ndv_chongzhi_nodata);
        return rootView;
    }

    @Override
    protected PullToRefreshBase initRefreshView() {
        // The adapter starts with no data; rows appear only after onRequestSuccess calls setData.
        adapter = new CouponListAdapter(getActivity(), null, R.layout.item_coupon_list);
        refreshList.setAdapter(adapter);
        return refreshList;
    }

    @Override
    public RequestModel createRequestModel() {
        RequestMap params = new RequestMap();
        params.setShowNetDialog(getActivity());
        params.put("customerId", UserPrefs.getUserId());
        // signRequest runs with the request path while params holds only customerId.
        params.put("token", Md5Utils.signRequest("coupon/list", params));
        return new CouponCountListModel(this, params, R.layout.item_coupon_list);
    }

    @Override
    public int getTotalPage() {
        // 优惠券一次全部返回
        return 1;
    }

    @Override
    public void onRequestSuccess(Object data, int requestCode) {
        CouponListBean bean = (CouponListBean) data;
        // Only code "10000" with data counts as success; any other reply shows its message as a
        // toast and leaves the list as it was.
        if (TextUtils.equals("10000", bean.getCode()) && bean.getData() != null) {
            List<CouponListBean.DataEntity.ListEntity> list = bean.getData().getList();
            adapter.setData(list);
            // A null or empty list shows the no-data view and hides the list; otherwise the
            // reverse happens.
            boolean empty = list == null || list.isEmpty();
            noDataView.setVisibility(empty ? View.VISIBLE : View.GONE);
            refreshList.setVisibility(empty ? View.GONE : View.VISIBLE);
        } else {
            toast(bean.getMessage());
        }
    }
}
