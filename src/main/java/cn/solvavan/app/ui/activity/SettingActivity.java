/*
 * Settings screen that sends each tapped row to another screen, shows the app version and handles
 * logging out. onCreate binds the views with ButterKnife before bindClickListeners runs, because
 * the fields stay null until binding. One shared click listener switches on the view id to pick
 * the action. The activity also registers on EventBus, so a password-change success event posted
 * elsewhere closes it, and it unregisters in onDestroy.
 */
package cn.solvavan.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solvavan.app.base.AppBaseActivity;

import com.spi.library.dialog.ConfirmDialog;
import com.spi.library.util.AppUtils;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.event.EventBus;
import commonlibrary.userdata.UserPrefs;

public class SettingActivity extends AppBaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_bind_phone)
    RelativeLayout rlBindPhone;
    @BindView(R.id.rl_edi_pass)
    RelativeLayout rlEdiPass;
    @BindView(R.id.rl_set_two)
    RelativeLayout rlSetTwo;
    @BindView(R.id.rl_bind_card)
    RelativeLayout rlBindCard;
    @BindView(R.id.rl_exit)
    RelativeLayout rlExit;

    @BindView(R.id.rl_user_xieyi)
    RelativeLayout rlUserXieyi;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.rl_about_us)
    RelativeLayout rlAboutUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seting);
        // This registration pairs with the unregister in onDestroy; onEventMainThread only
        // receives String events while the activity is registered.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        setTitle("设置");
        bindClickListeners();
        loadVersionName();
    }

    private void loadVersionName() {
        String versionNameFinal;
        String versionName = String.valueOf(AppUtils.getVersionName(this));
        // The "-debug" marker is stripped before display, for example "2.1.0-debug" shows as
        // "2.1.0"; replace removes every occurrence, not just a trailing one.
        if (versionName.contains("-debug")) {
            versionNameFinal = versionName.replace("-debug", "");
        } else {
            versionNameFinal = versionName;
        }
        version.setText(versionNameFinal);
    }

    private void bindClickListeners() {
        // Each row uses this activity as its listener, and onClick tells the rows apart by view
        // id.
        rlBindPhone.setOnClickListener(this);
        rlBindCard.setOnClickListener(this);
        rlEdiPass.setOnClickListener(this);
        rlExit.setOnClickListener(this);
        rlUserXieyi.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        rlAboutUs.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bind_phone:// 绑定手机
                gotoActivity(BindMobilePhoneActivity.class);
                break;
            case R.id.rl_edi_pass:// 修改密码
                startActivity(new Intent(this, UpdatePassWordActivity.class));
                break;
            case R.id.rl_bind_card://绑定银行卡
                gotoActivity(BindCardStepOneActivity.class);

                break;
            case R.id.rl_exit://退出
                // rl_exit logs out at once: it clears stored user data, finishes this screen and
                // opens MainActivity, while tv_cancel asks for confirmation first.
                UserPrefs.clear();
                finish();
                gotoActivity(MainActivity.class);
                break;
            case R.id.rl_user_xieyi://用户协议
                // The agreement screen opens only when a protocol URL is stored; otherwise a toast
                // points the user to the customer hotline.
                if (isNotEmpty(UserPrefs.getProtocolUrl())) {
                    gotoActivity(AgreeMentActivity.class);
                } else {
                    toast("公司暂未上传用户协议，若有疑问请拨打客服热线");
                }
                break;
            case R.id.rl_about_us://关于我们
                gotoActivity(AboutUsActivity.class);
                break;
            case R.id.tv_cancel://退出登录

                showExitDialog();
                break;
        }
    }

    /**
     * 确定退出对话框
     */
    private void showExitDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage("确定退出吗？");
        dialog.setNegativeButton("取消", null);
        // Only the positive button acts: it clears stored user data, calls
        // MainActivity.releaseResources with this activity, then opens MainActivity.
        dialog.setPositiveButton("确定", new ConfirmDialog.ConfirmDialogOkListener() {
            @Override
            public void onConfirm() {
                UserPrefs.clear();
                MainActivity.releaseResources(SettingActivity.this);
                gotoActivity(MainActivity.class);
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 修改密码成功接受消息，关闭界面
     */
    public void onEventMainThread(String flg) {
        // TextUtils.equals accepts null. Only the exact string that UpdatePassWordActivity posts
        // on success finishes this screen; any other String event is ignored.
        if (TextUtils.equals(flg, "change_pwd_success_close_activity")) {
            finish();
        }
    }

}
