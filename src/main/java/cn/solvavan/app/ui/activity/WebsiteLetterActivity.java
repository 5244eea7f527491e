/*
 * Shows a single list fragment inside the fl_content frame, under a toolbar. onCreate sets the
 * layout, binds views and sets the title, while the base class drives the fragment through
 * initContent and the getter overrides. onFragmentCreated keeps the created fragment.
 */
package cn.solvavan.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solvavan.app.base.ToolbarBaseActivity;
import cn.solvavan.app.fragment.WebsiteSwipLetterFragment;

import com.wiselink.chuxingpingtai.zhonghai.R;

public class WebsiteLetterActivity extends ToolbarBaseActivity {


	@BindView(R.id.fl_content)
	FrameLayout flContent;
	private WebsiteSwipLetterFragment swipeFragment;

	@Override
	protected void initContent() {
		showFragment(R.id.fl_content);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass(int position) {
		return WebsiteSwipLetterFragment.class;
	}

	@Override
	protected Bundle getFragmentArguments(int position) {
		return null;
	}

	@Override
	protected int getContainerId() {
		return R.id.fl_content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_layout);
		ButterKnife.bind(this);
		setToolbarTitle("消息中心");
	}

	/**
	 * Returns true without adding items, so no menu entries are shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * The cast holds because getFragmentClass returns only this class.
	 */
	@Override
	public void onFragmentCreated(Fragment fragment, int position) {
		swipeFragment = (WebsiteSwipLetterFragment) fragment;
	}
}
