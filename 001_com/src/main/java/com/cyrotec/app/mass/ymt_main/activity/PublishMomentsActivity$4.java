/*
 * Listener for the compound button that opts a post into sharing to WeChat Moments. Checking it
 * records an analytics action and shows a centered toast saying the post will be synced there
 * after publishing.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.StatServiceUtil;

public class PublishMomentsActivity$4 implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PublishMomentsActivity activity;

    PublishMomentsActivity$4(PublishMomentsActivity publishMomentsActivity) {
        this.activity = publishMomentsActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Click tracking happens before the patch check, so it is recorded whether or not a patch
        // takes over.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12978, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Unchecking does nothing here.
        if (isChecked) {
            StatServiceUtil.trackAction("publish_dynamic_share", "function", "circle_select");
            ToastUtil.showInCenter("发布后将同步到微信朋友圈");
        }
    }
}
