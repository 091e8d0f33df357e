/*
 * Result callback for the fine-location permission request started from the location label. When
 * the permission is granted, the callback checks it once more. If it is still missing, a popup
 * offers to open the system settings; if it is present, the keyboard is hidden and the
 * location-share page is opened for a result. Cancelling shows a toast warning that positioning
 * will be inaccurate.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.Manifest;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.permission.utils.YMTPermissionHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PhoneUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.PermissionPopupView;

public class PublishMomentsActivity$7$1$1 implements PermissionPluglnUtil.PermissionCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The enclosing click listener, through which owner.owner.activity reaches the publish screen.
     */
    final PublishMomentsActivity$7$1 owner;

    PublishMomentsActivity$7$1$1(PublishMomentsActivity$7$1 publishMomentsActivity$7$1) {
        this.owner = publishMomentsActivity$7$1;
    }

    @Override // com.cyrotec.app.permission.utils.PermissionPluglnUtil.PermissionCallback
    public void ymtGanted() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12983, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The permission is checked again through PhoneUtil, so the settings popup appears
        // whenever it is not actually held after the grant callback.
        if (!PhoneUtil.getInstance().hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionPopupView.PopupPermission.show(this.owner.owner.activity, "权限申请", "请在“权限”设置中开启位置权限，助您获得当地商机。", "去设置", view -> openLocationSettings(view), "取消", view -> cancelLocationSettings(view), false);
        } else {
            this.owner.owner.activity.hideImm();
            // 110 is passed as the request code for the page's returned result.
            PluginWorkHelper.jumpForResult("location_share?is_show_no_address=true", 110);
        }
    }

    private static void openLocationSettings(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // This is a static method, so PatchProxy gets null as the instance and true as the static
        // flag.
        if (PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 12985, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        YMTPermissionHelper.getInstance().openSettings();
    }

    @Override // com.cyrotec.app.permission.utils.PermissionPluglnUtil.PermissionCallback
    public void ymtCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12984, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ToastUtil.show("关闭定位权限会导致定位不准确");
    }

    private static void cancelLocationSettings(View v) {
        // Only records the click; nothing else is done here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override // com.cyrotec.app.permission.utils.PermissionPluglnUtil.PermissionCallback
    public void ymt2Menu() {
    }
}
