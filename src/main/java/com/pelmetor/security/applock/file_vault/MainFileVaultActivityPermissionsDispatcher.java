/*
 * Runs the activity's intData() only once external-storage write permission is held, asking for it
 * first when it is missing. intDataWithPermissionCheck either calls intData() at once or sends a
 * request with code 3. The activity must pass its permission-result callback to
 * onRequestPermissionsResult, because that is the only path that calls intData() after a request.
 */
package com.pelmetor.security.applock.file_vault;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainFileVaultActivityPermissionsDispatcher {

    /**
     * Must match the case label in onRequestPermissionsResult, or a granted request never reaches
     * intData().
     */
    private static final int REQUEST_INTDATA = 3;

    private static final String[] PERMISSION_INTDATA = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private MainFileVaultActivityPermissionsDispatcher() {
    }

    static void intDataWithPermissionCheck(MainFileVaultActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_INTDATA)) {
            target.intData();
        } else {
            // The request is asynchronous, so intData() is not called here; the answer comes back
            // through onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_INTDATA, REQUEST_INTDATA);
        }
    }

    static void onRequestPermissionsResult(MainFileVaultActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_INTDATA:
                // If the user denies, nothing happens and intData() stays uncalled.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.intData();
                }
                break;
            // Results for other request codes are ignored.
            default:
                break;
        }
    }
}
