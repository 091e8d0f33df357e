/*
 * Focus listener for the publish screen that records an analytics event each time the watched view
 * gains focus.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.stat.StatServiceUtil;

public class PublishMomentsActivity$1 implements View.OnFocusChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PublishMomentsActivity activity;

    PublishMomentsActivity$1(PublishMomentsActivity publishMomentsActivity) {
        this.activity = publishMomentsActivity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View v, boolean hasFocus) {
        // The boolean is boxed as a Byte (1 or 0) for PatchProxy, and a supporting patch skips the
        // tracking.
        if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12971, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Losing focus is ignored, so only entering the field is counted.
        if (hasFocus) {
            StatServiceUtil.trackEvent("publish_click_content", "", "", null, null);
        }
    }
}
