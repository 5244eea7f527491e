/*
 * Lists three fixed choices for a profile photo: take a picture, pick from the phone album, or
 * cancel, at positions 0, 1 and 2.
 */
package cn.solvavan.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wiselink.chuxingpingtai.zhonghai.R;

/**
 * 选择头像信息的适配器
 *
 */
public class PhotoOptionAdapter extends BaseAdapter{
	private String[] options = { "拍照", "从手机相册选择", "取消" };
	private Context context;

	public PhotoOptionAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return options.length;
	}

	@Override
	public Object getItem(int position) {
		return options[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh view on each call, ignoring convertView, then sets the option text for
		// that position.
		View view = View.inflate(context, R.layout.item_textview_center, null);
		((TextView) view.findViewById(R.id.tv_member_item_photo)).setText(options[position]);
		return view;
	}
}
