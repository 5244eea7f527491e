/*
 * Lets the signed-in user view and submit identity verification: a real name, an ID number and
 * three photos (driver's license, hand-held ID card, ID card). On create it requests the saved
 * record, and loadNetData fills the form and locks or unlocks it by the returned approval status.
 * Tapping a photo slot records photoType, then a dialog opens the camera or album behind
 * permission checks; onActivityResult decodes, rotates, saves and uploads the picture, and
 * onLoading drives the progress dialog through the handler. Successful uploads store relative
 * paths and tag the image views, which validateInput reads before submitIdentity sends everything.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvavan.app.adapter.PhotoOptionAdapter;
import cn.solvavan.app.base.AppBaseActivity;
import cn.solvavan.app.bean.StatusBean;
import cn.solvavan.app.bean.UploaderImageBean;
import cn.solvavan.app.bean.UserInfoTokenBean;
import cn.solvavan.app.util.DateUtils;
import cn.solvavan.app.util.DialogUtils;
import cn.solvavan.app.util.NetworkUtils;
import cn.solvavan.app.model.UploadImageModel;
import cn.solvavan.app.model.UserInfoTokenModel;
import cn.solvavan.app.model.UserTokenInfoComitModel;
import cn.solvavan.app.widget.CommonOrderDialog;

import com.bumptech.glide.Glide;
import com.spi.library.util.ImageUtils;
import com.spi.library.view.ClearableEditText;
import com.spi.library.view.dialogplus.DialogPlus;
import com.spi.library.view.dialogplus.OnItemClickListener;
import com.wiselink.chuxingpingtai.zhonghai.R;

import commonlibrary.net.NetDataListener;
import commonlibrary.userdata.UserPrefs;
import commonlibrary.utils.Md5Utils;
import commonlibrary.volley.RequestMap;
import commonlibrary.volley.Response;
import commonlibrary.volley.UpLoaderParam;

import java.io.File;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation makes PermissionsDispatcher generate UserInfoTokenPermissions,
 * which the photo dialog and onRequestPermissionsResult call.
 */
@RuntimePermissions
public class UserInfoTokenActivity extends AppBaseActivity implements NetDataListener, Response.LoadingListener {

    @BindView(R.id.iv_car_card)
    ImageView ivCarCard;
    @BindView(R.id.tv_up_user_car_img)
    TextView tvUpUserCarImg;
    @BindView(R.id.tv_bg_drive_papers)
    TextView tv_bg_drive_papers;
    @BindView(R.id.rl_up_user_car_img)
    RelativeLayout rlUpUserCarImg;
    @BindView(R.id.iv_user_card)
    ImageView ivUserCard;
    @BindView(R.id.tv_up_user_token_img)
    TextView tvUpUserTokenImg;
    @BindView(R.id.tv_bg_user_and_papers)
    TextView tv_bg_user_and_papers;
    @BindView(R.id.rl_up_user_token_img)
    RelativeLayout rlUpUserTokenImg;
    @BindView(R.id.et_user_name)
    ClearableEditText etUserName;
    @BindView(R.id.et_user_num)
    ClearableEditText etUserNum;
    @BindView(R.id.tv_comit)
    TextView tvComit;


    @BindView(R.id.iv_user_papers)
    ImageView ivUserInfoCard;

    @BindView(R.id.tv_up_user_img)
    TextView tv_up_user_img;
    @BindView(R.id.rl_up_user_img)
    RelativeLayout rl_up_user_img;
    @BindView(R.id.tv_bg_user_papers)
    TextView tv_bg_user_papers;


    /**
     * The three *Url fields hold the relative paths returned by this session's uploads and are
     * sent on submit; the three *Photo fields hold the image addresses from the loaded record and
     * serve validateInput as a fallback when nothing was uploaded.
     */
    private String driverLicenseUrl;
    private String idCardUrl;
    private String identityPapersUrl;
    private String driverLicensePhoto;
    private String idCardPhoto;
    private String identityPapersPhoto;
    private String userName;
    private String idCardNumber;

