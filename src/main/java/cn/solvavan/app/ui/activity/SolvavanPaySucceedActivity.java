/*
 * Runs the screen shown after an order is paid, where the customer rates it with a smile or cry
 * choice, optional text and an optional photo. A photo comes from camera or album behind runtime
 * permission checks and returns through onActivityResult, where it is decoded, rotated, saved to a
 * file and uploaded. Upload progress reaches the dialog through worker threads and
 * progressHandler, and a successful upload stores the returned relative path in uploadedImageUrl.
 * Both review requests carry that path: the explicit one from the submit button, and the default
 * score 5 one sent on back, home or close.
 */
package cn.solvavan.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solvavan.app.adapter.PhotoOptionAdapter;
import cn.solvavan.app.base.AppBaseActivity;
import cn.solvavan.app.bean.StatusBean;
import cn.solvavan.app.bean.UploaderImageBean;
import cn.solvavan.app.util.DialogUtils;
import cn.solvavan.app.util.NetworkUtils;
import cn.solvavan.app.model.ReviewModel;
import cn.solvavan.app.model.UploadImageModel;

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
 * 支付成功后的成功页面
 */
@RuntimePermissions
public class SolvavanPaySucceedActivity extends AppBaseActivity implements RadioGroup.OnCheckedChangeListener,
                                                                           NetDataListener, Response.LoadingListener {
    /**
     * Request codes for the explicit and the default review; loadNetData switches on them, and the
     * upload uses R.id.iv_icon_succeed as its code instead.
     */
    private static final int                  COMMIT_COMMENT         = 0x0001;
    private static final int                  COMMIT_COMMENT_DEFAULT = 0x0002;
    /**
     * Message what values for progressHandler: the first carries a percentage to show, the second
     * closes the upload dialog.
     */
    private static final int                  SHOW_PROGRESS          = 0x0000004D1;
    private static final int                  UPLOAD_SUCCEED         = 0x0000005EB;
    @BindView(R.id.iv_icon_succeed) ImageView       ivIconSucceed;
    @BindView(R.id.tv_order_succeed) TextView       tvOrderSucceed;
    @BindView(R.id.tv_pay_title) TextView           tvPayTitle;
    @BindView(R.id.tv_talk_title_one) TextView      tvTalkTitleOne;
    @BindView(R.id.tv_talk_title_two) TextView      tvTalkTitleTwo;
    @BindView(R.id.rbtn_smile) RadioButton          rbtnSmile;
    @BindView(R.id.rbtn_cry) RadioButton            rbtnCry;
    @BindView(R.id.ll_smile) RadioGroup             llSmile;
    @BindView(R.id.tv_comit_discuss) TextView       tvComitDiscuss;
    @BindView(R.id.cet_enter) ClearableEditText     cetEnter;
    @BindView(R.id.iv_ps_close) ImageView           ivPsClose;
    @BindView(R.id.iv_icon_before) ImageView        beforeView;
    /**
     * True unless the cry button is checked; onClick turns it into score 5 or score 1.
     */
    private boolean smileChosen = true;
    /**
     * orderId comes from the starting intent; uploadedImageUrl starts empty and is replaced by the
     * path of each upload reply, so later reviews carry the latest photo.
     */
    private String orderId, uploadedImageUrl = "";
    // 上传进度对话框
    private ProgressDialog progressDialog;

    /**
     * Puts the order id under the "orderid" key that onCreate reads back.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, SolvavanPaySucceedActivity.class);
        intent.putExtra("orderid", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_succeed);
        ButterKnife.bind(this);
        setToolBarVisible(View.GONE);
        // getExtras() must be non-null, so this activity has to be started with the "orderid"
        // extra, as start does.
        orderId = (String) getIntent().getExtras().get("orderid");
        // The radio group reports face changes to onCheckedChanged, which keeps smileChosen
        // current.
        llSmile.setOnCheckedChangeListener(this);
    }

    /**
     * Inflates nothing but returns true, which Android takes as the signal to display the options
     * menu.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * 顶部toolbar上面左侧按钮点击监听。(或者说onCreateOptionsMenu里面的item的点击响应)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button sends the default review and consumes the event, so super
        // never handles it.
        if (item.getItemId() == android.R.id.home) {
            submitDefaultReview();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.tv_comit_discuss) public void onClick() {
        // Trimmed text is sent as evaluation only when non-empty; the score and the photo path are
        // sent in every case.
        String content = cetEnter.getText().toString().trim();
        RequestMap map = new RequestMap();
        map.setShowNetDialog(this);
        map.put("customerid", UserPrefs.getUserIdOrDefault());
        map.put("orderid", orderId);
        if (smileChosen) {
            map.put("score", "5");
        } else {
            map.put("score", "1");
        }
        if (isNotEmpty(content)) {
            map.put("evaluation", content);
        }
        map.put("vehiclePositionImgUrl", uploadedImageUrl);
        // signRequest is handed the map only after every other parameter is in it, and the token
        // goes in last.
        map.put("token", Md5Utils.signRequest("order/orderReview", map));
        // The reply comes back to loadNetData under COMMIT_COMMENT.
        new ReviewModel(this, map, COMMIT_COMMENT);
    }

    /** 这个是用户所有的请求都不发送，直接默认为笑脸提交一次用户评论 */
    private void submitDefaultReview() {
        RequestMap map = new RequestMap();
        // Unlike onClick, this shows its dialog itself and sends no evaluation text, only score 5
        // with whatever photo path is held.
        showDialog(this, true, "提交图片...");
        map.put("customerid", UserPrefs.getUserIdOrDefault());
        map.put("orderid", orderId);
        map.put("score", "5");
        map.put("vehiclePositionImgUrl", uploadedImageUrl);
        map.put("token", Md5Utils.signRequest("order/orderReview", map));
        new ReviewModel(this, map, COMMIT_COMMENT_DEFAULT);
    }

    /**
     * Keeps smileChosen and the submit button label in step with the checked face; any other id
     * changes nothing.
     */
    @Override public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.rbtn_smile:
                smileChosen = true;
                tvComitDiscuss.setText("好评");
                break;
            case R.id.rbtn_cry:
                smileChosen = false;
                tvComitDiscuss.setText("差评");
                break;
        }
    }

    @Override public void loadNetData(Object result, int requestCode) {
        switch (requestCode) {
            // The default review's reply closes the screen silently on success, while the explicit
            // one toasts first.
            case COMMIT_COMMENT_DEFAULT:
                dismissDialog();
                StatusBean statusBean = (StatusBean) result;
                // On code 10000 the screen closes; any other code leaves it open with the server
                // message.
                if (TextUtils.equals("10000", statusBean.getCode())) {
                    // 提交成功， 关闭当前界面
                    finish();
                    return;
                }
                toast(statusBean.getMessage());
                break;
            case COMMIT_COMMENT:
                dismissDialog();
                StatusBean bean = (StatusBean) result;
                if ("10000".equals(bean.getCode())) {
                    toast("评论成功");
                    finish();
                    return;
                }
                toast(bean.getMessage());
                break;
            // This is the reply to uploadImage, whose request code is this view id; the progress
            // dialog is closed here whether or not progress reached 100.
            case R.id.iv_icon_succeed:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                UploaderImageBean imageBean = (UploaderImageBean) result;
                if (!TextUtils.equals(imageBean.getCode(), "10000")) {
                    toast(imageBean.getMessage());
                    return;
                }
                UploaderImageBean.DataBean data = imageBean.getData();
                if (data == null) {
                    toast("数据异常");
                    return;
                }
                // 路径获取不为空，图片获取不为空
                uploadedImageUrl = data.getRelativePath();
                // uploadedImageUrl is already stored before this check, so whatever path came back
                // replaces the earlier one; only the preview swap depends on the check.
                if (isNotEmpty(uploadedImageUrl) && selectedBitmap != null) {
                    beforeView.setVisibility(View.GONE);
                    ivIconSucceed.setImageBitmap(selectedBitmap);
                    tvOrderSucceed.setText("上传完成！");
                }

                break;
        }
    }

    @OnClick(R.id.rl_show_choise_dialog) public void loadPhoto() {
        // 显示图片选择对话框
        showPhotoChooser();
    }

    private void showPhotoChooser() {
        // Offers three rows by position: 0 requests camera permission, 1 storage permission, and 2
        // just closes. The @NeedsPermission methods below are the actions that follow a grant.
        DialogPlus.newDialog(this)
                  .setAdapter(new PhotoOptionAdapter(this))
                  .setOnItemClickListener(new OnItemClickListener() {
                      @Override
                      public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                          switch (position) {
                              case 0:// 打开相机
                                  PaySucceedPermissions.requestCameraPermissionWithCheck(
                                      SolvavanPaySucceedActivity.this);
                                  dialog.dismiss();
                                  break;
                              case 1:// 打开相册
                                  PaySucceedPermissions
                                      .requestStoragePermissionWithCheck(SolvavanPaySucceedActivity.this);
                                  dialog.dismiss();
                                  break;
                              case 2:// 取消选择
                                  dialog.dismiss();
                                  break;
                          }
                      }
                  })
                  .setExpanded(false)
                  .create()
                  .show();
    }

    /** 打开相机 */
    @NeedsPermission(Manifest.permission.CAMERA) void openCamera() {
        NetworkUtils.openCamera(this);
    }

    /** 申请获取拍照权限 */
    @OnShowRationale(Manifest.permission.CAMERA) void showRationaleForCamera(PermissionRequest request) {
        // proceed() moves straight on to the system permission prompt without showing any
        // explanation first.
        request.proceed();
    }

    /** 用户没有允许拍照权限的 */
    @OnPermissionDenied(Manifest.permission.CAMERA) void onCameraDenied() {
        // Denial and never ask again both show the same permission dialog, its message formatted
        // with the app name.
        DialogUtils.showPermissionDialog(
            this,
                      String.format(
                          getString(R.string.camera_permission_message),
                          getString(R.string.app_name)
                      )
        );
    }

    /** 用户点击了不在提醒的按钮 */
    @OnNeverAskAgain(Manifest.permission.CAMERA) void onCameraNeverAskAgain() {
        DialogUtils.showPermissionDialog(
            this,
                      String.format(
                          getString(R.string.camera_permission_message),
                          getString(R.string.app_name)
                      )
        );
    }

    /**
     * Same pattern as the camera methods, for READ_EXTERNAL_STORAGE and the album message.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE) void openAlbum() {
        NetworkUtils.openAlbum(this);
    }

    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE) void showRationaleForAlbum(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE) void onAlbumDenied() {
        DialogUtils.showPermissionDialog(
            this,
                      String.format(
                          getString(R.string.album_permission_message),
                          getString(R.string.app_name)
                      )
        );
    }

    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE) void onAlbumNeverAskAgain() {
        DialogUtils.showPermissionDialog(
            this,
                      String.format(
                          getString(R.string.album_permission_message),
                          getString(R.string.app_name)
                      )
        );
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode,
        @NonNull String[] permissions,
        @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results to PaySucceedPermissions so the annotated methods above can
        // be reached.
        PaySucceedPermissions.onPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Holds the last decoded photo between onActivityResult and the upload reply, which shows it
     * as the preview; onDestroy recycles it.
     */
    private Bitmap selectedBitmap;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns are dropped before either branch reads data.
        if (resultCode != Activity.RESULT_OK) {return;}
        // 选择相册照片
        if (requestCode == 1) {
            Uri uri = data.getData();
            if (uri != null) {
                String path = null;
                String[] projection = {MediaStore.Images.Media.DATA};
                // The DATA column gives a file path for media store URIs; when no cursor comes
                // back, the URI's own path is used instead.
                Cursor cursor = managedQuery(uri, projection, null, null, null);
                if (cursor == null) {
                    path = uri.getPath();
                } else {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    path = cursor.getString(columnIndex);
                }
                if (isNotEmpty(path)) {
                    selectedBitmap = ImageUtils.decodeFile(path);
                    // A non-zero degree from readPictureDegree turns the bitmap before it is
                    // saved; for example, a value of 90 rotates it by 90 before upload.
                    int degree = ImageUtils.readPictureDegree(path);
                    if (degree != 0) {
                        //旋转图片
                        selectedBitmap = ImageUtils.rotate(selectedBitmap, degree);
                    }
                    if (selectedBitmap == null) {
                        toast("获取照片失败，请重新尝试");
                        return;
                    }
                    // 图片写入文件
                    File file = ImageUtils.saveToFile(selectedBitmap);
                    // The album branch uploads only if the saved file exists, and shows nothing
                    // otherwise.
                    if (file.exists()) {uploadImage(file);}
                } else {toast("获取照片失败，请重新尝试");}
            }
        }
        // 拍照返回的图片
        else if (requestCode == 2) {
            // The camera photo is read from img.jpg in the external cache directory; the intent
            // data is not used.
            String path = new File(getExternalCacheDir() + "/img.jpg").getAbsolutePath();
            selectedBitmap = ImageUtils.decodeFile(path);
            int degree = ImageUtils.readPictureDegree(path);
            if (selectedBitmap != null) {
                if (degree != 0) {
                    selectedBitmap = ImageUtils.rotate(selectedBitmap, degree);
                }
                File file = ImageUtils.saveToFile(selectedBitmap);
                if (file != null && file.exists()) {uploadImage(file);} else {toast("获取照片失败，请重新尝试");}
            } else {
                toast("获取照片失败，请重新尝试");
            }

        }
    }

    /** 执行文件上传 */
    private void uploadImage(File file) {
        // 创建上传的进度框
        progressDialog = new ProgressDialog(this);
        // A horizontal bar from 0 to 100 matches the percentages that sendProgress produces.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在上传图片...");
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setCancelable(true);
        progressDialog.show();
        // 上传文件到服务器
        UpLoaderParam param = new UpLoaderParam();
        // 加载网络数据的进度
        param.setLoadingListener(this);
        // AES is switched off and the file goes under the "Filedata" key; the request code
        // R.id.iv_icon_succeed routes the reply to loadNetData.
        param.setIsAes(false);
        param.put("Filedata" , file);
        new UploadImageModel(this, param, R.id.iv_icon_succeed);
        tvOrderSucceed.setText("上传照片...");
    }

    /**
     * Each callback starts a new thread that waits one second, then converts bytes to a percentage
     * in long arithmetic: current 512 of total 2048 gives 25. The result goes through
     * progressHandler because the dialog must be touched only from the main thread.
     */
    @Override public void onLoading(final long total, final long current) {
        //在此处可以修改进度条
        new Thread() {
            @Override public void run() {
                super.run();
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int progress = (int) (current * 100 / total);
                sendProgress(progress, progressHandler);
            }
        }.start();
    }

    public void sendProgress(int progress, Handler handler) {
        // Exactly 100 closes the dialog, any other positive value (including one above 100)
        // updates it, and 0 or less sends nothing.
        if (progress == 100) {
            Message msg = Message.obtain();
            msg.obj = progress;
            msg.what = UPLOAD_SUCCEED;
            handler.sendMessage(msg);
        } else if (progress > 0) {
            Message msg = Message.obtain();
            msg.obj = progress;
            msg.what = SHOW_PROGRESS;
            handler.sendMessage(msg);
        }
    }

    /**
     * Built while the activity is constructed, so it is bound to the main looper and its
     * handleMessage runs on the UI thread.
     */
    private Handler progressHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_PROGRESS:
                    // The percentage travels as a boxed Integer in msg.obj and is unboxed here.
                    int progress = (int) msg.obj;
                    progressDialog.setProgress(progress);
                    break;
                case UPLOAD_SUCCEED:
                    progressDialog.dismiss();
                    break;
            }
        }
    };

    @Override protected void onDestroy() {
        super.onDestroy();
        // Frees the last chosen photo's pixels; the bitmap must not be drawn after this.
        if (selectedBitmap != null) {
            selectedBitmap.recycle();
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the default review and returns false without calling super, so this method
        // does not consume the key itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 用户关闭此界面的时候，我默认用户评价一次
            submitDefaultReview();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 右上方关闭按钮 */
    @OnClick(R.id.iv_ps_close) public void close() {
        // The default review is sent and the screen finishes right away, without waiting for the
        // reply that loadNetData would handle.
        submitDefaultReview();
        finish();
    }
}
