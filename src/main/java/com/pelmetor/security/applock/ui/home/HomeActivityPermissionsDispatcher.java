/*
 * Routes HomeActivity's permission-gated methods through the runtime permission API. Each
 * ...WithPermissionCheck call runs its method at once if the permission is held, or requests it
 * under its own request code. onRequestPermissionsResult maps that code back to the method when
 * grants arrive. The camera path can first show showRationaleForCamera, passing a request object
 * that re-issues the prompt.
 */
package com.pelmetor.security.applock.ui.home;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class HomeActivityPermissionsDispatcher {
  private static final String[] PERMISSION_GOGALLERYLOCK = new String[] {
    "android.permission.WRITE_EXTERNAL_STORAGE"
  };

  /**
   * Codes 1 and 2 tell the two requests apart in onRequestPermissionsResult, so they must stay
   * distinct.
   */
  private static final int REQUEST_GOGALLERYLOCK = 1;

  private static final String[] PERMISSION_REQUESTCAMERA = new String[] {
    "android.permission.CAMERA"
  };

  private static final int REQUEST_REQUESTCAMERA = 2;

  private HomeActivityPermissionsDispatcher() {
  }

  static void requestCameraWithPermissionCheck(HomeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCAMERA)) {
      target.requestCamera();
    } else {
      // Only the camera path offers a rationale; the storage path asks straight away.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTCAMERA)) {
        target.showRationaleForCamera(new HomeActivityRequestCameraPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCAMERA, REQUEST_REQUESTCAMERA);
      }
    }
  }

  static void goGalleryLockWithPermissionCheck(HomeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GOGALLERYLOCK)) {
      target.goGalleryLock();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GOGALLERYLOCK, REQUEST_GOGALLERYLOCK);
    }
  }

  static void onRequestPermissionsResult(HomeActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GOGALLERYLOCK:
        // verifyPermissions needs every result to be granted; otherwise nothing runs.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.goGalleryLock();
        }
        break;
      case REQUEST_REQUESTCAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestCamera();
        }
        break;
      default:
        break;
    }
  }

  private static final class HomeActivityRequestCameraPermissionRequest implements PermissionRequest {
    /**
     * Weak, so an open rationale dialog does not keep a destroyed activity alive; proceed does
     * nothing once the activity is gone.
     */
    private final WeakReference<HomeActivity> weakTarget;

    private HomeActivityRequestCameraPermissionRequest(HomeActivity target) {
      this.weakTarget = new WeakReference<HomeActivity>(target);
    }

    @Override
    public void proceed() {
      HomeActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCAMERA, REQUEST_REQUESTCAMERA);
    }

    @Override
    public void cancel() {
    }
  }
}
