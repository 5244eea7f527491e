/*
 * Main screen: it hosts one home rental fragment, handles the back key and reacts to a
 * member-status response. A static handler shared by every instance runs three jobs: disconnecting
 * and then switching off Bluetooth, and clearing the static double-press exit flag. The flag is
 * set by the first back press and cleared by that handler two seconds later. A successful member
 * check either opens a purchase prompt or goes straight to member management. Destroying the
 * activity clears the handler queue, stops the Bluetooth service and turns Bluetooth off if the
 * app had marked it open.
 */
package cn.solvavan.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;

import cn.solvavan.app.MyApplication;
import cn.solvavan.app.base.ToolbarBaseActivity;
import cn.solvavan.app.bean.MemberActionBean;
import cn.solvavan.app.fragment.BaseHomeRentalFragment;
import cn.solvavan.app.util.ToastUtils;
import cn.solvavan.app.service.BleService;
import cn.solvavan.app.widget.CommonOrderDialog;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.spi.library.manager.AppManager;
import com.spi.library.util.Logger;
import com.vise.baseble.utils.BleUtil;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.net.DataCallback;
import commonlibrary.net.NetDataListener;
import commonlibrary.utils.SystemUtils;

public class MainActivity extends ToolbarBaseActivity implements DataCallback, NetDataListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Static, so queued messages outlive any one activity instance; releaseResources is the place
     * that clears them.
     */
    public static Handler bleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 113:
                    Logger.d(TAG, "MSG_BLE_DISCONNECT");
                    // Asks BleService to disconnect. If Bluetooth is on and the app had opened it,
                    // a close (112) is scheduled 2000 ms later, so the disconnect is requested
                    // before the adapter is switched off.
                    MyApplication.getInstance().startService(new Intent(MyApplication.getInstance(), BleService.class)
                            .setAction(BleService.ACTION_DISCONNECT_BLE));
                    if (BleUtil.isBleEnable(MyApplication.getInstance())) {
                        if (MyApplication.getInstance().isBleOpened()) {
                            bleHandler.sendEmptyMessageDelayed(112, 2000);
                        }
                    }
                    break;
                case 112:
                    //关闭蓝牙
                    if (MyApplication.getInstance().isBleOpened()) {
                        Logger.d(TAG, "MSG_BLE_COLSE");
                        // The flag is cleared before disabling, so a second queued 112 finds it
                        // false and does nothing.
                        MyApplication.getInstance().setBleOpened(false);
                        BleUtil.disableBluetooth(MyApplication.getInstance());
                    }
                    break;
                case 111:
                    // 返回键退出等待超时
                    exitPending = false;
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Static, so it is shared with the static handler and with every instance of this activity.
     */
    private static boolean exitPending = false;//是否是第一次按返回键退出
    /**
     * Null until onFragmentCreated runs; onKeyDown falls back to plain exit handling while it is
     * null.
     */
    private BaseHomeRentalFragment homeFragment;

    @Override
    protected void initContent() {
        showFragment(R.id.fl_content_main);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int position) {
        // Every position maps to the same fragment class, shown in the same container as
        // getContainerId.
        return BaseHomeRentalFragment.class;
    }

    @Override
    protected Bundle getFragmentArguments(int position) {
        return null;
    }

    @Override
    protected int getContainerId() {
        return R.id.fl_content_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);//注册ButterKnife
        setToolBarVisible(View.GONE);
    }

    @Override
    public void onFragmentCreated(Fragment fragment, int position) {
        homeFragment = (BaseHomeRentalFragment) fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit = false;
        // Only the first back event of a press is handled here; key repeats and all other keys go
        // to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (homeFragment != null) {
                // While the sliding panel is in any state other than HIDDEN, back leaves map mode
                // instead of counting toward exit.
                if (homeFragment.slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
                    homeFragment.mapHelper.switchMapMode(false);
                } else {
                    handleBackExit();
                }
            } else {
                handleBackExit();
            }
        } else {
            isExit = super.onKeyDown(keyCode, event);
        }
        return isExit;
    }

    private void handleBackExit() {
        // Example: a press at t=0 sets the flag and shows a toast. A press at t=1500 ms exits the
        // app. At t=2000 ms message 111 clears the flag, so a press at t=2500 ms only shows the
        // toast again.
        if (exitPending) {
            AppManager.getInstance().exitApp(this);
        } else {
            ToastUtils.showToast(getApplication(), "再按一次返回键退出");
            exitPending = true;
            bleHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bleHandler.sendEmptyMessage(111);
                }
            }, 2000L);
        }
    }

    @Override
    public void loadNetData(Object response, int type) {
        switch (type) {
            case android.R.id.home:
                // For this request type the response is cast directly to MemberActionBean.
                MemberActionBean bean = (MemberActionBean) response;
                // "10000" is the success code. Any other code closes the dialog and shows the server message.
                if (TextUtils.equals(bean.getCode(), "10000")) {
                    // A data value of 0 means not a member and opens the purchase prompt; any
                    // other value opens member management.
                    int data = bean.getData();
                    dismissDialog();
                    if (data == 0) {
                        showMemberDialog("您还不是会员，只需要缴纳\n会员费就可以使用我们的服务啦！");
                    } else {
                        gotoActivity(MemberManagementActivity.class);
                    }
                } else {
                    dismissDialog();
                    toast(bean.getMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 不是会员提示购买会员
     */
    private void showMemberDialog(String message) {
        // The left button ("buy membership") opens MemberPayActivity. The right button ("let me
        // think") still opens MemberManagementActivity.
        CommonOrderDialog dialog = new CommonOrderDialog(MainActivity.this);
        dialog.setImage(false, true, R.drawable.icon_user_token_tips);
        dialog.setRightTextColor(getResources().getColor(R.color.main_color));
        dialog.setLeftTextColor(getResources().getColor(R.color.main_color));
        dialog.setLeftText("购买会员");
        dialog.setRightText("我再想想");
        dialog.setLeftListener(new CommonOrderDialog.LeftClickListener() {
            @Override
            public void onClick() {
                //去购买会员
                gotoActivity(MemberPayActivity.class);
            }
        });
        dialog.setRightListener(new CommonOrderDialog.RightClickListener() {
            @Override
            public void onClick() {
                gotoActivity(MemberManagementActivity.class);
            }
        });
        dialog.setContent(message);
        dialog.show();
    }

    @Override
    public void onErrorCallBack(String error, String tag, int type) {
        // On a network error the dialog is only dismissed; no message is shown.
        dismissDialog();
    }

    public void skipToSuccessPage(View view) {
        // Opens the payment success page with the fixed code "1100".
        SolvavanPaySucceedActivity.start(this, "1100");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources(this);
    }

    /**
     * Static so it can be called with any Context. It removes every pending handler message,
     * including a scheduled 112 close and a 111 flag reset, so exitPending keeps whatever value it
     * had. It then stops BleService if it is running and turns Bluetooth off directly when the app
     * flagged it as opened.
     */
    public static void releaseResources(Context context) {
        if (bleHandler != null) {
            bleHandler.removeCallbacksAndMessages(null);
        }
        if (SystemUtils.isServiceRunning(BleService.class.getName())) {
            context.stopService(new Intent(context, BleService.class));
        }
        if (MyApplication.getInstance().isBleOpened()) {
            MyApplication.getInstance().setBleOpened(false);
            BleUtil.disableBluetooth(context);
        }
    }
}
