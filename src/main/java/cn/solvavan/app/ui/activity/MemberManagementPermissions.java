/*
 * Drives the camera and album-storage permission checks for MemberManagementActivity and sends the
 * outcome back to it. The two request methods share one pattern: run the action if granted, offer
 * a rationale when Android suggests one, or ask the system directly. The answer returns through
 * the activity, which must pass it to onPermissionsResult; there the request code selects which
 * permission was answered. The nested request objects let a rationale dialog resume the request
 * later.
 */
package cn.solvavan.app.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MemberManagementPermissions {
  /**
   * Codes 5 and 6 are unique among these helpers, so a reply carrying any other code hits the
   * default case and triggers no callback.
   */
  private static final int REQUEST_CAMERA = 5;

  private static final String[] PERMISSION_CAMERA = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_STORAGE = 6;

  private static final String[] PERMISSION_STORAGE = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  /**
   * With CAMERA held, takeCameraPhoto runs now. With a rationale due, showCameraRationale receives
   * a request object. Otherwise the system dialog opens with code 5.
   */
  static void requestCameraPermissionWithCheck(MemberManagementActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
      target.takeCameraPhoto();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA)) {
        target.showCameraRationale(new MemberManagementCameraPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
      }
    }
  }

  static void requestStoragePermissionWithCheck(MemberManagementActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STORAGE)) {
      target.pickAlbumPhoto();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGE)) {
        target.showAlbumRationale(new MemberManagementStoragePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
      }
    }
  }

  /**
   * Example: code 6 with every result granted calls pickAlbumPhoto. Code 6 with a denial, where
   * Android no longer offers a rationale, calls onAlbumNeverAskAgain; if a rationale is still
   * offered, onAlbumDenied is called instead.
   */
  static void onPermissionsResult(MemberManagementActivity target, int requestCode, int[] grantResults) {
    switch(requestCode) {
      case REQUEST_CAMERA:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.takeCameraPhoto();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA)) {
          target.onCameraNeverAskAgain();
        } else {
          target.onCameraDenied();
        }
      }
      break;
      case REQUEST_STORAGE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.pickAlbumPhoto();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGE)) {
          target.onAlbumNeverAskAgain();
        } else {
          target.onAlbumDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  /**
   * Keeps the activity only weakly, so a dialog that outlives the activity does not hold it in
   * memory; proceed skips the request if it has been collected.
   */
  private static final class MemberManagementCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<MemberManagementActivity> weakTarget;

    private MemberManagementCameraPermissionRequest(MemberManagementActivity target) {
      this.weakTarget = new WeakReference<MemberManagementActivity>(target);
    }

    @Override
    public void proceed() {
      MemberManagementActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
    }
  }

  private static final class MemberManagementStoragePermissionRequest implements PermissionRequest {
    private final WeakReference<MemberManagementActivity> weakTarget;

    private MemberManagementStoragePermissionRequest(MemberManagementActivity target) {
      this.weakTarget = new WeakReference<MemberManagementActivity>(target);
    }

    @Override
    public void proceed() {
      MemberManagementActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
    }
  }
}
