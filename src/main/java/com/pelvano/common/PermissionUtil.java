/*
 * Static helpers around runtime permissions: finding which are still missing, turning them into
 * readable lines, and two dialogs, one that sends the user to the app's settings page and one that
 * leads into the system request through YimiBaseActivity.
 */
package com.pelvano.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * Keeps the order of the input and returns an empty array when every permission is already
     * granted, which PermissionHelper takes as the signal to skip the request.
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    /**
     * One line a permission, for the settings dialog's message.
     */
    public static String permissionText(String[] permissions) {
        StringBuilder text = new StringBuilder();
        for (String permission : permissions) {
            if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                text.append("访问麦克风(用于游戏内发起语音);\n");
            } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Read and write storage share one line, so asking for both shows that line twice.
                text.append("读写存储(用于保存游戏资源和图片);\n");
            } else if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                text.append("读取设备信息(用于识别设备);\n");
            } else {
                // Any other permission is shown by its full permission string.
                text.append(permission).append(";\n");
            }
        }
        return text.toString();
    }

    /**
     * The confirm button opens this app's page in the system settings.
     */
    public static void PermissionDialog(final Activity activity, String message) {
        // Not cancelable, so back and outside taps do nothing and only a button closes it; the
        // cancel button has no listener and just dismisses.
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package URI built from the activity's own package is what selects
                        // this app's details page.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The confirm button asks the system for the activity's denied permissions.
     */
    public static void PermissionFirstDialog(final YimiBaseActivity activity, String tips) {
        // With no cancel button and setCancelable(false), confirming is the only way to close this
        // dialog.
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(tips)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.requestPermission();
                    }
                })
                .show();
    }
}
