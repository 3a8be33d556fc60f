/*
 * Checks and requests Android runtime permissions and opens the app's system settings page. The
 * check-or-request methods return true only when every permission is already granted. Otherwise
 * they start a request and return false, and the answer arrives later in the activity's permission
 * result callback with the same request code.
 */
package com.lanvevio.android.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.lanvevio.android.util.StorageUtil;

/**
 * 权限判断与申请
 */

public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        boolean result;
        if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            result = true;
        } else {
            result = false;
        }

        // Every successful check of WRITE_EXTERNAL_STORAGE also creates the app's folders, so the
        // folders exist whenever this check passes.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) && result) {
            StorageUtil.createAppFolders();
        }

        return result;
    }


    public static void requestPermissions(Activity act, int requestCode, String... permissions) {
        // A null or empty list starts no request, so no result callback follows.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        ActivityCompat.requestPermissions(act, permissions, requestCode);
    }

    public static boolean checkOrRequestPermissions(Activity act, String reason, String... permissions) {
        // Always uses request code 10 and the fixed message, whatever reason is passed.
        return checkOrRequestPermissionsWithMessage(act, "请允许所需权限以保证app正常运行", 10, permissions);
    }

    public static boolean checkOrRequestPermissionsWithCode(Activity act, int requestCode, String reason, String... permissions) {
        return checkOrRequestPermissionsWithMessage(act, "请允许所需权限以保证app正常运行", requestCode, permissions);
    }

    public static boolean checkOrRequestPermissionsWithMessage(Activity act, String reason, int requestCode, String... permissions) {
        boolean result;
        if (hasAllPermissions(act, permissions)) {
            result = true;
        } else {
            requestPermissions(act, requestCode, permissions);
            result = false;
        }
        return result;
    }

    protected static boolean hasAllPermissions(Activity act, String... permissions) {
        boolean result = false;
        // Stops at the first missing permission; an empty list skips the loop and yields true.
        for (int i = 0; i < permissions.length; i++) {
            if (!hasPermission(act, permissions[i])) {
                return result;
            }
        }
        result = true;
        return result;
    }

    /**
     * 系统设置
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and up open the app details screen for this package. Older releases target the
        // settings app's InstalledAppDetails activity directly, with the package name as an extra.
        // NEW_TASK lets this start from a non-activity context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) { // 2.2
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);

    }


}
