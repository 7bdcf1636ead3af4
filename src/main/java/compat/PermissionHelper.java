package compat;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Runtime permission checks and requests; before API 23 permissions are granted at install.
 */
public final class PermissionHelper {
    public static int checkPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? context.checkSelfPermission(permission) : PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permissions with request code 1, which ActivityMain's result handler expects.
     */
    public static void requestPermissions(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 1);
    }
}
