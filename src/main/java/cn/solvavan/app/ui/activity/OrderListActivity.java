/*
 * Shows orders on two radio-button tabs, switching the fragment in fl_content whenever the checked
 * button changes. The inherited showFragment receives a button id, and the overrides here answer
 * its questions: getFragmentClass maps the id to a fragment class, getContainerId names the
 * container, and getFragmentArguments supplies no Bundle. initContent opens the first tab.
 */
package cn.solvavan.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solvavan.app.base.ToolbarBaseActivity;
import cn.solvavan.app.fragment.CurrentOrderFragment;
import cn.solvavan.app.fragment.HistoryOrderFragment;

import com.wiselink.chuxingpingtai.zhonghai.R;

public class OrderListActivity extends ToolbarBaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.rbtn_current_order)
    RadioButton rbtnCurrentOrder;
    @BindView(R.id.rbtn_already_order)
    RadioButton rbtnAlreadyOrder;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    @Override
    protected void initContent() {
        showFragment(R.id.rbtn_current_order);
    }

    /**
     * Any other id yields null; in this class only the two radio button ids are passed to
     * showFragment.
     */
    @Override
    protected Class<? extends Fragment> getFragmentClass(int viewId) {
        switch (viewId) {
            case R.id.rbtn_current_order:
                return CurrentOrderFragment.class;
            case R.id.rbtn_already_order:
                return HistoryOrderFragment.class;
        }
        return null;
    }

    /**
     * On returning to the activity, the checked tab's fragment is shown again; whenever the first
     * button is not checked, the second tab is assumed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (rbtnCurrentOrder.isChecked())
            showFragment(R.id.rbtn_current_order);
        else
            showFragment(R.id.rbtn_already_order);

    }

    @Override
    protected Bundle getFragmentArguments(int tabId) {
        return null;
    }

    @Override
    protected int getContainerId() {
        return R.id.fl_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);

        radioGroup.setOnCheckedChangeListener(this);
        setToolbarTitle("订单列表");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showFragment(checkedId);
    }


}
