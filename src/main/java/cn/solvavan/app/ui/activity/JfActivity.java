/*
 * Hosts JfenListFragment in the fl_content frame through ToolbarBaseActivity. The subclass
 * supplies a fixed container id, the same fragment class for every tag and null arguments.
 * initContent shows that fragment in the container.
 */
package cn.solvavan.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solvavan.app.base.ToolbarBaseActivity;
import cn.solvavan.app.fragment.JfenListFragment;

import com.wiselink.chuxingpingtai.zhonghai.R;

public class JfActivity extends ToolbarBaseActivity {

    @BindView(R.id.fl_content)
    FrameLayout flContent;

    @Override
    protected int getContainerId() {
        return R.id.fl_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_layout);
        // Binding follows setContentView so that fl_content can be found.
        ButterKnife.bind(this);
    }

    @Override
    protected void initContent() {
        showFragment(R.id.fl_content);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int tag) {
        // The tag is ignored; every request resolves to JfenListFragment.
        return JfenListFragment.class;
    }

    @Override
    protected Bundle getFragmentArguments(int tag) {
        return null;
    }
}
