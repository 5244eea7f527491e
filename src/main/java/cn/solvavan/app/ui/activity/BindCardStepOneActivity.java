/*
 * First of the bind-card step screens; tapping the next-step ripple opens BindCardStepTwoActivity.
 */
package cn.solvavan.app.ui.activity;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvavan.app.base.AppBaseActivity;

import com.wiselink.chuxingpingtai.zhonghai.R;

public class BindCardStepOneActivity extends AppBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_card_step_one);
        // Binding attaches the click handler below; without this call clickNextStep is never
        // invoked.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.ripple_next_step)
    public void clickNextStep() {
        gotoActivity(BindCardStepTwoActivity.class);
    }
}
