/*
 * Handles a permission result for the home rental fragment: for request code 0, location starts
 * only when PermissionUtils reports every result as granted, and any other code does nothing.
 */
package cn.solvavan.app.fragment;

import permissions.dispatcher.PermissionUtils;

final class HomeRentalPermissions {

  private static final String[] LOCATION_PERMISSIONS =new String[]{
           "android.permission.ACCESS_FINE_LOCATION"
  };


  static void onPermissionResult(BaseHomeRentalFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case 0:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startLocation();
        }
    }
  }
}
