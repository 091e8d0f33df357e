/*
 * Toggles the popup of a DetailCommentPraiseView on click. If the popup is visible, it is hidden
 * at once with no animation. Otherwise it is made visible and animated in with popup_show, and
 * DetailCommentPraiseView$2$1 sets it visible again when the animation ends. Each click is
 * reported to the tracking helper before any other step.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class DetailCommentPraiseView$2 implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    final DetailCommentPraiseView detailView;

    DetailCommentPraiseView$2(DetailCommentPraiseView detailCommentPraiseView) {
        this.detailView = detailCommentPraiseView;
    }


    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Tracking happens before the patch check, so a click is recorded even when patched code
        // takes over; in that case the enter/exit instrumentation pair and the local log are
        // skipped.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13949, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/DetailCommentPraiseView$2");
        if (detailView.popupView.getVisibility() == View.VISIBLE) {
            detailView.popupView.setVisibility(View.GONE);
        } else {
            Animation anim = AnimationUtils.loadAnimation(detailView.getContext(), R.anim.popup_show);
            anim.setAnimationListener(new DetailCommentPraiseView$2$1(this));
            // A GONE view does not draw, so visibility is set before startAnimation for the
            // animation to be seen.
            detailView.popupView.setVisibility(View.VISIBLE);
            detailView.popupView.startAnimation(anim);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
