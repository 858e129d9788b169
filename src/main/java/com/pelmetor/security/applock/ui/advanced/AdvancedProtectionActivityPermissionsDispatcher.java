/*
 * Runs the camera permission flow for AdvancedProtectionActivity. onCameraReadyWithPermissionCheck
 * calls onCameraReady directly when the permission is held. Otherwise it hands a request object to
 * showRationaleForCamera, or asks the system straight away. The system's answer comes back through
 * the activity's onRequestPermissionsResult into this class's method of the same name, which
 * matches it by request code.
 */
package com.pelmetor.security.applock.ui.advanced;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AdvancedProtectionActivityPermissionsDispatcher {
    /**
     * Must be the same code used when asking and when matching results; results with any other
     * code are ignored.
     */
    private static final int REQUEST_ONCAMERAREADY = 0;

    private static final String[] PERMISSION_ONCAMERAREADY = new String[]{"android.permission.CAMERA"};


    private AdvancedProtectionActivityPermissionsDispatcher() {
    }

    static void onCameraReadyWithPermissionCheck(AdvancedProtectionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONCAMERAREADY)) {
            target.onCameraReady();
        } else {
            // The rationale path asks the system only after the user confirms through the
            // request's proceed.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONCAMERAREADY)) {
                target.showRationaleForCamera(new AdvancedProtectionActivityOnCameraReadyPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERAREADY, REQUEST_ONCAMERAREADY);
            }
        }
    }

    static void onRequestPermissionsResult(AdvancedProtectionActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONCAMERAREADY:
                // Any grant calls onCameraReady, the same as the already-granted path.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onCameraReady();
                } else {
                    // A denial with no rationale to show is reported as never-ask-again; a denial
                    // that still allows a rationale gives no callback.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONCAMERAREADY)) {
                        target.showNeverAskForCamera();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class AdvancedProtectionActivityOnCameraReadyPermissionRequest implements PermissionRequest {
        /**
         * A weak reference keeps a pending rationale dialog from holding the activity in memory;
         * if the activity is gone, proceed does nothing.
         */
        private final WeakReference<AdvancedProtectionActivity> weakTarget;

        private AdvancedProtectionActivityOnCameraReadyPermissionRequest(AdvancedProtectionActivity target) {
            this.weakTarget = new WeakReference<AdvancedProtectionActivity>(target);
        }

        @Override
        public void proceed() {
            AdvancedProtectionActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERAREADY, REQUEST_ONCAMERAREADY);
        }

        @Override
        public void cancel() {
        }
    }
}
