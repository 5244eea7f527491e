/*
 * Runs the app's launch sequence. Each time the screen starts it asks for phone-state and then
 * fine-location permission, and only then requests version info. Depending on the answer it either
 * offers an update or stores the server interface addresses in PathUtils. Once cleared, it posts
 * mProceedMessage to proceedHandler. The handler opens the guide on a version's first start, or
 * loads advertisements and finally opens StartActivity with the image adverts or MainActivity.
 * Network answers come back through loadNetData and onErrorCallBack, told apart by request code:
 * REQUEST_CODE_VERSION for the version check and R.layout.activity_start for adverts.
 */
package cn.solvavan.app.ui.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.solvavan.app.bean.AdveriseBean;
import cn.solvavan.app.bean.GetVersionBean;
import cn.solvavan.app.model.AdveriseModel;
import cn.solvavan.app.model.GetVersionModel;
import cn.solvavan.app.util.DialogUtils;
import cn.solvavan.app.util.NetworkUtils;
import cn.solvavan.app.widget.UpdateDialog;

import com.spi.library.Activity.SPIBaseActivity;
import com.spi.library.dialog.ConfirmDialog;
import com.spi.library.tools.sharedata.ShareData;
import com.spi.library.util.AppUtils;
import com.spi.library.util.DeviceUtils;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.net.DataCallback;
import commonlibrary.net.NetDataListener;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.utils.PathUtils;
import commonlibrary.volley.RequestMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class LoadingActivity extends SPIBaseActivity implements UpdateDialog.UpdateListener, DataCallback, NetDataListener {

    /**
     * The only message what value that proceedHandler acts on.
     */
    private final int mProceedMessage = 1;
    private final int mSecondAction = 2;
    /**
     * Passed to GetVersionModel and matched in loadNetData and onErrorCallBack to recognise the
     * version answer.
     */
    private final int REQUEST_CODE_VERSION = 1111;
    /**
     * Read by proceedHandler to choose between loading adverts and opening MainActivity directly;
     * every shown sender sets it to true before posting.
     */
    private boolean mReadyToLaunch;
    private boolean mVersionRequestPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent bar flags exist only from KitKat on, so older devices keep opaque bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_loading);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // PermissionsDispatcher's generated LoadingPermissions routes the result to the annotated
        // methods at the end of this class: granted, denied or never ask again.
        LoadingPermissions.onPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs whenever the activity becomes visible again, for example after returning
        // from the settings screen opened by showNetworkErrorDialog, so the whole permission and
        // version chain restarts then.
        LoadingPermissions.requestPhoneStatePermissionWithCheck(this);
    }

    /**
     * A Handler built without a Looper binds to the constructing thread, here the main thread
     * creating the activity, so handleMessage runs on the UI thread even when scheduleProceed
     * posts from a worker thread.
     */
    Handler proceedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (this) {
                switch (msg.what) {
                    case mProceedMessage:
                        // The guide takes precedence: when it opens, this activity has finished
                        // and neither adverts nor MainActivity are started.
                        if (openGuideOnFirstStart()) {
                            break;
                        }
                        if (mReadyToLaunch) {
                            loadAdvertisement();
                        } else {
                            startMainActivity();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };


    /**
     * Used when the version check fails or returns a non-success code, so launch continues without
     * new interface addresses; the flag is set before the message, so the handler sees it.
     */
    private void scheduleProceed() {
        new Thread(new Runnable() {
            public void run() {

                mReadyToLaunch = true;

                proceedHandler.sendEmptyMessage(mProceedMessage);

            }
        }).start();
    }

    private void requestVersionInfo() {

        // No version request is sent without a device id; confirming the error dialog closes the
        // activity.
        if (TextUtils.isEmpty(DeviceUtils.getDeviceId(this))) {
            showErrorDialog("获取设备信息失败，请检查相应权限是否开启后重试");
            return;
        }

        // Offline, the dialog offers system settings or a retry, and the retry calls this method
        // again.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            mVersionRequestPending = true;
            showNetworkErrorDialog(this);
            return;
        }

        // signRequest receives the map after the other entries are in it, so any new parameter
        // belongs above the token line.
        final RequestMap map = new RequestMap();
        map.put("clientType", "1");
        map.put("CustomerFlag", "");
        map.put("token", Md5Utils.signRequest("version/channelClient", map));
        // The answer arrives in loadNetData or onErrorCallBack under REQUEST_CODE_VERSION.
        new GetVersionModel(this, map, REQUEST_CODE_VERSION);
    }

    private void showErrorDialog(String message) {
        ConfirmDialog dialog = new ConfirmDialog(this, "", message, "", "", new ConfirmDialog.ConfirmDialogOkListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        }, null);
        // Not cancelable, so back cannot dismiss it; the only way out is confirm, which finishes
        // the activity.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void showNetworkErrorDialog(final Context context) {
        try {
            // The first listener opens system settings; the second one retries the version
            // request.
            ConfirmDialog dialog = new ConfirmDialog(context, null, "您的网络出现异常，是否进行网络设置", "", "", new ConfirmDialog.ConfirmDialogOkListener() {
                @Override
                public void onConfirm() {
                    try {
                        Intent intent = null;
                        // Above API 10 the generic settings action is used; older releases get an
                        // explicit component for the wireless settings screen.
                        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        } else {
                            intent = new Intent();
                            ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");

                            intent.setComponent(component);
                        }
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new ConfirmDialog.ConfirmDialogOkListener() {
                @Override
                public void onConfirm() {
                    requestVersionInfo();
                }
            });
            // Touching outside cannot close the dialog, but back still cancels it, and the cancel
            // listener below then finishes the activity.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
        } catch (Exception e) {
        }

    }

    private void handleVersionResponse(GetVersionBean bean) {
        if (bean == null) {// 获取软件版本失败，提示用户
            mReadyToLaunch = true;
            proceedHandler.sendEmptyMessage(mProceedMessage);
            showErrorMessage("");
            return;
        }
        try {
            GetVersionBean.DataEntity dataEntity = bean.getData();
            // Without a data part no addresses can be set, so only the error dialog is shown and
            // the proceed message is not posted.
            if (dataEntity == null) {
                showErrorMessage("");
                return;
            }
            // Installed and server version codes are compared as ints; server "25" against
            // installed 24 opens the update dialog, while "24" stores the addresses and proceeds.
            // A non-numeric code throws NumberFormatException, which is caught below and shows the
            // error dialog.
            int currentVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            int netVersionCode = Integer.parseInt(dataEntity.getVersionCode());
            //判断是否更新
            if (netVersionCode > currentVersionCode) {
                showUpdateDialog(dataEntity);
            } else {
                // Addresses from the response are stored only on this no-update path; on the
                // update path PathUtils keeps its earlier values, which showUpdateDialog then
                // checks.
                PathUtils.setBusinessInterfaceAddress(dataEntity.getBusinessInterfaceAddress());
                PathUtils.setBusinessInterfaceAddressSsl(dataEntity.getBusinessInterfaceAddress_ssl());
                PathUtils.setFileInterfaceAddress(dataEntity.getFileInterfaceAddress());
                PathUtils.setUploadBluetoothDataUrl(dataEntity.getUploadBluetoothDataUrl());
                PathUtils.setInnerBusinessInterfaceAddressSsl(dataEntity.getInnerBusinessInterfaceAddress_ssl());
                mReadyToLaunch = true;
                proceedHandler.sendEmptyMessage(mProceedMessage);
            }
        } catch (Throwable e) {
            showErrorMessage("");
        }
    }

    private void showErrorMessage(String error) {
        showErrorDialog(TextUtils.isEmpty(error) ? "" : error);
    }

    private void showUpdateDialog(final GetVersionBean.DataEntity dataEntity) {

        // The update is forced when isForced equals "1", or when PathUtils lacks either business
        // address, because the update path does not store this response's addresses.
        boolean forced = TextUtils.equals("1", dataEntity.getIsForced());

        String businessInterfaceAddress = PathUtils.getBusinessInterfaceAddress();
        String businessInterfaceAddressSsl = PathUtils.getBusinessInterfaceAddressSsl();

        // 接口地址缺失时必须更新
        if (TextUtils.isEmpty(businessInterfaceAddress) || TextUtils.isEmpty(businessInterfaceAddressSsl)) {
            forced = true;
        }

        // Dialog text is the version name, followed by the instruction on a new line when one is
        // present.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(dataEntity.getVersionName());
        if (!TextUtils.isEmpty(dataEntity.getInstruction())) {
            stringBuilder.append("\n");
            stringBuilder.append(dataEntity.getInstruction());
        }

        String cancelText = forced ? "" : "";
        // forced is reassigned above, so a final copy is needed for the anonymous listener to read
        // it.
        final boolean forcedUpdate = forced;
        try {
            ConfirmDialog dialog = new ConfirmDialog(this, "", stringBuilder.toString(), "", cancelText,
                    new ConfirmDialog.ConfirmDialogOkListener() {
                        @Override
                        public void onConfirm() {
                            // Confirm hands off to UpdateDialog, whose outcome returns through
                            // onUpdateFinished.
                            UpdateDialog updateDialog = new UpdateDialog(LoadingActivity.this, dataEntity);
                            updateDialog.setUpdateListener(LoadingActivity.this);
                            updateDialog.startUpdate();
                        }
                    }, new ConfirmDialog.ConfirmDialogOkListener() {
                @Override
                public void onConfirm() {
                    // Cancelling a forced update closes the app; cancelling an optional one
                    // continues the launch.
                    if (forcedUpdate) {
                        finish();
                    } else {
                        mReadyToLaunch = true;
                        proceedHandler.sendEmptyMessage(mProceedMessage);
                    }
                }
            });
            // Not cancelable, so the user has to pick one of the two buttons.
            dialog.setCancelable(false);
            dialog.setStyle(3);
            dialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void loadNetData(Object response, int requestCode) {
        switch (requestCode) {
            case REQUEST_CODE_VERSION:
                mVersionRequestPending = false;
                // The response is cast by request code, so each code must stay paired with the
                // model that sends it.
                GetVersionBean bean = (GetVersionBean) response;
                // "10000" is treated as success; any other code continues the launch through
                // scheduleProceed without new addresses.
                if ("10000".equals(bean.getCode())) {
                    handleVersionResponse(bean);
                } else {
                    scheduleProceed();
                }
                break;
            // The layout id serves only as a distinct int request code for the advert call made in
            // loadAdvertisement.
            case R.layout.activity_start:
                AdveriseBean adveriseBean = (AdveriseBean) response;
                if ("10000".equals(adveriseBean.getCode())) {
                    AdveriseBean.DataBean dataBean = adveriseBean.getData();
                    if (dataBean == null) {
                        startMainActivity();
                        return;
                    }
                    List<AdveriseBean.DataBean.ListBean> list = dataBean.getList();
                    if (list == null || list.size() == 0) {
                        startMainActivity();
                        return;
                    }
                    // Only entries with a non-empty image path are kept; from three entries where
                    // one path is empty, two go to StartActivity, and if none remain MainActivity
                    // opens.
                    List<AdveriseBean.DataBean.ListBean> imageAdverts = new ArrayList<>();
                    for (AdveriseBean.DataBean.ListBean listBean : list) {
                        String imagesPath = listBean.getImagesPath();
                        if (!TextUtils.isEmpty(imagesPath)) {
                            imageAdverts.add(listBean);
                        }
                    }
                    if (imageAdverts.size() > 0) {
                        openStartActivity(imageAdverts);
                    } else {
                        startMainActivity();
                    }
                } else {
                    startMainActivity();
                }
                break;
        }
    }

    @Override
    public void onUpdateFinished(boolean installerOpened) {
        // If the installer opened, this activity ends so the install can finish; otherwise launch
        // continues as for an optional update.
        if (installerOpened) {
            finish();
        } else {
            mReadyToLaunch = true;
            proceedHandler.sendEmptyMessage(mProceedMessage);
        }
    }

    @Override
    public void onErrorCallBack(String errorResult, String result, int requestCode) {
        switch (requestCode) {
            // A failed version request still continues the launch rather than blocking it.
            case REQUEST_CODE_VERSION:
                mVersionRequestPending = false;
                scheduleProceed();
                break;
            case R.layout.activity_start:
                startMainActivity();
                break;
        }
    }

    /**
     * When offline, this reuses the network dialog, whose retry reruns the version check rather
     * than the advert request.
     */
    private void loadAdvertisement() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNetworkErrorDialog(this);
        } else {
            // Without an organization id, no advert request is made and the main screen opens
            // directly.
            if (TextUtils.isEmpty(UserPrefs.getOrganizationId())) {
                startMainActivity();
            } else {
                RequestMap map = new RequestMap();
                map.put("imagesType", "1");
                map.put("token", Md5Utils.signRequest("advertisement/advertisementList", map));
                new AdveriseModel(this, map, R.layout.activity_start);
            }
        }
    }

    private void openStartActivity(List<AdveriseBean.DataBean.ListBean> list) {
        Intent intent = new Intent(this, StartActivity.class);
        // The list built in loadNetData is an ArrayList, which is Serializable, so the cast holds
        // for that caller.
        intent.putExtra("AdveriseBean", (Serializable) list);
        startActivity(intent);
        // Finishing removes the loading screen from the back stack, as in the other forward
        // navigations here.
        finish();
    }

    /** The first start of this version shows the intro guide, which goes on to the home. */
    private boolean openGuideOnFirstStart() {
        // The stored int is compared with the current version code; any mismatch opens
        // GuideActivity and ends this activity.
        ShareData.init(this);
        if (ShareData.getShareIntData("spi_first_open") == AppUtils.getVersionCode(this)) {
            return false;
        }
        startActivity(new Intent(this, GuideActivity.class));
        finish();
        return true;
    }

    public void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    /**
     * Granting phone state only chains into the location request, so the version check runs after
     * both permissions are granted.
     */
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    void requestPhoneStatePermission() {
        LoadingPermissions.requestLocationPermissionWithCheck(this);
    }

    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    void showRationaleForPhoneState(PermissionRequest request) {
        // The rationale step continues immediately without showing an explanation.
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    void onPhoneStateDenied() {
        // Refusal shows a message and closes the activity when the dialog button is pressed, so
        // launch cannot continue without this permission.
        DialogUtils.showMessageDialog(this, String.format(getString(R.string.phone_permission_message), getString(R.string.app_name)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    void onPhoneStateNeverAskAgain() {
        // Same outcome as a plain denial: the message dialog, then finish.
        DialogUtils.showMessageDialog(this, String.format(getString(R.string.phone_permission_message), getString(R.string.app_name)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    void onLocationGranted() {
        // Last link of the permission chain; this is where the version check actually starts.
        requestVersionInfo();
    }

    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    void showRationaleForLocation(PermissionRequest request) {
        // As for phone state, the request continues without an explanation.
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void onLocationDenied() {
        // Without location the activity closes after the message.
        DialogUtils.showMessageDialog(this, String.format(getString(R.string.location_permission_message), getString(R.string.app_name)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    void onLocationNeverAskAgain() {
        // Same handling as a location denial.
        DialogUtils.showMessageDialog(this, String.format(getString(R.string.location_permission_message), getString(R.string.app_name)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

}
