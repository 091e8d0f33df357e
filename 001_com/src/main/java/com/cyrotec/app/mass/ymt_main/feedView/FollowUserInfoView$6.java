/*
 * Handles the "view more" tap on a card: it reports an analytics event named after the hosting
 * activity, then expands the content text in place. The expanded state is stored on the card
 * entity as isTelescopic and the more button is hidden, so the view and its data agree that the
 * text is fully shown.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.ymt_main.activity.BusinessCircleListActivity;
import com.cyrotec.app.mass.ymt_main.activity.SquareActivity;
import com.cyrotec.app.mass.ymt_main.activity.SquareSearchListActivity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class FollowUserInfoView$6 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowUserInfoView followView;
    final UserFollowCardEntity cardEntity;

    FollowUserInfoView$6(FollowUserInfoView followUserInfoView, UserFollowCardEntity userFollowCardEntity) {
        this.followView = followUserInfoView;
        this.cardEntity = userFollowCardEntity;
    }

    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14137, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FollowUserInfoView$6");
        // Same host checks as the user-info listeners but with the "查看更多" source label; an
        // unmatched Context skips tracking and still expands.
        if (this.followView.getContext() instanceof BusinessCircleListActivity) {
            StatServiceUtil.trackEventWithArgs(new String[]{"bc_list", "function", this.cardEntity.id, "source", "查看更多"});
        } else if (this.followView.getContext() instanceof SquareActivity) {
            StatServiceUtil.trackEventWithArgs(new String[]{"bc_square", "function", this.cardEntity.id, "source", "查看更多"});
        } else if (this.followView.getContext() instanceof SquareSearchListActivity) {
            StatServiceUtil.trackEventWithArgs(new String[]{"bc_square_search", "function", this.cardEntity.id, "source", "查看更多"});
        }
        // Recorded on the entity, not the view, so the flag travels with the card data.
        this.cardEntity.isTelescopic = true;
        this.followView.moreView.setVisibility(View.GONE);
        // Integer.MAX_VALUE lifts the line cap, so the TextView lays out every line of the
        // content.
        this.followView.contentView.setMaxLines(Integer.MAX_VALUE);
        NBSActionInstrumentation.onClickEventExit();
    }
}
