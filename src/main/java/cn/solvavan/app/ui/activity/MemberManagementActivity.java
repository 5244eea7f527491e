/*
 * Shows a signed-in member's profile, stats and account state, and lets them change their avatar.
 * Each onResume sends a signed member lookup, and loadNetData fills the views and several
 * UserPrefs values from the reply, keyed by the request id given to each model. The avatar path
 * runs from a chooser dialog through a runtime permission to camera or album, then
 * onActivityResult, uploadAvatar (id 1212), a save request (id 123) and a fresh lookup. Upload
 * progress comes in through onLoading, is turned into a percentage on a worker thread, and reaches
 * the ProgressDialog through the main-thread handler. The same EventBus registration feeds the
 * balance event and the close-screen event.
 */
package cn.solvavan.app.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solvavan.app.adapter.PhotoOptionAdapter;
import cn.solvavan.app.base.AppBaseActivity;
import cn.solvavan.app.bean.MemberUserInfoBean;
import cn.solvavan.app.bean.MoneyBean;
import cn.solvavan.app.bean.StatusBean;
import cn.solvavan.app.bean.UploaderImageBean;
import cn.solvavan.app.util.DialogUtils;
import cn.solvavan.app.util.NetworkUtils;
import cn.solvavan.app.model.MemberManagermentModel;
import cn.solvavan.app.model.SavePhotoModel;
import cn.solvavan.app.model.UploadImageModel;
import cn.solvavan.app.widget.CommonOrderDialog;

