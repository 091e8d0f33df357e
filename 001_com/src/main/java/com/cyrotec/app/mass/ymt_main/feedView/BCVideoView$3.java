/*
 * Opens the card of the source author when the source name in forwarded text is tapped. It uses
 * the customer id from source_info, the current activity, the dynamic id and the entity's stag.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.ForwardTextView;

public class BCVideoView$3 implements ForwardTextView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BCVideoView videoView;
    final UserBusinessCircleEntity entity;

    BCVideoView$3(BCVideoView aVideoView, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.videoView = aVideoView;
        this.entity = userBusinessCircleEntity;
    }

    @Override
    public void onClick(String str) {
        // When PatchProxy reports the call as supported, a patch has handled it and nothing below
        // runs.
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 13787, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each link is tested in order, so a null entity or source_info never gets dereferenced
        // further.
        if (this.entity != null && this.entity.source_info != null && this.entity.source_info.customer_id != null && this.entity.dynamic_id != null) {
            // customer_id is a decimal string, so "12345" becomes 12345L; a non-numeric value
            // throws NumberFormatException here.
            PluginWorkHelper.showUserCard(Long.parseLong(this.entity.source_info.customer_id), BaseYMTApp.getApp().getCurrentActivity(), this.entity.dynamic_id, this.entity.getStag());
        }
    }
}
