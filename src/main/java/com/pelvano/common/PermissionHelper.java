/*
 * Runs one runtime-permission round for an activity, with the list, request code and outcome
 * callbacks all supplied by a PermissionInterface. requestPermissions starts it; the activity's
 * permission result must then be passed to requestPermissionsResult, which reports success or
 * failure back through the same interface.
 */
package com.pelvano.common;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionHelper {
    private final Activity mActivity;
    private final PermissionInterface mPermissionInterface;

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        mActivity = activity;
        mPermissionInterface = permissionInterface;
    }

    /**
     * Asks the system only for the permissions not granted yet; with none left, success is
     * reported at once.
     */
    public void requestPermissions() {
        String[] denied = PermissionUtil.getDeniedPermissions(mActivity, mPermissionInterface.getPermissions());
        if (denied.length == 0) {
            mPermissionInterface.requestPermissionsSuccess();
            return;
        }
        // Nothing is reported here; the outcome comes only when requestPermissionsResult receives
        // this request code.
        mActivity.requestPermissions(denied, mPermissionInterface.getPermissionsRequestCode());
    }

    /**
     * Returns false for another request code. An empty result means the request was cancelled
     * and counts as a failure.
     */
    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mPermissionInterface.getPermissionsRequestCode()) {
            return false;
        }
        // Starts true only for a non-empty result and then ANDs in each entry, so {GRANTED,
        // DENIED} reports failure.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            mPermissionInterface.requestPermissionsSuccess();
        } else {
            mPermissionInterface.requestPermissionsFail();
        }
        return true;
    }
}
