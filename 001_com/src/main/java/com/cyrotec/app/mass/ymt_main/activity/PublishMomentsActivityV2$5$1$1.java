/*
 * Callback for the location permission request made when the location label is tapped. On grant it
 * checks fine-location access again: if that access is still missing, a popup offers to open
 * permission settings; otherwise the keyboard is hidden and a location picker page is opened for a
 * result under REQUEST_LOCATION. A denial only shows a toast saying that turning location off
 * makes positioning inaccurate.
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

public class PublishMomentsActivityV2$5$1$1 implements
        PermissionPluglnUtil.PermissionCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The enclosing click listener; parent.parent.activity reaches the publish screen through it
     * and through the location callback.
     */
    final PublishMomentsActivityV2$5$1 parent;

    PublishMomentsActivityV2$5$1$1(PublishMomentsActivityV2$5$1 publishMomentsActivityV2$5$1) {
        this.parent = publishMomentsActivityV2$5$1;
    }

    @Override
    public void ymtGanted() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13027, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The system permission is checked again even after the grant callback, and a missing one
        // sends the user to the settings popup instead of the picker.
        if (!PhoneUtil.getInstance().hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionPopupView.PopupPermission.show(parent.parent.activity, "权限申请", "请在“权限”设置中开启定位权限，助您获得当地商机。", "去设置", view -> openLocationSettings(view), "取消", view -> onCancelClick(view), false);
            return;
        }
        parent.parent.activity.hideImm();
        PluginWorkHelper.jumpForResult("location_share?is_show_no_address=true", PublishMomentsActivityV2.REQUEST_LOCATION);
    }

    // 打开定位设置页面
    private static void openLocationSettings(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // Static method, so PatchProxy gets null as the target and true as the static flag.
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 13029, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        YMTPermissionHelper.getInstance().openPermissionSettings();
    }

    @Override
    public void ymtCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13028, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ToastUtil.show("关闭定位权限会导致定位不准确");
    }

    // 取消按钮
    private static void onCancelClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void ymt2Menu() {
    }
}
