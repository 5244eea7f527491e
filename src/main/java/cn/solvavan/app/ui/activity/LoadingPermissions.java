/*
 * Routes LoadingActivity's phone-state and fine-location permission requests and their results
 * back to callbacks on that activity. Each request method runs the granted callback at once, gives
 * the activity a rationale object, or opens the system dialog with its own request code. The
 * system's reply reaches the right callback only when the activity forwards it to
 * onPermissionsResult, which picks the branch by that code. A rationale object holds the activity
 * weakly and, on proceed, repeats the same system request.
 */
package cn.solvavan.app.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LoadingPermissions {
  /**
   * Codes 3 and 4 differ from the codes of the other permission helpers in this package (1, 2 and
   * 5 to 8), so each helper's switch ignores replies meant for another.
   */
  private static final int REQUEST_PHONESTATE = 3;

  private static final String[] PERMISSION_PHONESTATE = new String[] {"android.permission.READ_PHONE_STATE"};

  private static final int REQUEST_LOCATION = 4;

  private static final String[] PERMISSION_LOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  /**
   * When the permission is already held, requestPhoneStatePermission runs directly. When Android
   * wants a rationale, showRationaleForPhoneState gets an object whose proceed opens the dialog.
   * Otherwise the dialog opens here with code 3.
   */
  static void requestPhoneStatePermissionWithCheck(LoadingActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PHONESTATE)) {
      target.requestPhoneStatePermission();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PHONESTATE)) {
        target.showRationaleForPhoneState(new LoadingPhoneStatePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_PHONESTATE, REQUEST_PHONESTATE);
      }
    }
  }

  static void requestLocationPermissionWithCheck(LoadingActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOCATION)) {
      target.onLocationGranted();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATION)) {
        target.showRationaleForLocation(new LoadingLocationPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
      }
    }
  }

  static void onPermissionsResult(LoadingActivity target, int requestCode, int[] grantResults) {
    switch(requestCode) {
      case REQUEST_PHONESTATE:
      // True only when every entry in grantResults is a grant; any denial takes the else branch.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.requestPhoneStatePermission();
      } else {
        // After a refusal, Android asks for no rationale when the user chose not to be asked
        // again, which separates the permanent case from a plain denial.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PHONESTATE)) {
          target.onPhoneStateNeverAskAgain();
        } else {
          target.onPhoneStateDenied();
        }
      }
      break;
      case REQUEST_LOCATION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onLocationGranted();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LOCATION)) {
          target.onLocationNeverAskAgain();
        } else {
          target.onLocationDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  /**
   * The weak reference lets the activity be freed while the rationale UI still holds this object;
   * proceed then returns without asking.
   */
  private static final class LoadingPhoneStatePermissionRequest implements PermissionRequest {
    private final WeakReference<LoadingActivity> weakTarget;

    private LoadingPhoneStatePermissionRequest(LoadingActivity target) {
      this.weakTarget = new WeakReference<LoadingActivity>(target);
    }

    @Override
    public void proceed() {
      LoadingActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_PHONESTATE, REQUEST_PHONESTATE);
    }
  }

  private static final class LoadingLocationPermissionRequest implements PermissionRequest {
    private final WeakReference<LoadingActivity> weakTarget;

    private LoadingLocationPermissionRequest(LoadingActivity target) {
      this.weakTarget = new WeakReference<LoadingActivity>(target);
    }

    @Override
    public void proceed() {
      LoadingActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_LOCATION, REQUEST_LOCATION);
    }
  }
}
