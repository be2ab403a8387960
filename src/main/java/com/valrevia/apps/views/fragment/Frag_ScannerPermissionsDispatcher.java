/*
 * Gates Frag_Scanner.startScan behind the CAMERA permission. It runs the scan at once when the
 * permission is held and otherwise asks for it. The fragment forwards the permission result here,
 * which then starts the scan after a grant or calls the denial or never-ask-again hook.
 */
package com.valrevia.apps.views.fragment;

import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionUtils;

final class Frag_ScannerPermissionsDispatcher {
  private static final int REQUEST_STARTSCAN = 1;

  private static final String[] PERMISSION_STARTSCAN = new String[] {"android.permission.CAMERA"};

  private Frag_ScannerPermissionsDispatcher() {
  }

  static void startScanWithPermissionCheck(Frag_Scanner target) {
    FragmentActivity activity = target.getActivity();
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_STARTSCAN)) {
      target.startScan();
    } else {
      target.requestPermissions(PERMISSION_STARTSCAN, REQUEST_STARTSCAN);
    }
  }

  static void onRequestPermissionsResult(Frag_Scanner target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTSCAN:
      // verifyPermissions fails on an empty array, as when the request is interrupted, so that
      // counts as a denial.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.startScan();
      } else {
        // A denial without a rationale to show means the user chose not to be asked again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTSCAN)) {
          target.onCameraNeverAskAgain();
        } else {
          target.onCameraDenied();
        }
      }
      break;
      default:
      break;
    }
  }
}
