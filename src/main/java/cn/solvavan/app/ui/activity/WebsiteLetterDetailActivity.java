/*
 * Shows one message in detail. It is started through start with a list item as an extra, fetches
 * that message's detail in onCreate, and fills the title and body when the reply arrives. The
 * layout id doubles as the request id, so loadNetData can match the reply to this request.
 */
package cn.solvavan.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solvavan.app.base.AppBaseActivity;
import cn.solvavan.app.bean.WebsiteLetterBean;
import cn.solvavan.app.bean.WebsiteLetterDetailBean;
import cn.solvavan.app.model.WebsiteDelListModel;

import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.net.NetDataListener;
import commonlibrary.utils.Md5Utils;
import commonlibrary.volley.RequestMap;

public class WebsiteLetterDetailActivity extends AppBaseActivity implements NetDataListener {


	@BindView(R.id.tv_websiteletter_detail)
	TextView tvWebsiteletterDetail;
	@BindView(R.id.tv_title)
	TextView titleView;
	private WebsiteLetterBean.DataEntity.ListEntity letterItem;

	/**
	 * The item travels as the "item" extra, which onCreate reads back.
	 */
	public static void start(Context context, WebsiteLetterBean.DataEntity.ListEntity item) {
		Intent intent = new Intent(context, WebsiteLetterDetailActivity.class);
		intent.putExtra("item", item);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_websiteletter_detail);
		ButterKnife.bind(this);
		// Expects the extras to carry "item" as put by start; the item's id becomes the messageId
		// parameter.
		letterItem = (WebsiteLetterBean.DataEntity.ListEntity) getIntent()
				.getExtras().get("item");

		RequestMap map = new RequestMap();
		map.setShowNetDialog(this);
		map.put("messageId", this.letterItem.getId());
		map.put("type", "0");

		// The token is added after messageId and type because it is computed from the map as
		// filled so far.
		map.put("token", Md5Utils.signRequest("message/detail", map));
		// Passing the layout id as the request id lets loadNetData recognise the reply in its
		// switch.
		new WebsiteDelListModel(this, map, R.layout.activity_websiteletter_detail);
	}

	@Override
	public void loadNetData(Object bean, int requestId) {
		switch (requestId) {
			case R.layout.activity_websiteletter_detail:
				WebsiteLetterDetailBean websiteLetterDetailBean = (WebsiteLetterDetailBean) bean;
                // Any other code shows the response message as a toast and leaves the views
                // unchanged.
                if ("10000".equals(websiteLetterDetailBean.getCode())) {
					try {
						// Only the first list entry is read; a missing data object or an empty
						// list throws, is printed, and leaves the views as they were.
						String title = websiteLetterDetailBean.getData().getList().get(0).getTitle();
						String content = websiteLetterDetailBean.getData().getList().get(0).getContent();
						// An empty title or body keeps whatever text the layout already shows.
						if (!TextUtils.isEmpty(title)) {
							titleView.setText(title);
						}
						if (!TextUtils.isEmpty(content)) {
							tvWebsiteletterDetail.setText(content);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					toast(websiteLetterDetailBean.getMessage());
				}
				break;

		}
	}
}
