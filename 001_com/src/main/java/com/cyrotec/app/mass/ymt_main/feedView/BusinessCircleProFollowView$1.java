/*
 * Handles taps on the control that swaps the recommended-follow list. It records an analytics
 * event, then asks the owning BusinessCircleProFollowView to load a new list for the same user
 * entity.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleProFollowView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleProFollowView owner;
    final UserBusinessCircleEntity userEntity;

    BusinessCircleProFollowView$1(BusinessCircleProFollowView owner, UserBusinessCircleEntity userEntity) {
        this.owner = owner;
        this.userEntity = userEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // PatchProxy.proxy is the Robust hot-patch hook. When a patch for this method reports
        // isSupported, the patched code has already run and the body below is skipped.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13868, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every path after the patch check goes through onClickEventEnter and then
        // onClickEventExit, so the instrumentation bracket stays paired.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleProFollowView$1");
        StatServiceUtil.trackEvent("recommend_follow_module", "function", "change_probably_follow");

        BusinessCircleProFollowView.callLoadRecommendList(owner, userEntity);
        NBSActionInstrumentation.onClickEventExit();
    }
}
