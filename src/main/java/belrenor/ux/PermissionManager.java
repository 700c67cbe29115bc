/*
 * Each check returns true at once when every permission it needs is granted. Otherwise, given an
 * activity, it opens the system request, or on Android 11 and later for files the all-files-access
 * settings screen, and returns false. Request codes tie a later result back to its check. Only a
 * camera check keeps a callback, held in a static field until its result is handled.
 */
package belrenor.ux;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

/**
 * Runtime permission checks of the local file, picture and camera sources. A check that fails asks
 * the user (the caller then tells that the permission is missing); the answer comes back through
 * handleRequestPermissionsResult, which hands a camera answer to the callback given with the check.
 */
public class PermissionManager {
    /**
     * The codes must differ from each other and from the activity's other requests, since
     * handleRequestPermissionsResult knows its own results by code alone.
     */
    private static final int REQUEST_CODE_FILE = 89760;
    private static final int REQUEST_CODE_PHOTO = 89761;
    private static final int REQUEST_CODE_CAMERA = 89762;

    public interface PermissionResultCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Holds one pending camera callback; a newer camera check replaces it, and a check without a
     * callback clears it.
     */
    private static PermissionResultCallback sCameraCallback;

    public static boolean checkFilePermission(Context context, Activity activity) {
        // From Android 11 (API 30) file access is judged by all-files access; the settings screen
        // sends nothing to handleRequestPermissionsResult, so the caller has to check again later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                return true;
            }
            if (activity != null) {
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())));
            }
            return false;
        }
        return check(context, activity, REQUEST_CODE_FILE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean checkPhotoPermission(Context context, Activity activity) {
        // From Android 13 (API 33) images and videos are separate permissions, and both are
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return check(context, activity, REQUEST_CODE_PHOTO,
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        }
        return check(context, activity, REQUEST_CODE_PHOTO, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean checkCameraPermission(Context context, Activity activity) {
        return checkCameraPermission(context, activity, null);
    }

    /**
     * callback hears the user's answer when the permission has to be asked for.
     */
    public static boolean checkCameraPermission(Context context, Activity activity, PermissionResultCallback callback) {
        // Stored even when the permission is already granted; then no answer arrives and it stays
        // until a later camera check.
        sCameraCallback = callback;
        return check(context, activity, REQUEST_CODE_CAMERA, Manifest.permission.CAMERA);
    }

    /**
     * false when the request was not one of these checks.
     */
    public static boolean handleRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE_FILE && requestCode != REQUEST_CODE_PHOTO && requestCode != REQUEST_CODE_CAMERA) {
            return false;
        }
        // An empty result array, as for a cancelled request, counts as denied; otherwise every
        // entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (requestCode == REQUEST_CODE_CAMERA && sCameraCallback != null) {
            // Cleared before the call, so the callback runs once and may start a new camera check
            // itself.
            PermissionResultCallback callback = sCameraCallback;
            sCameraCallback = null;
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }
        return true;
    }

    private static boolean check(Context context, Activity activity, int requestCode, String... permissions) {
        for (String permission : permissions) {
            // Stops at the first missing permission but requests the whole set, so both media
            // permissions are asked for together.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                if (activity != null) {
                    activity.requestPermissions(permissions, requestCode);
                }
                // Without an activity nothing is asked for, and the caller just gets false.
                return false;
            }
        }
        return true;
    }
}
