/*
 * Runtime permission helpers. requestPermission asks only for permissions not yet granted and
 * reports whether a request went out. hasDeniedPermission scans parallel arrays of permission
 * names and grant codes for the first refusal. showPermissionDeniedDialog explains a refused
 * permission and offers the app settings screen or a quit action, and it takes the permission
 * string that hasDeniedPermission returns.
 */
package com.lorritor.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.lorritor.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 动态权限申请
 */

public class PermissionTool {

    private static final String TAG = PermissionTool.class.getSimpleName();

    /**
     * 请求 Fragment 权限
     */
    @SuppressLint("NewApi")
    public static boolean requestPermission(Fragment fragment, String[] permissions, int requestCode) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ArrayList<String> permissionList = new ArrayList<>(permissions.length);
                for (String permission : permissions) {
                    boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(fragment.getActivity(), permission);

                    int result = ActivityCompat.checkSelfPermission(fragment.getActivity(), permission);
                    // Only permissions still lacking a grant are collected, so the user is asked
                    // just for those.
                    boolean noHas = ActivityCompat.checkSelfPermission(fragment.getActivity(), permission) != PackageManager.PERMISSION_GRANTED;
                    ULog.i(TAG, "noHas " + noHas);
                    ULog.i(TAG, "result " + result);
                    ULog.i(TAG, "permission " + permission);
                    if (noHas) {
                        permissionList.add(permission);
                    }
                }
                ULog.i(TAG, "permission size " + permissionList.size());
                if (permissionList.size() != 0) {
                    String[] permissionsArray = permissionList.toArray(new String[permissionList.size()]);
                    ActivityCompat.requestPermissions(fragment.getActivity(), permissionsArray, requestCode);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Check if there are denied permissions exist.
     */
    public static String hasDeniedPermission(String[] perms, int[] grantResults) {
        for (int idx = 0, len = Math.min(perms.length, grantResults.length); idx < len; ++idx) {
            // android.Manifest.permission.READ_PHONE_STATE is not counted as denied
            if (idx < perms.length && perms[idx].equals(Manifest.permission.READ_PHONE_STATE)) {
                continue;
            }

            if (grantResults[idx] != PackageManager.PERMISSION_GRANTED) {
                return perms[idx];
            }
        }
        return null;
    }

    /**
     * Only camera, storage, audio recording and phone state have a message; any other permission
     * gets a dialog with an empty message. The dialog cannot be cancelled with back or an outside
     * touch, so the user must pick one of the two buttons.
     */
    public static void showPermissionDeniedDialog(final Activity activity,
                                                  String permission,
                                                  final DialogInterface.OnClickListener negativeListener) {
        String message = "";
        if (permission.equals(Manifest.permission.CAMERA)) {
            message = activity.getString(R.string.camera_permission_denied);
        } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            message = activity.getString(R.string.storage_permission_denied);
        } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            message = activity.getString(R.string.record_audio_denied);
        } else if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
            message = activity.getString(R.string.read_phone_state_denied);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Targets this app's own details page, where the user can grant the
                        // permission by hand.
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivity(intent);
                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                        // The dialog closes before the caller's listener runs; with a null
                        // listener the button only closes it.
                        dialog.cancel();
                        if (null != negativeListener) {
                            negativeListener.onClick(dialog, id);
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
