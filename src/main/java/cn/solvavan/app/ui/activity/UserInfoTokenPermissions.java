/*
 * Handles camera and storage permission requests for UserInfoTokenActivity and turns the system's
 * answer into one of six activity callbacks. A request method either acts at once, passes a
 * resumable request object to the activity's rationale UI, or asks the system. The system's answer
 * reaches the callbacks only when the activity hands it to onPermissionsResult. That method tells
 * the permissions apart by request codes 7 and 8.
 */
package cn.solvavan.app.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class UserInfoTokenPermissions {
  /**
   * 7 and 8 are not used by the other helpers in this package, whose codes run from 1 to 6.
   */
  private static final int REQUEST_CAMERA = 7;

  private static final String[] PERMISSION_CAMERA = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_STORAGE = 8;

  private static final String[] PERMISSION_STORAGE = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  /**
   * Granted means openCamera now. A due rationale means showCameraRationale gets a request object,
   * and the system is asked only after its proceed runs. Otherwise the system dialog opens with
   * code 7.
   */
  static void requestCameraPermissionWithCheck(UserInfoTokenActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERA)) {
      target.openCamera();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA)) {
        target.showCameraRationale(new UserInfoTokenCameraPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
      }
    }
  }

  static void requestStoragePermissionWithCheck(UserInfoTokenActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STORAGE)) {
      target.openAlbum();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STORAGE)) {
        target.showAlbumRationale(new UserInfoTokenStoragePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
      }
    }
  }

  /**
   * Example: code 8 with all results granted calls openAlbum. A denial where Android still offers
   * a rationale calls onAlbumPermissionDenied; without one it calls onAlbumNeverAskAgain. Any
   * other code falls through.
   */
  static void onPermissionsResult(UserInfoTokenActivity target, int requestCode, int[] grantResults) {
    switch(requestCode) {
      case REQUEST_CAMERA:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.openCamera();
      } else {
        // No rationale after a refusal means the user opted out of further prompts, so the
        // never-ask-again callback is chosen.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERA)) {
          target.onCameraNeverAskAgain();
        } else {
          target.onCameraPermissionDenied();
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
          target.onAlbumPermissionDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  /**
   * The weak reference avoids keeping the activity alive through its rationale UI; proceed quietly
   * does nothing once the activity is collected.
   */
  private static final class UserInfoTokenCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<UserInfoTokenActivity> weakTarget;

    private UserInfoTokenCameraPermissionRequest(UserInfoTokenActivity target) {
      this.weakTarget = new WeakReference<UserInfoTokenActivity>(target);
    }

    @Override
    public void proceed() {
      UserInfoTokenActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CAMERA, REQUEST_CAMERA);
    }
  }

  private static final class UserInfoTokenStoragePermissionRequest implements PermissionRequest {
    private final WeakReference<UserInfoTokenActivity> weakTarget;

    private UserInfoTokenStoragePermissionRequest(UserInfoTokenActivity target) {
      this.weakTarget = new WeakReference<UserInfoTokenActivity>(target);
    }

    @Override
    public void proceed() {
      UserInfoTokenActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, REQUEST_STORAGE);
    }
  }
}
