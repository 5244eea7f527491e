/*
 * Last bind-card step screen; tapping the done ripple only shows a "完成" toast and does not
 * navigate or close the screen.
 */
package cn.solvavan.app.ui.activity;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvavan.app.base.AppBaseActivity;

import com.wiselink.chuxingpingtai.zhonghai.R;

public class BindCardStepThreeActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_card_step_three);
        // Binding is what attaches complete to the done ripple.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.ripple_done)
    public void complete() {
        toast("完成");
    }
}
