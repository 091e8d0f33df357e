package com.quabevik.libmarsview.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;

/**
 * Serves the page's file inputs: asks for storage access (request code 48054), then lets the user
 * pick a file (request code 48058) and hands the choice, or nothing, back to the page.
 */
public class FileChooseUtils {
    private static final int PERMISSION_REQUEST = 48054;
    private static final int CHOOSE_REQUEST = 48058;
    private static ValueCallback<Uri[]> pendingCallback;
    private final Activity activity;

    public FileChooseUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Drops a choice left open by an earlier page.
     */
    public static void init() {
        pendingCallback = null;
    }

    public void openFileChooser(ValueCallback<Uri[]> callback) {
        deliver(null);
        pendingCallback = callback;
        if (PermissionCheck.getInstance().hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            startChooser();
        } else {
            PermissionCheck.getInstance().requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
        }
    }

    public void onPermissionGranted(int permissionType) {
        if (pendingCallback != null) {
            startChooser();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CHOOSE_REQUEST) {
            return;
        }
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        deliver(uri == null ? null : new Uri[]{uri});
    }

    private void startChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), CHOOSE_REQUEST);
    }

    private static void deliver(Uri[] result) {
        if (pendingCallback != null) {
            pendingCallback.onReceiveValue(result);
            pendingCallback = null;
        }
    }
}
