/*
 * Lets the user pick a coupon from the list read from the "couponlistbean" argument. Picking
 * writes "¥" plus the amount into the TextView given to setTextView, stores the coupon id as that
 * view's tag, and then dismisses. setTextView must be called before a row is tapped, since the
 * click handler uses that field directly.
 */
package cn.solvavan.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.solvavan.app.adapter.CouponListAdapter;
import cn.solvavan.app.bean.CouponListBean;

import com.spi.library.dialog.BaseFragmentDialog;
import com.wiselink.chuxingpingtai.zhonghai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择优惠券：选中的金额写入 TextView，优惠券 id 放在它的 tag 里，支付时读取
 */
public class CouponListDialogFragment extends BaseFragmentDialog {

    private TextView textView;

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle("选择优惠券");
        CouponListBean bean = (CouponListBean) getArguments().getSerializable("couponlistbean");
        // A reply without data gives an empty list, so the dialog opens with no rows instead of
        // failing.
        final List<CouponListBean.DataEntity.ListEntity> coupons = bean.getData() != null
                ? bean.getData().getList() : new ArrayList<CouponListBean.DataEntity.ListEntity>();
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new CouponListAdapter(getActivity(), coupons, R.layout.item_coupon_list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CouponListBean.DataEntity.ListEntity coupon = coupons.get(position);
                textView.setText("¥" + coupon.getMoney());
                // The id goes in the tag because the visible text holds only the formatted amount.
                textView.setTag(coupon.getId());
                dismiss();
            }
        });
        return listView;
    }
}
