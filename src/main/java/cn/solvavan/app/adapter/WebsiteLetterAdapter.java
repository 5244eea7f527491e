/*
 * Binds site messages to rows that show the content and a formatted send date, and colours the
 * text by state. The colours are resolved once in the constructor; convert fills each row and
 * hands the state to setStateColors.
 */
package cn.solvavan.app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solvavan.app.bean.WebsiteLetterBean;
import cn.solvavan.app.util.DateUtils;

import com.spi.library.adapter.CommonAdapter;
import com.spi.library.holder.ViewHolder;
import com.wiselink.chuxingpingtai.zhonghai.R;

import java.util.List;

/**
 * 站内信的适配器
 *
 */
public  class WebsiteLetterAdapter  extends CommonAdapter<WebsiteLetterBean.DataEntity.ListEntity> {
    /**
     * Read from color resources in the constructor, so binding does no resource lookups.
     */
    private final int normalColor;
    private final int lightColor;
    private final int mainColor;
    private Activity activity;
    public WebsiteLetterAdapter(Activity activity, List<WebsiteLetterBean.DataEntity.ListEntity> list, int layoutId) {
        super(activity, list, layoutId);
        this.activity=activity;
        normalColor = this.activity.getResources()
                .getColor(R.color.black);
        lightColor = this.activity.getResources()
                .getColor(R.color.transparent_gray);
        mainColor = this.activity.getResources().getColor(R.color.main_color);
    }

    @Override
      public void convert(ViewHolder holder, WebsiteLetterBean.DataEntity.ListEntity listEntity) {
        TextView tvContent=(TextView)holder.getView(R.id.tv_content);
        TextView tvDate=(TextView)holder.getView(R.id.tv_date);
        TextView tvReading=(TextView)holder.getView(R.id.tv_read);

        RelativeLayout rlItem= (RelativeLayout) holder.getView(R.id.rl_item);

        String content=listEntity.getContent();
        String date=listEntity.getSendDate();
        String state=listEntity.getState();
        // Empty content or an empty date leaves the view's previous text, and an empty state
        // leaves its colours as they were.
        if (!TextUtils.isEmpty(content)){
            tvContent.setText(content);
        }
        if (!TextUtils.isEmpty(date)){
            // The raw send-date string goes straight to DateUtils.formatDate.
            tvDate.setText(DateUtils.formatDate(date));
        }
        if (!TextUtils.isEmpty(state)){
           setStateColors(tvContent, tvDate, tvReading, state);
        }
    }

    /**
     * State "0" gives black content with a gray date; any other value greys both, so "1" draws
     * both in transparent_gray.
     */
    private void setStateColors(TextView tvContent, TextView tvDate, TextView tvReading, String state) {
        if ("0".equals(state)) {
            tvContent.setTextColor(normalColor);
            tvDate.setTextColor(lightColor);
        } else {
            tvContent.setTextColor(lightColor);
            tvDate.setTextColor(lightColor);
        }

    }


}
