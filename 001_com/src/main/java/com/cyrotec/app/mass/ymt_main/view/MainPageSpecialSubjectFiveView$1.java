/*
 * Click listener that forwards a tap in the five-item subject view to the owner's statAndJump,
 * passing one captured entity's target URL and title along with the role, unless the redirect
 * patch claims the call.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class MainPageSpecialSubjectFiveView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainPageSpecialSubjectFiveView owner;
    /**
     * The single entity this listener targets is fixed at construction and must be non-null when
     * the view is clicked.
     */
    final MainPageListDataEntity val$entity;
    final int val$role;

    MainPageSpecialSubjectFiveView$1(MainPageSpecialSubjectFiveView owner, MainPageListDataEntity mainPageListDataEntity, int i) {
        this.owner = owner;
        this.val$entity = mainPageListDataEntity;
        this.val$role = i;
    }

    @Override
    public void onClick(View view) {
        // Called before the patch check, so the tap is tracked whether or not the body runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16170, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/view/MainPageSpecialSubjectFiveView$1");
            this.owner.statAndJump(this.val$entity.target_url, this.val$entity.title, this.val$role);
            // Closes the pair opened by onClickEventEnter and is skipped when statAndJump throws.
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
