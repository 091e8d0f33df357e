/*
 * Launches a permission explanation dialog activity when any requested permission is missing. When
 * all of them are already granted, it goes straight to PermissionPluglnUtil's request chain with
 * the same texts and callback. Three entry points share that branch: the first limits the dialog
 * to once per two days using a timestamp kept in BaseAppPreferences, the second shows it on every
 * call, and the third also passes a title. In the dialog path the callback is parked in the
 * PermissionCallbackHelper singleton before the activity starts, because the Bundle carries only
 * the permission array and strings.
 */
package com.cyrotec.app.plugin.common.manager;

import android.content.Intent;
import android.os.Bundle;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.permission.utils.YMTPermissionHelper;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.plugin.common.ui.dialog.PermissionDialogActivity;
import com.cyrotec.app.plugin.common.util.PermissionCallbackHelper;

public class YMTPeimissionDialog {
    //带描述的权限请求
    public static void startRequestPermission(String contentCancel, String contentDenied, PermissionPluglnUtil.PermissionCallback permissionCallback, String desc,
                                              String... permissions) {
        // The else branch runs only when every permission is already granted; it still calls
        // requestStoragePhone, so the caller's callback is handed to PermissionPluglnUtil instead
        // of being dropped.
        if (!YMTPermissionHelper.getInstance().hasAllPermissions(permissions)) {
            long feedback_prompts_time = BaseAppPreferences.getInstance().getLong("denied_time");//反馈权限弹框显示时间
            // Two days is 1000*60*60*24*2 = 172,800,000 ms, which still fits in an int. If the
            // last dialog was launched less than that long ago, nothing happens at all: no dialog,
            // no request and no call to the callback.
            if ((System.currentTimeMillis() - feedback_prompts_time) > 1000 * 60 * 60 * 24 * 2) {
                PermissionCallbackHelper.getInstance().setCallBack(permissionCallback);

                Intent intent = new Intent(BaseYMTApp.getInstance().getCurrentActivity(), PermissionDialogActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArray("permissions", permissions);
                bundle.putString("contentCancel", contentCancel);
                bundle.putString("contentDenied", contentDenied);
                bundle.putString("desc", desc);
                intent.putExtras(bundle);
                BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);
                // The timestamp is written when the dialog is launched, not when the user answers,
                // so the two-day window restarts from each showing.
                BaseAppPreferences.getInstance().putLong2("denied_time", System.currentTimeMillis());
            }
        } else {
            PermissionPluglnUtil.getInstance()
                    .setTitle(contentCancel)
                    .setMessage(contentDenied)
                    .setPermissions(permissions)
                    .requestStoragePhone(permissionCallback);
        }
    }

     //每次调用都申请权限，不限频次
    public static void startRequestPermissiononChick(String contentCancel, String contentDenied, PermissionPluglnUtil.PermissionCallback permissionCallback, String desc,
                                                     String... permissions) {
        // Same branch as startRequestPermission, but without the time check and without writing
        // denied_time, so this path is never blocked by the two-day window and never resets it.
        if (!YMTPermissionHelper.getInstance().hasAllPermissions(permissions)) {

            PermissionCallbackHelper.getInstance().setCallBack(permissionCallback);
            Intent intent = new Intent(BaseYMTApp.getInstance().getCurrentActivity(), PermissionDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray("permissions", permissions);
            bundle.putString("contentCancel", contentCancel);
            bundle.putString("contentDenied", contentDenied);
            bundle.putString("desc", desc);
            intent.putExtras(bundle);
            BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);

        } else {
            PermissionPluglnUtil.getInstance()
                    .setTitle(contentCancel)
                    .setMessage(contentDenied)
                    .setPermissions(permissions)
                    .requestStoragePhone(permissionCallback);
        }
    }

    /**
     * Differs from startRequestPermissiononChick only by also putting title into the Bundle under
     * the key "title".
     */
    public static void startRequestPermissiononChickTitle(String contentCancel, String contentDenied, PermissionPluglnUtil.PermissionCallback permissionCallback, String desc, String title,
                                                          String... permissions) {
        if (!YMTPermissionHelper.getInstance().hasAllPermissions(permissions)) {

            PermissionCallbackHelper.getInstance().setCallBack(permissionCallback);
            Intent intent = new Intent(BaseYMTApp.getInstance().getCurrentActivity(), PermissionDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray("permissions", permissions);
            bundle.putString("contentCancel", contentCancel);
            bundle.putString("contentDenied", contentDenied);
            bundle.putString("desc", desc);
            bundle.putString("title", title);
            intent.putExtras(bundle);
            BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);

        } else {
            PermissionPluglnUtil.getInstance()
                    .setTitle(contentCancel)
                    .setMessage(contentDenied)
                    .setPermissions(permissions)
                    .requestStoragePhone(permissionCallback);
        }
    }

}