import com.bumptech.glide.Glide;
import com.spi.library.util.ImageUtils;
import com.spi.library.dialog.ConfirmDialog;
import com.spi.library.view.dialogplus.DialogPlus;
import com.spi.library.view.dialogplus.OnItemClickListener;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.net.NetDataListener;
import commonlibrary.event.EventBus;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.volley.RequestMap;
import commonlibrary.volley.Response;
import commonlibrary.volley.UpLoaderParam;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MemberManagementActivity extends AppBaseActivity implements View.OnClickListener,
        NetDataListener, Response.LoadingListener {

    //个人头像
    private CircleImageView portraitView;
    //会员电话
    private TextView phoneView;
    //邀请码
    private TextView invitationCodeView;
    /**
     * Despite its name, loadNetData writes the emissions value into this view with a "kg" suffix.
     */
    private TextView mileageView;
    //省油
    private TextView saveFuelView;
    //未读消息
    private TextView messageCountView;
    //累计用车
    private TextView totalTimeView;
    //减少排放
    private TextView emissionView;
    //认证
    private TextView authenticationView;

    private LinearLayout accountLayout;

    private LinearLayout couponLayout;
    private LinearLayout websiteLetterLayout;


    private LinearLayout orderLayout;

    private LinearLayout invoiceLayout;
    private LinearLayout userInfoTokenLayout;

    /**
     * Copied from the latest member lookup; it feeds only the invitation code label and the empty
     * click case.
     */
    private String invitationCode;
    /**
     * Relative path returned by the image upload, sent on to the save-head-image request.
     */
    private String avatarPath;

    /**
     * Null until the first lookup succeeds, so onClick and onEvent check it before use; each
     * successful lookup replaces it.
     */
    private MemberUserInfoBean.DataEntity memberInfo;
    private TextView memberMoneyView;
    //客服电话
    private String servicePhone;
    /**
     * rentHours, fuel and emissions are copied from the lookup as raw strings and turned into
     * display text in loadNetData.
     */
    private String rentHours;
    private String fuel;
    private String emissions;
    private TextView couponSizeView;

    /**
     * Created anew for each upload in uploadAvatar; the handler touches it only after that, when
     * progress messages arrive.
     */
    private ProgressDialog progressDialog;

    /**
     * Placeholder text shown when a stat is missing or can't be parsed as a number.
     */
    private String defaultValue = "--";
    private ImageView backButton;
    private ImageView settingButton;

    /**
     * Built on the main thread with no Looper argument, so it runs messages there; the upload
     * progress thread posts through it because views may only be touched on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1233:
                    // sendProgress stores a boxed Integer percentage in obj, which is unboxed
                    // here.
                    int progress = (int) msg.obj;
                    progressDialog.setProgress(progress);
                    break;
                case 1515:
                    progressDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_management);
        EventBus.getDefault().register(this);
        // Must come before initViews, which uses the ButterKnife-bound fields rlSetOne,
        // llMemberManagementJifen and tvMmServiceTel; called earlier, they would still be null.
        ButterKnife.bind(this);
        setToolBarVisible(View.GONE);
        initViews();
    }

    /**
     * The caller chooses the request id; both onResume and the avatar-save branch pass the layout
     * id, so the reply lands in the profile branch of loadNetData.
     */
    private void loadMemberInfo(int requestId) {
        RequestMap params = new RequestMap();
        params.put("id", UserPrefs.getUserIdOrDefault());
        // The signature is taken over the params before the token is added, so the token is not
        // part of what it signs; this order must be kept.
        String sign = Md5Utils.signRequest("customer/findUser", params);
        params.put("token", sign);
        new MemberManagermentModel(this, params, requestId);
    }

    private void initViews() {


        portraitView = (CircleImageView) findViewById(R.id.iv_member_management_portrait);
        portraitView.setOnClickListener(this);
        phoneView = (TextView) findViewById(R.id.tv_member_management_nickname);
        invitationCodeView = (TextView) findViewById(R.id.tv_member_management_invitationcode);
        mileageView = (TextView) findViewById(R.id.tv_member_management_mileage);
        saveFuelView = (TextView) findViewById(R.id.tv_member_management_savefuel);
        messageCountView = (TextView) findViewById(R.id.tv_no_read);
        totalTimeView = (TextView) findViewById(R.id.tv_member_management_totaltime);
        emissionView = (TextView) findViewById(R.id.tv_reduce_emission);
        accountLayout = (LinearLayout) findViewById(R.id.ll_member_management_account);
        accountLayout.setOnClickListener(this);
        couponLayout = (LinearLayout) findViewById(R.id.ll_member_management_coupon);
        couponLayout.setOnClickListener(this);
        websiteLetterLayout = (LinearLayout) findViewById(R.id.ll_member_management_websiteletter);
        websiteLetterLayout.setOnClickListener(this);
        authenticationView = (TextView) findViewById(R.id.tv_no_authentication);
        orderLayout = (LinearLayout) findViewById(R.id.ll_order);
        orderLayout.setOnClickListener(this);
        invoiceLayout = (LinearLayout) findViewById(R.id.ll_fp);
        invoiceLayout.setOnClickListener(this);
        userInfoTokenLayout = (LinearLayout) findViewById(R.id.ll_userinfo_token);
        userInfoTokenLayout.setOnClickListener(this);
        couponSizeView = (TextView) findViewById(R.id.tv_coupon_size);
        memberMoneyView = (TextView) findViewById(R.id.tv_member_money);
        rlSetOne.setOnClickListener(this);
        llMemberManagementJifen.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.iv_mm_back);
        backButton.setOnClickListener(this);
        settingButton = (ImageView) findViewById(R.id.iv_mm_setting);
        settingButton.setOnClickListener(this);
        // A user id of "-1" is the same check onResume uses to send the user to login; only a
        // signed-in user gets the stored hotline, and an empty one leaves the label as laid out.
        servicePhone=null;
        if (!UserPrefs.getUserId().equals("-1")) {
            servicePhone = UserPrefs.getServiceTel();
            if (!TextUtils.isEmpty(servicePhone)) {
                tvMmServiceTel.setText("客服热线 ： " + servicePhone);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_mm_back:
                finish();
                break;
            case R.id.iv_mm_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.iv_member_management_portrait:
                showAvatarChoice();
                break;
            case R.id.tv_member_management_invitationcode:
                if (isNotEmpty(invitationCode)) {

                }
                break;
            case R.id.ll_member_management_account:
                // Taps before the first lookup returns leave memberInfo null and do nothing.
                if (memberInfo != null) {
                    //根据identityApprove判断是否通过认证  1：已认证 ，0：未认证，2，未通过（请重新认证），其他，认证中
                    if (TextUtils.equals("1", memberInfo.getIdentityApprove())) {
                        //判断是否是会员 1：是/0：否
                        int isCompany = memberInfo.getIsCompany();
                        int memberType = memberInfo.getMemberType();
                        // Either flag opens the account screen; for example identityApprove "1",
                        // isCompany 0 and memberType 0 falls to the buy-member prompt, which shows
                        // the fee read from UserPrefs.
                        if (isCompany == 1 || memberType == 1) {
                            EvAccountActivity.start(this, memberInfo);
                        } else {
                            showBuyMemberDialog("您还不是会员，只需要缴纳\n" + "¥" + UserPrefs.getMemberFee() + "会员费就可以使用我们的服务啦！");
                        }
                    } else {
                        showCertifyDialog("您还未通过征信认证，请先认证");
                    }
                }
                break;
            case R.id.ll_member_management_coupon:
                gotoActivity(CouponActivity.class);
                break;
            case R.id.ll_member_management_jifen:
                gotoActivity(JfActivity.class);
                break;
            case R.id.ll_member_management_websiteletter:
                gotoActivity(WebsiteLetterActivity.class);
                break;
            case R.id.ll_order:
                gotoActivity(OrderListActivity.class);
                break;
            case R.id.ll_userinfo_token:
                gotoActivity(UserInfoTokenActivity.class);
                break;
            case R.id.ll_fp:
                gotoActivity(InvoiceActivity.class);
                break;
            case R.id.rl_set_one://客服电话
                showCallServiceDialog();
                break;
        }
    }


    private void showCertifyDialog(String content) {
        // The left button leads to UserInfoTokenActivity; no listener is set here for the right
        // button.
        CommonOrderDialog dialog = new CommonOrderDialog(this);
        dialog.setImage(false, true, R.drawable.ic_return_area_tip);
        dialog.setRightTextColor(getResources().getColor(R.color.main_color));
        dialog.setLeftTextColor(getResources().getColor(R.color.main_color));
        dialog.setLeftText("去认证");
        dialog.setRightText("知道了");
        dialog.setLeftListener(new CommonOrderDialog.LeftClickListener() {
            @Override
            public void onClick() {
                MemberManagementActivity.this.gotoActivity(UserInfoTokenActivity.class);
            }
        });
        dialog.setContent(content);
        dialog.show();
    }

    private void showAvatarChoice() {
        // Item positions are tied to the order PhotoOptionAdapter lists its options: 0 starts the
        // camera route, 1 the album route, 2 only closes the chooser.
        DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setAdapter(new PhotoOptionAdapter(this))
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        switch (position) {
                            case 0:
                                // The chooser closes right after asking; the photo flow continues
                                // in takeCameraPhoto or pickAlbumPhoto once access is granted.
                                MemberManagementPermissions.requestCameraPermissionWithCheck(
                                        MemberManagementActivity.this);
                                dialog.dismiss();
                                break;
                            case 1:
                                MemberManagementPermissions.requestStoragePermissionWithCheck(
                                        MemberManagementActivity.this);
                                dialog.dismiss();
                                break;
                            case 2:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .setExpanded(false)
                .create();
        dialogPlus.show();
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void takeCameraPhoto() {
        // onActivityResult takes request code 2 as the camera return and reads the photo from
        // img.jpg in the external cache directory.
        NetworkUtils.openCamera(this);
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showCameraRationale(PermissionRequest request) {
        // Proceeds at once, so the system prompt appears with no extra explanation first.
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        // Denial and never-ask-again both show the same dialog, with the app name formatted into
        // the camera message.
        DialogUtils.showPermissionDialog(this, String.format(getString(R.string.camera_permission_message),
                getString(R.string.app_name)));
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        DialogUtils.showPermissionDialog(this, String.format(getString(R.string.camera_permission_message),
                getString(R.string.app_name)));
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void pickAlbumPhoto() {
        // onActivityResult takes request code 1 as the album return and resolves the picked Uri to
        // a file path.
        NetworkUtils.openAlbum(this);
    }

    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showAlbumRationale(PermissionRequest request) {
        // As with the camera, the rationale step is skipped straight to the system prompt.
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onAlbumDenied() {
        // Both denial paths for storage share the album message with the app name formatted in.
        DialogUtils.showPermissionDialog(this, String.format(getString(R.string.album_permission_message),
                getString(R.string.app_name)));
    }

    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onAlbumNeverAskAgain() {
        DialogUtils.showPermissionDialog(this, String.format(getString(R.string.album_permission_message),
                getString(R.string.app_name)));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forward, a grant from the system prompt would never reach takeCameraPhoto
        // or pickAlbumPhoto.
        MemberManagementPermissions.onPermissionsResult(this,
                requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored with no message; only RESULT_OK goes on.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                //相册返回
                Uri uri = data.getData();
                if (uri != null) {
                    String[] projection = {MediaStore.Images.Media.DATA};
                    // The DATA column gives a file path for media-store Uris; when no cursor comes
                    // back the Uri's own path is used.
                    Cursor cursor = managedQuery(uri, projection, null, null, null);
                    String path;
                    if (cursor == null) {
                        path = uri.getPath();
                    } else {
                        int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        path = cursor.getString(index);
                    }
                    if (isNotEmpty(path)) {
                        Bitmap bitmap = ImageUtils.decodeFile(path);
                        // The EXIF orientation is read from the original file, so the rotation
                        // fixes photos stored sideways; a degree of 0 keeps the decoded bitmap as
                        // is.
                        int degree = ImageUtils.readPictureDegree(path);
                        if (degree != 0) {
                            bitmap = ImageUtils.rotate(bitmap, degree);
                        }
                        if (bitmap == null) {
                            toast("获取照片失败，请重新尝试");
                        } else {
                            // The upload reads from the saved file, so recycling the bitmap after
                            // saving does not affect it.
                            File file = ImageUtils.saveToFile(bitmap);
                            if (file.exists()) {
                                uploadAvatar(file);
                            }
                            bitmap.recycle();
                        }
                    } else {
                        toast("获取照片失败，请重新尝试");
                    }
                }
            } else if (requestCode == 2) {
                //相机返回
                String path = new File(getExternalCacheDir() + "/img.jpg").getAbsolutePath();
                Bitmap bitmap = ImageUtils.decodeFile(path);
                int degree = ImageUtils.readPictureDegree(path);
                if (bitmap != null) {
                    if (degree != 0) {
                        bitmap = ImageUtils.rotate(bitmap, degree);
                    }
                    // Unlike the album branch, this save goes to the cache and its result is
                    // null-checked before upload.
                    File file = ImageUtils.saveToCacheFile(MemberManagementActivity.this, bitmap);
                    if (file != null && file.exists()) {
                        uploadAvatar(file);
                    } else {
                        toast("获取照片失败，请重新尝试");
                    }
                    bitmap.recycle();
                } else {
                    toast("获取照片失败，请重新尝试");
                }
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (null != menu) {
            // The menu's action_set item opens the same SettingActivity as the settings icon.
            getMenuInflater().inflate(R.menu.set_member, menu);
        }
        return true;
    }

    private void uploadAvatar(File file) {

        // The 0–100 range matches the percentages sendProgress sends; the dialog can be cancelled,
        // but cancelling does not stop the upload.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在上传图片...");
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setCancelable(true);
        progressDialog.show();

        UpLoaderParam params = new UpLoaderParam();
        // Byte counts are reported to onLoading through this listener.
        params.setLoadingListener(this);
        params.setIsAes(false);
        params.put("Filedata", file);
        // The reply comes back to loadNetData under id 1212, which starts the save step.
        new UploadImageModel(this, params, 1212);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_set) {
            startActivity(new Intent(this, SettingActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void loadNetData(Object object, int requestId) {
        switch (requestId) {
            // The layout resource id serves only as the request id of the member lookup here.
            case R.layout.activity_member_management:
                MemberUserInfoBean infoBean = (MemberUserInfoBean) object;
                String code = infoBean.getCode();
                // Only the code "10000" fills the screen; any other code toasts the server message
                // and leaves the views as they were.
                if (code.equals("10000")) {
                    memberInfo = infoBean.getData();
                    //头像
                    String imgPath = memberInfo.getImgPath();
                    //电话
                    String mobile = memberInfo.getMobile();
                    String nickName = memberInfo.getNickName();
                    //邀请码
                    invitationCode = memberInfo.getInvitationCode();
                    //优惠卷
                    String couponsize = memberInfo.getCouponsize();
                    String messsize = memberInfo.getMesssize();
                    //积分
                    String integrate = memberInfo.getIntegrate();
                    // Stored before any view work, so it is kept even if a later step throws.
                    UserPrefs.setPaidMemberFee(memberInfo.getPaidMemberFee());
                    if (isNotEmpty(integrate)) {
                        // The value is cut to a whole number, not rounded: "12.7" becomes 12.
                        double points = Double.valueOf(integrate);
                        int wholePoints = (int) points;
                        tvJifen.setText(String.valueOf(wholePoints));
                    }
                    //认证
                    String authen = memberInfo.getIdentityApprove();
                    //累计用车
                    rentHours = memberInfo.getTotalRentHours();
                    //省油
                    fuel = memberInfo.getFuel();
                    //减排
                    emissions = memberInfo.getEmissions();
                    if (isNotEmpty(messsize)) {
                        this.messageCountView.setText(messsize);
                    }
                    if (isNotEmpty(rentHours)) {
                        this.totalTimeView.setText(rentHours + "h");
                    } else {
                        this.totalTimeView.setText(defaultValue);
                    }
                    if (isNotEmpty(fuel)) {
                        try {
                            // A value that can't be parsed falls back to "--" instead of failing
                            // the whole update.
                            double fuelValue = Double.valueOf(fuel);
                            this.saveFuelView.setText(NetworkUtils.formatMoney(fuelValue) + "L");
                        } catch (Exception e) {
                            this.saveFuelView.setText(defaultValue);
                        }
                    } else {
                        this.saveFuelView.setText(defaultValue);
                    }
                    if (isNotEmpty(authen)) {
                        // The raw state is kept in UserPrefs; the label maps "0", "1" and "2", and
                        // every other non-empty value reads as in progress.
                        UserPrefs.setIdentityApprove(authen);
                        if (authen.equals("0")) {
                            this.authenticationView.setText("未认证");
                        } else if (authen.equals("1")) {
                            this.authenticationView.setText("已认证");
                        } else if (authen.equals("2")) {
                            this.authenticationView.setText("未通过（请重新认证）");
                        } else {
                            this.authenticationView.setText("认证中");
                        }
                    }
                    String remainMoney = memberInfo.getRemainMoney();
                    if (!TextUtils.isEmpty(remainMoney)) {
                        // The balance goes through the same formatMoney both for the label and for
                        // the copy stored in UserPrefs.
                        double balance = Double.valueOf(remainMoney);
                        memberMoneyView.setText("¥" + NetworkUtils.formatMoney(balance));
                        UserPrefs.setRemainMoney(String.valueOf(NetworkUtils.formatMoney(balance)));
                    }

                    if (isNotEmpty(emissions)) {
                        try {
                            double emissionValue = Double.valueOf(emissions);
                            this.mileageView.setText(NetworkUtils.formatMoney(emissionValue) + "kg");
                        } catch (Exception e) {
                            this.mileageView.setText(defaultValue);
                        }
                    } else {
                        this.mileageView.setText(defaultValue);
                    }
                    // An empty count is stored as "0" but leaves the coupon label unchanged.
                    if (!TextUtils.isEmpty(couponsize)) {
                        couponSizeView.setText(couponsize);
                        UserPrefs.setCouponSize(couponsize);
                    } else {
                        UserPrefs.setCouponSize("0");
                    }
                    // The application context is used for loading, and the default head icon
                    // stands in while loading and on error, including a null path.
                    Glide.with(getApplicationContext())
                            .load(imgPath)
                            .asBitmap()
                            .placeholder(R.drawable.icon_member_head)
                            .error(R.drawable.icon_member_head)
                            .centerCrop()
                            .into(portraitView);
                    if (!TextUtils.isEmpty(mobile)) {
                        int length = mobile.length();
                        StringBuilder buffer = new StringBuilder();
                        if (length > 4) {
                            for (int i = 0; i < length; i++) {
                                String digit = String.valueOf(mobile.charAt(i));
                                if (i > 2 && i < length - 4) {
                                    buffer.append("*");
                                } else {
                                    buffer.append(digit);
                                }
                            }
                        }
                        if (isNotEmpty(mobile)) {
                            // mobile is known to be non-empty inside this block, so the raw number
                            // is what gets shown.
                            this.phoneView.setText(mobile);
                        } else {
                            String storedMobile = UserPrefs.getMobile();
                            if (isNotEmpty(storedMobile)) {
                                this.phoneView.setText(storedMobile);
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(invitationCode)) {
                        this.invitationCodeView.setText("邀请码：" + invitationCode);
                    }
                    //判断是否是会员 0：普通/1：付费会员
                    int memberType = memberInfo.getMemberType();
                    // The type is stored for other screens, and only memberType 1 shows the VIP
                    // badge.
                    UserPrefs.setMemberType(memberType);
                    if (memberType == 1) {//VIP
                        vipView.setVisibility(View.VISIBLE);
                    } else {//非VIP的
                        vipView.setVisibility(View.GONE);
                    }
                    UserPrefs.setProtocolUrl(memberInfo.getProtocolUrl());
                    UserPrefs.setBriefIntro(memberInfo.getBriefIntro());

                } else {
                    toast(infoBean.getMessage());
                }
                break;
            case 1212:
                UploaderImageBean imageBean = (UploaderImageBean) object;
                if (imageBean.getCode().equals("10000")) {
                    // The save-head-image dialog stays up until the id 123 reply dismisses it.
                    showDialog(this, true, "保存头像...");
                    UploaderImageBean.DataBean data = imageBean.getData();
                    avatarPath = data.getRelativePath();
                    if (isNotEmpty(avatarPath)) {
                        RequestMap params = new RequestMap();
                        params.put("id", UserPrefs.getUserIdOrDefault());
                        params.put("Imgpath", avatarPath);
                        // Signed like the lookup, before the token is added; the result comes back
                        // under id 123.
                        String sign = Md5Utils.signRequest("customer/saveHeadImg", params);
                        params.put("token", sign);
                        new SavePhotoModel(this, params, 123);
                    }
                } else {
                    toast(imageBean.getMessage());
                }
                break;
            case 123:
                StatusBean statusBean = (StatusBean) object;
                // Dismissed before the code check, so the loading dialog closes on either outcome.
                dismissDialog();
                if (statusBean.getCode().equals("10000")) {
                    //更换头像成功后重新请求接口
                    loadMemberInfo(R.layout.activity_member_management);
                } else {
                    toast(statusBean.getMessage());
                }
                break;
        }
    }

    @Override
    public void onLoading(final long total, final long current) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Worked in long arithmetic before the int cast: 500 of 2000 bytes gives 50000 /
                // 2000 = 25.
                int progress = (int) (current * 100 / total);
                sendProgress(progress, handler);
            }
        }.start();
    }

    /**
     * At exactly 100 the dialog is dismissed instead of updated; values of 0 or below are dropped,
     * and 1 to 99 become progress updates.
     */
    public void sendProgress(int progress, Handler handler) {
        if (progress == 100) {
            Message m = Message.obtain();
            m.obj = progress;
            m.what = 1515;
            handler.sendMessage(m);
        } else if (progress > 0) {
            Message m = Message.obtain();
            m.obj = progress;
            m.what = 1233;
            handler.sendMessage(m);
        }
    }

    /**
     * The fields below are filled by ButterKnife.bind in onCreate; some of these IDs are also
     * looked up with findViewById into other fields, so two fields can hold the same view.
     */
    @BindView(R.id.iv_vip)
    ImageView vipView;
    @BindView(R.id.ll_userinfo_token)
    LinearLayout llUserinfoToken;
    @BindView(R.id.ll_member_management_account)
    LinearLayout llMemberManagementAccount;
    @BindView(R.id.ll_member_management_websiteletter)
    LinearLayout llMemberManagementWebsiteletter;
    @BindView(R.id.ll_member_management_jifen)
    LinearLayout llMemberManagementJifen;
    @BindView(R.id.ll_wz)
    LinearLayout llWz;
    @BindView(R.id.tv_no_authentication)
    TextView tvNoAuthentication;
    @BindView(R.id.tv_member_management_mileage)
    TextView tvMemberManagementMileage;
    @BindView(R.id.tv_member_management_savefuel)
    TextView tvMemberManagementSavefuel;
    @BindView(R.id.tv_cumulative_time)
    TextView tvCumulativeTime;
    @BindView(R.id.tv_member_management_totaltime)
    TextView tvMemberManagementTotaltime;
    @BindView(R.id.tv_reduce_emission)
    TextView tvReduceEmission;
    @BindView(R.id.tv_save_oil)
    TextView tvSaveOil;
    @BindView(R.id.rl_set_one)
    LinearLayout rlSetOne;
    @BindView(R.id.tv_mm_service_tel)
    TextView tvMmServiceTel;
    @BindView(R.id.tv_jifen)
    TextView tvJifen;
    @BindView(R.id.tv_member_management_invitationcode)
    TextView tvMemberManagementInvitationcode;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so profile data refreshes after the screens it
        // opens close; a "-1" user id sends the user to login.
        if(!UserPrefs.getUserId().equals("-1")) {
            loadMemberInfo(R.layout.activity_member_management);
        }else{
            Intent intent=new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Adds the event amount to the cached balance string: 100.5 plus 20 is stored as "120.5"; a
     * null memberInfo, an empty balance or a parse error leaves it unchanged, and the next lookup
     * replaces it.
     */
    public void onEvent(MoneyBean moneyBean) {
        double countMoney = moneyBean.getCountMoney();
        if (memberInfo != null) {
            String remainMoney = memberInfo.getRemainMoney();
            if (isNotEmpty(remainMoney)) {
                try {
                    double balance = Double.valueOf(remainMoney);
                    double newBalance = countMoney + balance;
                    memberInfo.setRemainMoney(String.valueOf(newBalance));
                } catch (Exception e) {

                }
            }
        }
    }

    private void showCallServiceDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        // Falls back to a fixed hotline when none was stored for this user.
        if (!TextUtils.isEmpty(servicePhone)) {
            dialog.setMessage("拨打客服热线 : " + servicePhone);
        } else {
            dialog.setMessage("拨打客服热线 : 400-000-0000");
        }
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("拨打", new ConfirmDialog.ConfirmDialogOkListener() {
            @Override
            public void onConfirm() {
                try {
                    Intent intent;
                    if (!TextUtils.isEmpty(servicePhone)) {
                        // ACTION_DIAL only fills in the dialer, so no call permission is needed;
                        // if no app can take it, the toast asks the user to dial by hand.
                        intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone));
                    } else {
                        intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    MemberManagementActivity.this.toast("请手动拨打客服电话！");
                }
            }
        });
        dialog.show();
    }

    private void showBuyMemberDialog(String content) {
        // Same dialog layout as the certify prompt, but the left button goes to MemberPayActivity.
        CommonOrderDialog dialog = new CommonOrderDialog(this);
        dialog.setImage(false, true, R.drawable.icon_user_token_tips);
        dialog.setRightTextColor(getResources().getColor(R.color.main_color));
        dialog.setLeftTextColor(getResources().getColor(R.color.main_color));
        dialog.setLeftText("购买会员");
        dialog.setRightText("我再想想");
        dialog.setLeftListener(new CommonOrderDialog.LeftClickListener() {
            @Override
            public void onClick() {
                MemberManagementActivity.this.gotoActivity(MemberPayActivity.class);
            }
        });
        dialog.setContent(content);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate so the bus stops delivering events to this finished
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(String state) {
        // TextUtils.equals accepts a null state; every other string is ignored.
        if (TextUtils.equals(state, "change_pwd_success_close_activity")) {
            finish();
        }
    }
}
