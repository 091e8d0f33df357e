/*
 * Reacts to the share-to-WeChat-Moments toggle: when it is switched on, it logs an analytics event
 * and shows a centered toast saying the post will also be synced to WeChat Moments.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;

public class PublishMomentsActivityV2$4 implements
        CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    PublishMomentsActivityV2$4(PublishMomentsActivityV2 publishMomentsActivityV2) {
        this.activity = publishMomentsActivityV2;
    }

    final PublishMomentsActivityV2 activity;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // The click is tracked before the patch check, so it is recorded even when a patch
        // replaces the body.
        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
        if (PatchProxy.proxy(new Object[]{compoundButton, Byte.valueOf(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 13024, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Unchecking does nothing here.
        if (z) {
            StatServiceUtil.trackEvent("publish_dynamic_share", "function", "circle_select");
            ToastUtil.showInCenter("发布后将同步到微信朋友圈");
        }
    }
}
