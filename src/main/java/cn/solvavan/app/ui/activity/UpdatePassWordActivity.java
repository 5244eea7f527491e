/*
 * Change-password screen. The confirm button runs validateInputs over three password fields; when
 * they pass, it sends the user name and MD5 hashes of the old and new passwords to
 * "customer/modifyPassword". The reply arrives in loadNetData under the button id. On code "10000"
 * the screen posts "change_pwd_success_close_activity" on EventBus, clears stored user data, opens
 * LoginActivity and finishes itself.
 */
package cn.solvavan.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvavan.app.base.AppBaseActivity;
import cn.solvavan.app.bean.StatusBean;
import cn.solvavan.app.util.DateUtils;
import cn.solvavan.app.model.UpdatePassWorldModel;
import cn.solvavan.app.widget.MaterialRippleLayout;
import cn.solvavan.app.widget.PwdVisibleLayout;

import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.net.NetDataListener;
import commonlibrary.event.EventBus;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.volley.RequestMap;

/**
 * Describe: 修改密码界面
 */

public class UpdatePassWordActivity extends AppBaseActivity implements NetDataListener {


    @BindView(R.id.et_ond_pas)
    PwdVisibleLayout etOndPas;
    @BindView(R.id.et_new_pas)
    PwdVisibleLayout etNewPas;
    @BindView(R.id.et_update_pas_again)
    PwdVisibleLayout etUpdatePasAgain;
    @BindView(R.id.ripple_findpwd_confrim)
    MaterialRippleLayout rippleFindpwdConfrim;
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        ButterKnife.bind(this);
        setTitle("修改密码");

    }


    // 提交密码修改
    @OnClick(R.id.ripple_findpwd_confrim)
    public void comitPassWorld() {
        if (validateInputs()) {
            RequestMap rm = new RequestMap();
            rm.setShowNetDialog(this);
            rm.put("userName", UserPrefs.getUserName());
            // The passwords are sent as MD5 hex digests, not as typed.
            rm.put("password", Md5Utils.md5Hex(oldPassword.trim()));
            rm.put("newPassword", Md5Utils.md5Hex(newPassword.trim()));
            // The token is computed from the path and this map after the three fields have been
            // put.
            rm.put("token", Md5Utils.signRequest("customer/modifyPassword", rm));
            // The button id serves as the request tag, matched in loadNetData.
            new UpdatePassWorldModel(this, rm, R.id.ripple_findpwd_confrim);
        }
    }

    /**
     * 验证文本输入框内容
     *
     * @return true：验证成功，false：验证失败，并提示用户错误之处
     */
    private boolean validateInputs() {
        // Every field is trimmed, so input made only of spaces counts as empty.
        oldPassword = etOndPas.getPwd().trim();
        newPassword = etNewPas.getPwd().trim();
        confirmPassword = etUpdatePasAgain.getPwd().trim();
        // Checks run in order and the first failure toasts and returns false: empty old password,
        // old failing DateUtils.isValidPassword, then the same two checks for the new one, an
        // empty confirmation, and a mismatch. For example, new "abc123" with confirmation "abc124"
        // toasts "两次输入的密码不一致".
        if (!TextUtils.isEmpty(oldPassword)) {
            if (DateUtils.isValidPassword(oldPassword)) {
                if (!TextUtils.isEmpty(newPassword)) {
                    if (DateUtils.isValidPassword(newPassword)) {
                        if (!TextUtils.isEmpty(confirmPassword)) {

                            // Only the confirmation is compared with the new password; an old
                            // password equal to the new one is not rejected here.
                            if (confirmPassword.equals(newPassword)) {

                                return true;
                            } else {
                                toast("两次输入的密码不一致");
                            }

                        } else {
                            toast("请再次输入新密码");
                        }
                    } else {

                        toast("密码长度为6-8位");
                    }

                } else {
                    toast("请输入新密码");
                }


            } else {
                toast("密码长度为6-8位");
            }
        } else {
            toast("请输入登录密码");
        }


        return false;
    }

    @Override
    public void loadNetData(Object result, int what) {
        switch (what) {
            case R.id.ripple_findpwd_confrim:
                StatusBean statusBean = (StatusBean) result;
                if (null != statusBean && statusBean.getCode().equals("10000")) {
                    // The event goes out before this screen finishes, so SettingActivity, which
                    // matches this exact string, closes too.
                    EventBus.getDefault().post("change_pwd_success_close_activity");
                    toast("修改密码成功");
                    // Stored user data is cleared and LoginActivity opened, so the user signs in
                    // again.
                    UserPrefs.clear();
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                } else {
                    // A code other than "10000" shows the server's message.
                    toast(statusBean.getMessage());
                }
                break;
        }
    }

}
