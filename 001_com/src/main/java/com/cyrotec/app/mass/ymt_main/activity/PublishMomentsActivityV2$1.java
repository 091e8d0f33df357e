/*
 * Records an analytics event each time the moment content field gains focus; losing focus records
 * nothing.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.stat.StatServiceUtil;

public class PublishMomentsActivityV2$1 implements
        View.OnFocusChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PublishMomentsActivityV2 activity;

    PublishMomentsActivityV2$1(PublishMomentsActivityV2 publishMomentsActivityV2) {
        this.activity = publishMomentsActivityV2;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        // The boolean is boxed as a byte for PatchProxy's argument array; a patch that reports
        // support replaces the body.
        if (PatchProxy.proxy(new Object[]{view, Byte.valueOf(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 13021, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // z is true only when the view gains focus.
        if (z) {
            StatServiceUtil.trackEventWithExtra("publish_click_content", "", "", null, null);
        }
    }
}
