/*
 * Binds coupon entries to list rows. The expires and type codes choose the row background, the
 * type label and the end-date text; the amount and remark are filled in after. The drawables are
 * loaded once in the constructor and shared by every row.
 */
package cn.solvavan.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solvavan.app.bean.CouponListBean;
import cn.solvavan.app.util.DateUtils;

import com.spi.library.adapter.CommonAdapter;
import com.spi.library.holder.ViewHolder;
import com.wiselink.chuxingpingtai.zhonghai.R;

import java.util.List;

public class CouponListAdapter extends CommonAdapter<CouponListBean.DataEntity.ListEntity> {
    private Context context;
    //设置背景图
    private final Drawable timeBg1,expiredBg1, timeBg, airportBg, timelyBg, outOfDateBg;
    public CouponListAdapter(Context context, List<CouponListBean.DataEntity.ListEntity> list, int layoutId) {
        super(context, list, layoutId);
        this.context = context;
        timeBg1 = this.context.getResources().getDrawable(R.drawable.icon_coupon_bg_time1);
        expiredBg1 = this.context.getResources().getDrawable(R.drawable.icon_coupon_bg_expire1);
        timeBg = this.context.getResources().getDrawable(R.drawable.icon_coupon_bg_time);
        airportBg = this.context.getResources().getDrawable(R.drawable.icon_coupon_airport);
        timelyBg = this.context.getResources().getDrawable(R.drawable.icon_coupon_timely);
        outOfDateBg = this.context.getResources().getDrawable(R.drawable.bg_coupon_des_out_of_date);
    }

    /**
     * An expires value of "0" marks a valid coupon, and any other non-empty value is shown as
     * expired. Type "0" labels a time-share rental coupon; any other type labels an airport one.
     */
    @Override
    public void convert(ViewHolder holder, CouponListBean.DataEntity.ListEntity listEntity) {
        RelativeLayout rlcouponse=(RelativeLayout)holder.getView(R.id.rl_couponse);
        TextView tvType=(TextView)holder.getView(R.id.tv_coupon_item_type);
        TextView tvMoney=(TextView)holder.getView(R.id.tv_coupon_item_money);
        TextView tvEndDate=(TextView)holder.getView(R.id.tv_coupon_item_enddate);
        TextView tvDescription=(TextView)holder.getView(R.id.tv_coupon_item_description);
        LinearLayout llDesBg=(LinearLayout) holder.getView(R.id.ll_coupon_des_bg);
        String endDate=listEntity.getEndDate();
        // Long.valueOf throws NumberFormatException unless endDate is a decimal number, so every
        // entry needs a numeric end date.
        long endDateLong=Long.valueOf(endDate);
        String expires=listEntity.getExpires();
        // When expires is empty, this call leaves the background, type and end-date views
        // untouched.
        if (!TextUtils.isEmpty(expires)){
            if (expires.equals("0")){ tvEndDate.setText(DateUtils.formatDate(endDate)+"截止");
                llDesBg.setBackgroundDrawable(null);
                // getType must be non-null here, since equals is called on it.
                if (listEntity.getType().equals("0")){
                    rlcouponse.setBackgroundDrawable(timeBg1);
                    tvType.setText("分时租车优惠券");
                }else {
                    rlcouponse.setBackgroundDrawable(timeBg);
                    tvType.setText("机场租车优惠券");
                }
            }else {
                rlcouponse.setBackgroundDrawable(expiredBg1);
                // The expired branch sets the description background; the valid one clears it.
                llDesBg.setBackgroundDrawable(outOfDateBg);
                tvEndDate.setText("已过期");
                // Expired rows use expiredBg1 whatever the type; only the label differs.
                if (listEntity.getType().equals("0")){
                    tvType.setText("分时租车优惠券");
                }else {
                    tvType.setText("机场租车优惠券");
                }

            }
        }
        String money=listEntity.getMoney();
        // An empty amount clears the text rather than leaving an earlier value; "15" shows ¥15.
        if (!TextUtils.isEmpty(money)){
            tvMoney .setText("¥"+money);
        }else {
            tvMoney.setText("");
        }
            String remark=listEntity.getRemark();
        // The remark is cleared the same way when it is empty.
        if (!TextUtils.isEmpty(remark)){
           tvDescription.setText(remark);
        }else {
            tvDescription.setText("");
        }
    }
}
