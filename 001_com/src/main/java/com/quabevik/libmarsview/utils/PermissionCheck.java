package com.quabevik.libmarsview.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Asks for runtime permissions and reports a request code back once all its permissions were
 * granted.
 */
public class PermissionCheck {
    private static final PermissionCheck instance = new PermissionCheck();

    public static PermissionCheck getInstance() {
        return instance;
    }

    public boolean hasPermission(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (allGranted(activity, permissions)) {
            if (activity instanceof PermissionsResult) {
                ((PermissionsResult) activity).onUIRequestPermissionsGrantedResult(requestCode);
            }
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        if (allGranted(fragment.getContext(), permissions)) {
            if (fragment instanceof PermissionsResult) {
                ((PermissionsResult) fragment).onUIRequestPermissionsGrantedResult(requestCode);
            }
            return;
        }
        fragment.requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionsResult result) {
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (result != null) {
            result.onUIRequestPermissionsGrantedResult(requestCode);
        }
    }

    private boolean allGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
