/*
 * Shows map search results as rows of place name and address, read from the name and address
 * fields of Baidu map PoiInfo objects. The layout resource passed in must contain the tv_park_name
 * and tv_park_adress views. setItems swaps the list and refreshes the display.
 */
package cn.solvavan.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.wiselink.chuxingpingtai.zhonghai.R;

import java.util.List;

/**
 * 搜索后的列表适配器
 *
 */
public class PoiAdapter extends BaseAdapter {
    private Context context;
    private int resourceId;
    private List<PoiInfo> poiList;

    public PoiAdapter(Context context, int resourceId, List<PoiInfo> poiList){
        this.context = context;
        this.resourceId = resourceId;
        this.poiList = poiList;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, which also keeps the list from asking getView for rows that
        // would reach getItemAt.
        return poiList == null ? 0 : poiList.size();
    }

    /** 获取当前位置的数据 */
    public PoiInfo getItemAt(int position){
        // There is no null check here, so it is valid only while a list is set and for positions
        // below getCount.
        return poiList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiViewHolder holder;
        // The holder kept in the view tag spares the view lookups on recycled rows.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(resourceId, null);
            holder = new PoiViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_park_name);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_park_adress);
            convertView.setTag(holder);
        }else{
            holder = (PoiViewHolder) convertView.getTag();
        }
        PoiInfo item = getItemAt(position);
        if(item != null){
            holder.nameView.setText(item.name);
            holder.addressView.setText(item.address);
        }
        return convertView;
    }

    private class PoiViewHolder{
        TextView nameView;
        TextView addressView;
    }

    /**
     * Passing null shows an empty list, through getCount.
     */
    public void setItems(List<PoiInfo> list){
        this.poiList = list;
        notifyDataSetChanged();
    }
}
