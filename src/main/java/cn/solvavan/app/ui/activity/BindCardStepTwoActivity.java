/*
 * Middle bind-card step screen; tapping the next-step ripple opens BindCardStepThreeActivity.
 */
package cn.solvavan.app.ui.activity;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvavan.app.base.AppBaseActivity;

import com.wiselink.chuxingpingtai.zhonghai.R;

public class BindCardStepTwoActivity extends AppBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_card_step_two);
        // Binding attaches nextStep to the ripple; without it the tap does nothing.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.ripple_next_step)
    public void nextStep() {
        gotoActivity(BindCardStepThreeActivity.class);
    }
}
