/*
 * Click listener that hands a tap on the single-image view to its owning view's statAndJump,
 * passing the entry's title_info target URL and left text plus the role captured at creation,
 * unless the redirect patch takes over the call.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainPageSingleImageView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainPageSingleImageView owner;
    final MainPageDataPageStructEntity val$cataEntity;
    final int val$role;

    /**
     * Captures the owner view, the page entry and the role once, and keeps these final references
     * for the listener's whole life.
     */
    MainPageSingleImageView$1(MainPageSingleImageView owner, MainPageDataPageStructEntity mainPageDataPageStructEntity, int i) {
        this.owner = owner;
        this.val$cataEntity = mainPageDataPageStructEntity;
        this.val$role = i;
    }

    @Override
    public void onClick(View view) {
        // Runs before the patch check, so the tap is tracked even when the body below is skipped.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16157, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/MainPageSingleImageView$1");
            // title_info must be non-null by click time, or this line throws a
            // NullPointerException.
            this.owner.statAndJump(this.val$cataEntity.title_info.target_url, this.val$cataEntity.title_info.left_text, this.val$role);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
