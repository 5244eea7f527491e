/*
 * Shows the consumption-details screen: the activity sets a shared fragment layout, binds its
 * container and titles the toolbar "消费明细". Its overrides tell the toolbar base class to place a
 * ChargeFragment, with no arguments, into fl_content.
 */
package cn.solvavan.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solvavan.app.base.ToolbarBaseActivity;
import cn.solvavan.app.fragment.ChargeFragment;

import com.wiselink.chuxingpingtai.zhonghai.R;

public class ChargeDetailActivity extends ToolbarBaseActivity {


    /**
     * Bound from fl_content, the same id handed to the base class as the fragment container.
     */
    @BindView(R.id.fl_content)
    FrameLayout flContent;


    /**
     * 设置内容布局的容器id
     */
    @Override
    protected void initContent() {
        showFragment(R.id.fl_content);
    }

    /**
     * 设置frament的class
     *
     * @param position
     */
    @Override
    protected Class<? extends Fragment> getFragmentClass(int position) {
        // The position is ignored, so every position gets a ChargeFragment.
        return ChargeFragment.class;
    }

    /**
     * 设置frament的参数bundle
     *
     * @param position
     */
    @Override
    protected Bundle getFragmentArguments(int position) {
        // Null gives the fragment no arguments.
        return null;
    }


    @Override
    protected int getContainerId() {
        return R.id.fl_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, since binding looks up fl_content in the
        // inflated content.
        setContentView(R.layout.activity_fragment_layout);
        ButterKnife.bind(this);
        setToolbarTitle("消费明细");
    }
    

}
