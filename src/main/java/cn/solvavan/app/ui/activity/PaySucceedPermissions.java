/*
 * Pairs each of two permissions with one request code, 1 for CAMERA and 2 for
 * READ_EXTERNAL_STORAGE. Those codes are how onPermissionsResult later tells the two replies
 * apart. The activity must forward its permission result to that method for openCamera, openAlbum
 * or the denial callbacks to run. The rationale path does not request anything by itself: it hands
 * the activity an object, and the request happens only when that object's proceed is called.
 */
package cn.solvavan.app.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Permission flow for SolvavanPaySucceedActivity. It runs the action when the permission is
 * granted, shows a rationale when Android asks for one, and otherwise requests directly.
 */
final class PaySucceedPermissions {
  /**
   * Codes 1 and 2 do not clash with the codes 3 to 8 used by the other helpers in this package.
   */
  private static final int REQUEST_CAMERA = 1;

  private static final String[] PERMISSION_CAMERA = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_STORAGE = 2;

  private static final String[] PERMISSION_STORAGE = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  static void requestCameraPermissionWithCheck(SolvavanPaySucceedActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
      target.openCamera();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA)) {
        target.showRationaleForCamera(new PaySucceedCameraPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
      }
    }
  }

  /**
   * Same three-way check as the camera path: openAlbum if granted, showRationaleForAlbum if
   * Android wants an explanation, else the system dialog with code 2.
   */
  static void requestStoragePermissionWithCheck(SolvavanPaySucceedActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STORAGE)) {
      target.openAlbum();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGE)) {
        target.showRationaleForAlbum(new PaySucceedStoragePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
      }
    }
  }

  /**
   * Example: code 1 with all results granted calls openCamera. Code 1 with a denial calls
   * onCameraNeverAskAgain once Android stops offering a rationale, and onCameraDenied while it
   * still does. Unknown codes do nothing.
   */
  static void onPermissionsResult(SolvavanPaySucceedActivity target, int requestCode, int[] grantResults) {
    switch(requestCode) {
      case REQUEST_CAMERA:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.openCamera();
      } else {
        // A refused request followed by no rationale means the user chose not to be asked again,
        // so asking once more would not show a dialog.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA)) {
          target.onCameraNeverAskAgain();
        } else {
          target.onCameraDenied();
        }
      }
      break;
      case REQUEST_STORAGE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.openAlbum();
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
   * Holds the activity weakly, so pending rationale UI cannot keep a finished activity alive; if
   * it is gone, proceed does nothing.
   */
  private static final class PaySucceedCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<SolvavanPaySucceedActivity> weakTarget;

    private PaySucceedCameraPermissionRequest(SolvavanPaySucceedActivity target) {
      this.weakTarget = new WeakReference<SolvavanPaySucceedActivity>(target);
    }

    @Override
    public void proceed() {
      SolvavanPaySucceedActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
    }
  }

  private static final class PaySucceedStoragePermissionRequest implements PermissionRequest {
    private final WeakReference<SolvavanPaySucceedActivity> weakTarget;

    private PaySucceedStoragePermissionRequest(SolvavanPaySucceedActivity target) {
      this.weakTarget = new WeakReference<SolvavanPaySucceedActivity>(target);
    }

    @Override
    public void proceed() {
      SolvavanPaySucceedActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
    }
  }
}