    private ProgressDialog progressDialog;
    /**
     * Slot that the current pick and upload target; set by the click handlers and read later by
     * onActivityResult, uploadImage and the handler, so it must not change while an upload runs.
     */
    private int photoType = 0;
    /**
     * These final fields have constant initializers, so they are constant expressions and can
     * serve as switch labels; each value doubles as a slot id, an upload request code and an
     * image-view tag.
     */
    private final int carPhotoType = 1;
    private final int idCardPhotoType = 2;
    private final int papersPhotoType=3;

    private File carPhotoFile;
    private File idCardPhotoFile;
    private File papersPhotoFile;
    /**
     * Created during construction on the main thread, so the default constructor binds it to the
     * main Looper and its messages run on the UI thread. Code 1233 carries a percentage; code 1515
     * marks completion, closes the dialog and shows the picked bitmap in the slot chosen by
     * photoType.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1233:
                    // obj is the boxed Integer put there by sendProgressMessage.
                    int progress = (int) msg.obj;
                    progressDialog.setProgress(progress);
                    break;
                case 1515:
                    // Closes the dialog opened by uploadImage before the slot is updated.
                    progressDialog.dismiss();
                    if (photoType == carPhotoType) {
                        if (photoBitmap != null) {
                            ivCarCard.setImageBitmap(photoBitmap);
                            tvUpUserCarImg.setVisibility(View.GONE);
                            tv_bg_drive_papers.setVisibility(View.GONE);
                            rlUpUserCarImg.setBackgroundResource(R.drawable.bg_token_have_photo);
                            // Clearing the reference means a second completion message shows
                            // nothing, and onDestroy will not recycle a bitmap the view now
                            // displays.
                            photoBitmap = null;
                        }
                    } else if (photoType == idCardPhotoType) {
                        if (photoBitmap != null) {
                            ivUserCard.setImageBitmap(photoBitmap);
                            tvUpUserTokenImg.setVisibility(View.GONE);
                            tv_bg_user_and_papers.setVisibility(View.GONE);
                            rlUpUserTokenImg.setBackgroundResource(R.drawable.bg_token_have_photo);
                            photoBitmap = null;
                        }

                    }else if(photoType==papersPhotoType){
                        if (photoBitmap != null) {
                            ivUserInfoCard.setImageBitmap(photoBitmap);
                            tv_bg_user_papers.setVisibility(View.GONE);
                            tv_up_user_img.setVisibility(View.GONE);
                            rl_up_user_img.setBackgroundResource(R.drawable.bg_token_have_photo);
                            photoBitmap = null;
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Decoded picture waiting for its upload to finish; set in onActivityResult, consumed by the
     * handler at 100 percent, recycled in onDestroy if still pending.
     */
    private Bitmap photoBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_token);
        ButterKnife.bind(this);
        setTitle("身份认证");
        // Starts editable so the form is usable until the loaded record decides its state.
        setInputEnabled(true);
        loadUserInfo();
    }

    /**
     * true makes both text fields focusable and clickable and restores the upload prompts with
     * empty slot backgrounds; false hides the prompts and gives all three slots the "has photo"
     * background. Only rl_up_user_img has its clickability set here; loadNetData sets the other
     * two slots.
     */
    private void setInputEnabled(boolean flag) {
        etUserName.setFocusable(flag);
        etUserNum.setFocusable(flag);
        etUserNum.setClickable(flag);
        etUserName.setClickable(flag);
        etUserNum.setFocusableInTouchMode(flag);
        etUserName.setFocusableInTouchMode(flag);
        etUserName.setClickable(flag);
        etUserNum.setClickable(flag);
        rl_up_user_img.setClickable(flag);
        if (flag) {
            tvUpUserCarImg.setText("上传驾驶证照片");
            tvUpUserTokenImg.setText("上传手持身份证照片");
            tv_up_user_img.setText("上传身份证照片");
            rlUpUserCarImg.setBackgroundResource(0);
            tv_bg_drive_papers.setVisibility(View.VISIBLE);
            tvUpUserCarImg.setVisibility(View.VISIBLE);
            tv_bg_user_papers.setVisibility(View.VISIBLE);
            tv_up_user_img.setVisibility(View.VISIBLE);
            rl_up_user_img.setBackgroundResource(0);

            rlUpUserTokenImg.setBackgroundResource(0);
            tv_bg_user_and_papers.setVisibility(View.VISIBLE);
            tvUpUserTokenImg.setVisibility(View.VISIBLE);
        } else {
            tvUpUserCarImg.setVisibility(View.GONE);
            tv_bg_drive_papers.setVisibility(View.GONE);
            rlUpUserCarImg.setBackgroundResource(R.drawable.bg_token_have_photo);

            tv_bg_user_papers.setVisibility(View.GONE);
            tv_up_user_img.setVisibility(View.GONE);
            rl_up_user_img.setBackgroundResource(R.drawable.bg_token_have_photo);


            rlUpUserTokenImg.setBackgroundResource(R.drawable.bg_token_have_photo);
            tv_bg_user_and_papers.setVisibility(View.GONE);
            tvUpUserTokenImg.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the user's identity record. The signature is computed over the map and path before
     * "token" is added, so the token is not part of what it signs; the layout id as request code
     * routes the reply into the matching case of loadNetData.
     */
    private void loadUserInfo() {
        String uid = UserPrefs.getUserIdOrDefault();
        RequestMap map = new RequestMap();
        map.setShowNetDialog(this);
        map.put("id", uid);
        String sign = Md5Utils.signRequest("customer/identityMessage", map);
        map.put("token", sign);
        new UserInfoTokenModel(this, map, R.layout.activity_userinfo_token);
    }


    @OnClick(R.id.ll_car_photo)
    public void setSelectPhoto() {
        // photoType must be set before the dialog, because the activity result and upload read it
        // later.
        photoType = carPhotoType;
        showPhotoSourceDialog();
    }

    @OnClick(R.id.ll_user_papers_photo)
    public void setUserSelectPhoto() {
        // Same pattern for the hand-held ID slot.
        photoType = idCardPhotoType;
        showPhotoSourceDialog();
    }

    @OnClick(R.id.ll_user_photo_up)
    public void setUserInfoPhoto() {
        // Same pattern for the ID card slot.
        photoType = papersPhotoType;
        showPhotoSourceDialog();
    }

    @OnClick(R.id.tv_comit)
    public void comitPhoto() {
        String comitContent = tvComit.getText().toString();
        if (comitContent.contains(getResources().getString(R.string.userinfo_comit)) || TextUtils.equals("重新认证", comitContent)) {
            if (validateInput()) {
                submitIdentity();
            }
        }
    }

    /**
     * Reads name and number into fields that submitIdentity sends, then checks them in order:
     * non-empty name, non-empty number, DateUtils.isIdCardNumber, then each photo slot, which
     * passes if its view is tagged from an upload or its record address is non-empty. The first
     * failing check shows its own toast.
     */
    private boolean validateInput() {
        userName = etUserName.getText().toString();
        idCardNumber = etUserNum.getText().toString();

        if (!TextUtils.isEmpty(userName)) {
            if (!TextUtils.isEmpty(idCardNumber)) {
                if (!DateUtils.isIdCardNumber(idCardNumber)) {
                    toast("请输入正确的身份证号码");
                    return false;
                } else {
                    // Tags are set only in loadNetData after a successful upload; the (int) cast
                    // unboxes the stored Integer. Example: only the license was uploaded and the
                    // record has no hand-held photo, so ivCarCard passes, ivUserCard fails, the
                    // hand-held toast shows and false is returned.
                    if ((ivCarCard.getTag() != null && ((int) ivCarCard.getTag() == carPhotoType)) || isNotEmpty(driverLicensePhoto)) {
                        if ((ivUserCard.getTag() != null && ((int) ivUserCard.getTag() == idCardPhotoType)) || isNotEmpty(idCardPhoto)) {

                            if (ivUserInfoCard.getTag() != null && ((int) ivUserInfoCard.getTag() == papersPhotoType)) {
                                return true;
                            } else {
                                if (isNotEmpty(identityPapersPhoto)) {
                                    return true;
                                } else {
                                    toast("请选择身份证图片");
                                }
                            }
                        } else {
                            if (isNotEmpty(idCardPhoto)) {
                                return true;
                            } else {
                                toast("请选择手持身份证图片");
                            }
                            return false;
                        }
                    } else {
                        if (isNotEmpty(driverLicensePhoto)) {
                            return true;
                        } else {
                            toast("请选择驾驶证图片");
                        }
                        return false;
                    }
                }
            } else {
                toast("请输入身份证号码");
                return false;
            }
        } else {
            toast("请输入真实姓名");
            return false;
        }
        // Reached when the first two photos pass but the ID card slot has neither tag nor record
        // address.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks fall through without touching photoBitmap or any slot.
        if (resultCode == RESULT_OK) {
            // requestCode 1 is handled as an album pick returning a content Uri; requestCode 2 as
            // a camera shot read back from img.jpg in the external cache dir.
            if (requestCode == 1) {
                Uri uri = data.getData();
                if (uri != null) {
                    // Asks the media provider for the file path column; when no cursor comes back
                    // the Uri's own path is used instead.
                    Cursor cursor = managedQuery(uri,
                            new String[]{MediaStore.Images.Media.DATA}, null,
                            null,
                            null);
                    String photoPath = null;
                    if (cursor == null) {
                        photoPath = uri.getPath();
                    } else {
                        int colunm_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // Only the first row is read, one row being expected for one picked image.
                        cursor.moveToFirst();
                        photoPath = cursor.getString(colunm_index);
                    }
                    if (isNotEmpty(photoPath)) {
                        // The decoded bitmap is kept in photoBitmap so the handler can show it
                        // once the upload reaches 100 percent.
                        photoBitmap = ImageUtils.decodeFile(photoPath);
                        if (photoBitmap == null) {
                            toast("获取照片失败，请重新尝试");
                        } else {
                            // Rotates by the degree ImageUtils reads from the file, so the
                            // uploaded and shown image is upright.
                            int rotate = ImageUtils.readPictureDegree(photoPath);
                            if (rotate != 0) {
                                photoBitmap = ImageUtils.rotate(photoBitmap, rotate);
                            }
                            // Each slot keeps its own saved file; the upload is started only when
                            // the saved file exists.
                            if (photoType == carPhotoType) {
                                carPhotoFile = ImageUtils.saveToFile(photoBitmap);
                                if (carPhotoFile.exists()) {
                                    uploadImage(carPhotoFile);
                                }

                            } else if (photoType == idCardPhotoType) {
                                idCardPhotoFile = ImageUtils.saveToFile(photoBitmap);
                                if (idCardPhotoFile.exists()) {
                                    uploadImage(idCardPhotoFile);
                                }
                            } else if (photoType == papersPhotoType) {
                                papersPhotoFile = ImageUtils.saveToFile(photoBitmap);
                                if (papersPhotoFile.exists()) {
                                    uploadImage(papersPhotoFile);
                                }
                            }
                        }
                    } else {
                        toast("获取照片失败，请重新尝试");
                    }
                }
            } else if (requestCode == 2) {
                // The camera result carries no Uri, so the picture is read from the fixed path the
                // camera was asked to write.
                File file = new File(getExternalCacheDir() + "/img.jpg");
                String path = file.getAbsolutePath();
                photoBitmap = ImageUtils.decodeFile(path);
                if (photoBitmap == null) {
                    toast("获取照片失败，请重新尝试");
                } else {
                    int rotate = ImageUtils.readPictureDegree(path);
                    if (rotate != 0) {
                        photoBitmap = ImageUtils.rotate(photoBitmap, rotate);
                    }
                    if (photoType == carPhotoType) {
                        // saveToCacheFile can return null here; that case shows the failure toast
                        // and stops before any upload.
                        carPhotoFile = ImageUtils.saveToCacheFile(this, photoBitmap);
                        if (carPhotoFile == null) {
                            toast("获取照片失败，请重新尝试");
                            return;
                        }
                        if (carPhotoFile.exists()) {
                            uploadImage(carPhotoFile);
                        }

                    } else if (photoType == idCardPhotoType) {
                        idCardPhotoFile = ImageUtils.saveToCacheFile(this, photoBitmap);
                        if (idCardPhotoFile == null) {
                            toast("获取照片失败，请重新尝试");
                            return;
                        }
                        if (idCardPhotoFile.exists()) {
                            uploadImage(idCardPhotoFile);
                        }
                    } else if (photoType == papersPhotoType) {
                        papersPhotoFile = ImageUtils.saveToCacheFile(this, photoBitmap);
                        if (papersPhotoFile == null) {
                            toast("获取照片失败，请重新尝试");
                            return;
                        }
                        if (papersPhotoFile.exists()) {
                            uploadImage(papersPhotoFile);
                        }
                    }
                }

            }
        }
    }

    /**
     * Sends name and number as read by validateInput plus the three relative paths from this
     * session's uploads. The signature covers the map before "token" is added, and the tv_comit id
     * as request code routes the reply to its case in loadNetData.
     */
    private void submitIdentity() {
        RequestMap map = new RequestMap();
        map.setShowNetDialog(this);
        map.put("id", UserPrefs.getUserIdOrDefault());
        map.put("name", userName);
        map.put("idCardNo", idCardNumber);
        map.put("driverLicenseImg", driverLicenseUrl);
        map.put("idCardImg", idCardUrl);


        //添加身份证授权图的 url
        map.put("identityCardUrl",identityPapersUrl);

        String sign = Md5Utils.signRequest("customer/updateIdentityMessage", map);
        map.put("token", sign);
        new UserTokenInfoComitModel(this, map, R.id.tv_comit);
    }

    /**
     * Builds a fresh horizontal dialog for each upload; its 0 to 100 range matches the percentages
     * from onLoading. The file goes under the "Filedata" key without AES, and photoType as request
     * code tells loadNetData which slot the reply belongs to.
     */
    private void uploadImage(File uploadFile) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在上传图片...");
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        // Cancelable, so the user can close the dialog; the handler still dismisses it at
        // completion.
        progressDialog.setCancelable(true);
        progressDialog.show();//显示
        UpLoaderParam upLoaderParam = new UpLoaderParam();
        upLoaderParam.setLoadingListener(this);
        upLoaderParam.setIsAes(false);
        upLoaderParam.put("Filedata", uploadFile);
        new UploadImageModel(this, upLoaderParam, photoType);

    }

    private void showPhotoSourceDialog() {
        // Position 0 requests the camera, 1 the album, 2 just closes; the generated check methods
        // call openCamera or openAlbum once permission is granted.
        DialogPlus dialog = DialogPlus.newDialog(this).setAdapter(new PhotoOptionAdapter(this)).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                switch (position) {
                    case 0:
                        UserInfoTokenPermissions.requestCameraPermissionWithCheck(UserInfoTokenActivity.this);
                        dialog.dismiss();
                        break;
                    case 1:
                        UserInfoTokenPermissions.requestStoragePermissionWithCheck(UserInfoTokenActivity.this);
                        dialog.dismiss();
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        }).setExpanded(false).create();
        dialog.show();
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void openCamera() {
        NetworkUtils.openCamera(this);
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showCameraRationale(PermissionRequest request) {
        // Proceeds at once, so the system prompt shows without an explanation step.
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraPermissionDenied() {
        // Denied and never-ask-again show the same dialog, with the app name formatted into the
        // camera message.
        DialogUtils.showPermissionDialog(this, String.format(getString(R.string.camera_permission_message), getString(R.string.app_name)));
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        DialogUtils.showPermissionDialog(this, String.format(getString(R.string.camera_permission_message), getString(R.string.app_name)));
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void openAlbum() {
        NetworkUtils.openAlbum(this);
    }

    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showAlbumRationale(PermissionRequest request) {
        // Proceeds at once, like the camera rationale.
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onAlbumPermissionDenied() {
        // Denied and never-ask-again show the same dialog with the album message.
        DialogUtils.showPermissionDialog(this, String.format(getString(R.string.album_permission_message), getString(R.string.app_name)));
    }

    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onAlbumNeverAskAgain() {
        DialogUtils.showPermissionDialog(this, String.format(getString(R.string.album_permission_message), getString(R.string.app_name)));
    }

    @Override
    public void loadNetData(Object response, int requestCode) {
        switch (requestCode) {
            case carPhotoType:
                UploaderImageBean carImageBean = (UploaderImageBean) response;
                if (carImageBean.getCode().equals("10000")) {
                    // The view is tagged only when a non-empty path came back, so validateInput
                    // never accepts an upload whose path is empty.
                    driverLicenseUrl = carImageBean.getData().getRelativePath();
                    if (isNotEmpty(driverLicenseUrl)) {
                        ivCarCard.setTag(carPhotoType);
                    }
                } else {
                    toast(carImageBean.getMessage());
                    return;
                }
                break;
            case idCardPhotoType:
                UploaderImageBean idCardBean = (UploaderImageBean) response;
                if (idCardBean.getCode().equals("10000")) {
                    idCardUrl = idCardBean.getData().getRelativePath();
                    if (isNotEmpty(idCardUrl)) {
                        ivUserCard.setTag(idCardPhotoType);
                    }
                } else {
                    toast(idCardBean.getMessage());
                    return;
                }
                break;
            case papersPhotoType:

                UploaderImageBean idCardPhotoBean = (UploaderImageBean) response;
                // Compared null-safely here, unlike the other cases, so a null code counts as
                // failure.
                if (TextUtils.equals("10000", idCardPhotoBean.getCode())) {
                    identityPapersUrl = idCardPhotoBean.getData().getRelativePath();
                    if (!TextUtils.isEmpty(identityPapersUrl)) {
                        ivUserInfoCard.setTag(papersPhotoType);
                    }
                } else {
                    toast(idCardPhotoBean.getMessage());
                }

                break;
            case R.layout.activity_userinfo_token:
                // The approval status is saved to UserPrefs, then "0" and "2" unlock the form and
                // slots with the submit or retry label, while "1" and "3" lock them with the
                // verified or in-progress label.
                UserInfoTokenBean bean = (UserInfoTokenBean) response;
                if (bean.getCode().equals("10000")) {
                    UserInfoTokenBean.DataEntity data = bean.getData();
                    if (data != null) {
                        String userName = data.getName();
                        data.getAuditStatus();//审核状态
                        String identityApprove = data.getIdentityApprove();//认证状态
                        if (!TextUtils.isEmpty(identityApprove)) {
                            UserPrefs.setIdentityApprove(identityApprove);
                            if (identityApprove.equals("0")) {
                                setInputEnabled(true);
                                tvComit.setText("提交认证");
                                rlUpUserCarImg.setClickable(true);
                                rlUpUserTokenImg.setClickable(true);
                                // break leaves the switch, so for status "0" the record is not
                                // filled into the form.
                                break;
                            } else if (identityApprove.equals("1")) {
                                tvComit.setText("已认证");
                                setInputEnabled(false);
                                rlUpUserCarImg.setClickable(false);
                                rlUpUserTokenImg.setClickable(false);
                            } else if (identityApprove.equals("2")) {
                                setInputEnabled(true);
                                tvComit.setText("重新认证");
                                rlUpUserCarImg.setClickable(true);
                                rlUpUserTokenImg.setClickable(true);
                                // Same for status "2": the form stays empty for a fresh entry.
                                break;
                            } else if (identityApprove.equals("3")) {
                                tvComit.setText("认证中");
                                setInputEnabled(false);
                                rlUpUserCarImg.setClickable(false);
                                rlUpUserTokenImg.setClickable(false);
                            }
                        }
                        // Reached for status "1", "3", an unknown value or an empty status, so
                        // those show the stored photos and the masked number.
                        fillUserInfo(data, userName);
                    }
                } else {
                    toast(bean.getMessage());
                    return;
                }
                break;
            case R.id.tv_comit:
                // A successful submit shows a dialog with only the right button, and tapping it
                // finishes the activity.
                StatusBean resultBean = (StatusBean) response;
                if (resultBean.getCode().equals("10000")) {
                    CommonOrderDialog commonOrderDialog = new CommonOrderDialog(this);
                    commonOrderDialog.setImage(false, true, R.drawable.icon_user_token_tips);
                    commonOrderDialog.setRightTextColor(getResources().getColor(R.color.black));
                    commonOrderDialog.setRightText("知道了");
                    commonOrderDialog.setLeftVisibility(View.GONE);
                    commonOrderDialog.setRightListener(new CommonOrderDialog.RightClickListener() {
                        @Override
                        public void onClick() {
                            finish();
                        }
                    });
                    commonOrderDialog.setContent("提交成功喽，\n请等待认证结果。");
                    commonOrderDialog.show();
                } else {
                    toast(resultBean.getMessage());
                    return;
                }
                break;
        }
    }

    /**
     * Stores the record's three image addresses, which validateInput uses as fallbacks, and loads
     * each into its slot with Glide, showing the slot's icon while loading and on error. The
     * application context ties these loads to the app lifecycle rather than the activity's.
     */
    private void fillUserInfo(UserInfoTokenBean.DataEntity data, String userName) {
        driverLicensePhoto = data.getDriverLicenseImg();
        if (!TextUtils.isEmpty(userName)) {
            etUserName.setText(userName);
        }
        Glide.with(getApplicationContext())
                .load(driverLicensePhoto)
                .asBitmap()
                .placeholder(R.drawable.icon_token_drive_papers1)
                .error(R.drawable.icon_token_drive_papers1)
                .centerCrop()
                .into(ivCarCard);
        idCardPhoto = data.getIdCardImg();
        Glide.with(getApplicationContext())
                .load(idCardPhoto)
                .asBitmap()
                .placeholder(R.drawable.icon_token_user_and_papers1)
                .error(R.drawable.icon_token_user_and_papers1)
                .centerCrop()
                .into(ivUserCard);

        identityPapersPhoto = data.getIdentityCardUrl();
        Glide.with(getApplicationContext())
                .load(identityPapersPhoto)
                .asBitmap()
                .placeholder(R.drawable.icon_token_user_papers1)
                .error(R.drawable.icon_token_user_papers1)
                .centerCrop()
                .into(ivUserInfoCard);


        // Masks the loaded number by keeping the first 3 and last 4 characters and starring the
        // rest. Example: 18 characters give diff 14, substring(3, 14) has 11 characters, so the
        // result is 3 characters, 11 stars, 4 characters. Numbers of 7 characters or fewer are
        // shown unchanged.
        String id_card_no = data.getIdCardNo();
        if (!TextUtils.isEmpty(id_card_no)) {
            int length = id_card_no.length();
            int diff = length - 4;
            if (diff > 3 && (length > 4)) {
                String substring = id_card_no.substring(3, diff);
                int middleLength = substring.length();
                String tempStr = substring;
                // Each pass turns every occurrence of one character into "*", so after the loop
                // tempStr is all stars of the same length.
                for (int i = 0; i < middleLength; i++) {
                    char z = substring.charAt(i);
                    tempStr = tempStr.replace(String.valueOf(z), "*");
                }
                id_card_no = id_card_no.replace(id_card_no.substring(3, diff), tempStr);
            }
            etUserNum.setText(id_card_no);
        }
    }

    /**
     * Receives byte counts during upload. Each call starts a thread that waits 1500 ms, computes
     * the percentage and posts it through the handler to the main thread. Example: 512 of 1024
     * bytes gives 50, sent as a 1233 message.
     */
    @Override
    public void onLoading(final long total, final long current) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Integer division truncates, so 100 arrives only when current equals total.
                int value = (int) ((current * 100) / total);
                sendProgressMessage(value, handler);

            }
        }.start();

    }

    /**
     * 100 sends the completion code 1515, 1 to 99 send the progress code 1233 with the value, and
     * 0 or less sends nothing.
     */
    public void sendProgressMessage(int baifenbi, Handler handler) {

        if (baifenbi == 100) {
            Message msg = Message.obtain();
            msg.obj = baifenbi;
            msg.what = 1515;
            handler.sendMessage(msg);
        } else if (baifenbi > 0) {
            Message msg = Message.obtain();
            msg.obj = baifenbi;
            msg.what = 1233;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles a decoded picture whose upload never reached 100 percent, since no view holds
        // it.
        if (photoBitmap != null) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands results to the generated helper so that openCamera, openAlbum or the denied
        // callbacks run.
        UserInfoTokenPermissions.onPermissionsResult(this, requestCode, grantResults);
    }


}
