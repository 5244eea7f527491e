/*
 * Shows the bind-mobile layout; with no bound fields or click handlers declared here, binding has
 * nothing to attach.
 */
package cn.solvavan.app.ui.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import cn.solvavan.app.base.AppBaseActivity;

import com.wiselink.chuxingpingtai.zhonghai.R;

//绑定手机号码
public class BindMobilePhoneActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        ButterKnife.bind(this);
    }
}
