/*
 * Click handler that toggles the card's popLayout. A visible pop-up is hidden at once, and a
 * hidden one is shown with the scale_y animation. When it opens, an analytics event is logged with
 * a page key chosen by which of four activities hosts the view, together with the card id and a
 * fixed source label. The instrumentation enter and exit calls wrap the click body.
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
import com.cyrotec.app.mass.ymt_main.activity.BusinessCircleListActivity;
import com.cyrotec.app.mass.ymt_main.activity.SellerMainActivity;
import com.cyrotec.app.mass.ymt_main.activity.SquareActivity;
import com.cyrotec.app.mass.ymt_main.activity.SquareSearchListActivity;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class FollowCommentPraiseView$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowCommentPraiseView view;

    FollowCommentPraiseView$2(FollowCommentPraiseView followcommentpraiseview) {
        view = followcommentpraiseview;
    }

    @Override
    public void onClick(View view1) {
        // Click tracking runs before the patch check, so it is recorded even when a patch takes
        // over the rest.
        SensorsDataAutoTrackHelper.trackViewOnClick(view1);

        if (PatchProxy.proxy(new Object[]{view1}, this, changeQuickRedirect, false, 14038, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        // Every path after this point reaches the matching exit call at the end.
        NBSActionInstrumentation.onClickEventEnter(view1, this);
        LocalLog.log(view1, "com/cyrotec/app/mass/ymt_main/feedView/FollowCommentPraiseView$2");
        // Hiding uses no animation and logs no event.
        if (view.popLayout.getVisibility() == View.VISIBLE) {
            view.popLayout.setVisibility(View.GONE);
        } else {
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.scale_y);
            animation.setAnimationListener(new FollowCommentPraiseView$2$1(this));
            // The view must be VISIBLE before startAnimation for the animation to be drawn; the
            // listener sets visibility again when the animation ends.
            view.popLayout.setVisibility(View.VISIBLE);
            view.popLayout.startAnimation(animation);

            // Only the first matching host logs an event; any other context logs nothing.
            if (view.getContext() instanceof BusinessCircleListActivity) {
                StatServiceUtil.trackEventWithParams(new String[]{"bc_list", "function", view.cardEntity.id, "source", "点赞评论icon"});
            } else if (view.getContext() instanceof SquareActivity) {
                StatServiceUtil.trackEventWithParams(new String[]{"bc_square", "function", view.cardEntity.id, "source", "点赞评论icon"});
            } else if (view.getContext() instanceof SquareSearchListActivity) {
                StatServiceUtil.trackEventWithParams(new String[]{"bc_square_search", "function", view.cardEntity.id, "source", "点赞评论icon"});
            } else if (view.getContext() instanceof SellerMainActivity) {
                StatServiceUtil.trackEventWithParams(new String[]{"bc_seller_main", "function", view.cardEntity.id, "source", "点赞评论icon"});
            }

        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
