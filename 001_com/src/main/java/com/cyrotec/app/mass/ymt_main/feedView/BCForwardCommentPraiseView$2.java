/*
 * Handles a tap on the forward control for whatever circleEntity the owner holds at click time.
 * The checks run in order. With no entity, nothing happens. A pageSource starting with "main_"
 * only opens the entity's target_url. A user without a phone number is sent to SMS verification.
 * Otherwise, when both dynamic_id and origin_dynamic_id are set, the forward publish screen opens.
 * Each early return calls onClickEventExit itself, so the enter and exit instrumentation stay
 * paired.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BCForwardCommentPraiseView$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BCForwardCommentPraiseView owner;
    /**
     * Fixed when the listener is built. It decides whether a click navigates instead of
     * forwarding.
     */
    final String pageSource;

    BCForwardCommentPraiseView$2(BCForwardCommentPraiseView owner, String pageSource) {
        this.owner = owner;
        this.pageSource = pageSource;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13731, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BCForwardCommentPraiseView$2");
        // circleEntity is read from the owner on each click rather than captured, so it reflects
        // the entity the view currently shows.
        if (this.owner.circleEntity == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Example: a pageSource of "main_feed" takes this branch and never checks the phone
        // number, while a null or empty pageSource skips it.
        if (!TextUtils.isEmpty(this.pageSource) && this.pageSource.startsWith("main_")) {
            if (!TextUtils.isEmpty(this.owner.circleEntity.target_url)) {
                PluginWorkHelper.jump(this.owner.circleEntity.target_url);
            }
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (!PhoneNumberManager.getInstance().hasPhoneNumber()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this.owner.getContext(), false);
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // dynamic_id is passed as both the second and the third argument, with origin_dynamic_id
        // last.
        if (!TextUtils.isEmpty(this.owner.circleEntity.dynamic_id) && !TextUtils.isEmpty(this.owner.circleEntity.origin_dynamic_id)) {
            // 转发评论
            PluginWorkHelper.goToPublishForward("1", this.owner.circleEntity.dynamic_id, this.owner.circleEntity.dynamic_id, this.owner.circleEntity.origin_dynamic_id);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
