/*
 * Shows each open car park as a row with its name and detailed location, bound through the shared
 * CommonAdapter holder.
 */
package cn.solvavan.app.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import cn.solvavan.app.bean.OpenParkBean;
import cn.solvavan.app.ui.activity.CityCarParkActivity;

import com.spi.library.adapter.CommonAdapter;
import com.spi.library.holder.ViewHolder;
import com.wiselink.chuxingpingtai.zhonghai.R;

import java.util.List;

public class ParkListAdapter  extends CommonAdapter<OpenParkBean.DataBean> {
    private CityCarParkActivity activity;
    /**
     * The activity serves as the Context handed to CommonAdapter.
     */
    public ParkListAdapter(CityCarParkActivity activity, List<OpenParkBean.DataBean> list, int layoutId) {
        super(activity, list, layoutId);
        this.activity=activity;
    }

    @Override
    public void convert(ViewHolder holder, OpenParkBean.DataBean dataBean) {
        TextView tvParkName = (TextView) holder.getView(R.id.tv_park_name);
        TextView tvParkAdress= (TextView) holder.getView(R.id.tv_park_adress);
        String parkName=dataBean.getParkName();
        String parkDetail=  dataBean.getDetailLocation();
        // An empty or null name or location leaves that text view as it was instead of clearing
        // it.
        if (!TextUtils.isEmpty(parkName)){
            tvParkName.setText(parkName);
        }
        if (!TextUtils.isEmpty(parkDetail)){
            tvParkAdress.setText(parkDetail);
        }

    }
}
