/*
 * Adapter for a payment-method list, built the same way as ChargeList1Adapter but with the
 * item_charge_list layout and the unsuffixed icon drawables, and without forcing a text colour.
 * setItems and setSelectedIndex each refresh the list. getView binds the PayInfo at each position
 * to a recycled row through a tagged holder.
 */
package cn.solvavan.app.adapter;

import android.content.Context;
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

/**
 * 支付的适配器
 *
 */
public class ChargeListAdapter  extends BaseAdapter {

    /**
     * Zero until setSelectedIndex runs, so position 0 shows the check mark first.
     */
    private int selectedIndex;	//保存已选择的index
    private LayoutInflater inflater;
    private List<PayInfo> items;

    public ChargeListAdapter(Context context) {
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
        // A null list counts as empty, so the list asks getView for no rows before setItems.
        return items == null ? 0 : items.size();
    }

    /** 获取当前位置的数据 */
    public PayInfo getItemAt(int position){
        // Guards only against a missing list, not against a bad position.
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
        ChargeViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_charge_list, null);
            holder = new ChargeViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.check = (ImageView) convertView.findViewById(R.id.rb_charge);
            convertView.setTag(holder);
        }else{
            holder = (ChargeViewHolder) convertView.getTag();
        }
        PayInfo item = getItemAt(position);
        if(item != null){
            // The pay codes "alipay", "wxpay" and "acpsdk" each pick their own icon; any other
            // value, null included, gets icon_gray_account.
            if (TextUtils.equals("alipay", item.getPaycode())) {
                holder.icon.setImageResource(R.drawable.icon_charge_alipay);
            }else if (TextUtils.equals("wxpay", item.getPaycode())) {
                holder.icon.setImageResource(R.drawable.icon_charge_wechat);
            }else if (TextUtils.equals("acpsdk", item.getPaycode())) {
                holder.icon.setImageResource(R.drawable.icon_charge_unionpay);
            } else {
                holder.icon.setImageResource(R.drawable.icon_gray_account);
            }
            // The text colour is left to the layout here, unlike in ChargeList1Adapter.
            holder.name.setText(item.getPayName());

            // Both branches set visibility, which clears a mark that an earlier position left on a
            // reused view.
            if(selectedIndex == position){
                holder.check.setVisibility(View.VISIBLE);
            }else{
                holder.check.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    class ChargeViewHolder{
        ImageView icon;
        TextView name;
        ImageView check;
    }
}
