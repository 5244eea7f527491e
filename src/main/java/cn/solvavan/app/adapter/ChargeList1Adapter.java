/*
 * List adapter for choosing a payment method. Each PayInfo row shows an icon picked from its pay
 * code, its name in black, and a check mark on the selected row. Callers supply data with setItems
 * and move the mark with setSelectedIndex; both call notifyDataSetChanged so the list rebinds.
 * Rows reuse recycled views through a holder stored in the view's tag.
 */
package cn.solvavan.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.spi.library.bean.PayInfo;
import com.wiselink.chuxingpingtai.zhonghai.R;

import java.util.List;

public class ChargeList1Adapter  extends BaseAdapter {
    /**
     * Defaults to 0, so the first row is marked until another index is set; a value outside the
     * list marks no row.
     */
    private int selectedIndex;	//保存已选择的index
    private LayoutInflater inflater;
    private List<PayInfo> items;

    public ChargeList1Adapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** 设置列表显示的item*/
    public void setItems(List<PayInfo> list){
        this.items = list;
        notifyDataSetChanged();	//更新listview显示
    }

    /** 获得列表数据*/
    public List<PayInfo> getItems(){
        return items;
    }

    /** 设置选择项 */
    public void setSelectedIndex(int index){
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /** 获取当前位置的数据 */
    public PayInfo getItemAt(int position){
        // Returns null only when no list is set; a position past the end throws from List.get.
        return items == null ? null : items.get(position);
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
        ChargeList1ViewHolder holder;
        // A row is inflated only when no recycled view is offered; otherwise the holder saved in
        // its tag skips the findViewById lookups.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_charge_list1, null);
            holder = new ChargeList1ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.check = (ImageView) convertView.findViewById(R.id.rb_charge);
            convertView.setTag(holder);
        }else{
            holder = (ChargeList1ViewHolder) convertView.getTag();
        }
        PayInfo item = getItemAt(position);
        if(item != null) {
            // TextUtils.equals accepts a null pay code, which falls through to the gray account
            // icon like any unknown code; for example "wxpay" selects icon_charge_wechat1.
            if (TextUtils.equals("alipay", item.getPaycode())) {
                holder.icon.setImageResource(R.drawable.icon_charge_alipay1);
            } else if (TextUtils.equals("wxpay", item.getPaycode())) {
                holder.icon.setImageResource(R.drawable.icon_charge_wechat1);
            } else if (TextUtils.equals("acpsdk", item.getPaycode())) {
                holder.icon.setImageResource(R.drawable.icon_charge_unionpay1);
            } else {
                holder.icon.setImageResource(R.drawable.icon_gray_account1);
            }
            holder.name.setText(item.getPayName());
            holder.name.setTextColor(Color.BLACK);
            // Visibility is set on both paths because a recycled view may still show another row's
            // mark; INVISIBLE keeps the mark's space so the names stay aligned.
            if (selectedIndex == position) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    class ChargeList1ViewHolder {
        ImageView icon;
        TextView name;
        ImageView check;
    }
}
