/*
 * Wheel-picker adapter that labels each coupon by its amount, with a money value of "0" shown as
 * the choice to use no coupon. The coupon list itself is held by the base wheel adapter.
 */
package cn.solvavan.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.solvavan.app.bean.CouponListBean;

import com.wiselink.chuxingpingtai.zhonghai.R;
import com.wx.wheelview.adapter.BaseWheelAdapter;

public class CouponBottomListAdapter extends BaseWheelAdapter<CouponListBean.DataEntity.ListEntity> {
    private Context context;

    static class CouponBottomViewHolder{
        TextView itemName;

    }

    public CouponBottomListAdapter(Context context){
        this.context=context;
    }
    @Override
    protected View bindView(int position, View view, ViewGroup viewGroup) {
        CouponBottomViewHolder holder;
        // Inflates a view and tags a holder only when no view is passed in; a reused view keeps
        // its stored TextView.
        if (view==null){
            holder=new CouponBottomViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.item_coupon_bottom_list,null);
            holder.itemName= (TextView) view.findViewById(R.id.item_name);

            view.setTag(holder);
        }else {
            holder= (CouponBottomViewHolder) view.getTag();
        }
        String money=mList.get(position).getMoney();
        // This is an exact string match: "0" shows the no-coupon label, while "20" becomes ¥20优惠券.
        if (TextUtils.equals(money,"0")) {
            holder.itemName.setText("不使用优惠券");
        }else  {
            holder.itemName.setText("¥"+money +"优惠券");
        }
        return view;
    }
}
