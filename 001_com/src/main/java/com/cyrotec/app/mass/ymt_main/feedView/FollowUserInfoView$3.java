/*
 * Same user-info click handling as the sibling listener on the card, plus a debug log line: a
 * non-repeated tap navigates to the user's card and then reports an analytics event whose name
 * depends on which list activity hosts the view. The card's usercard_url, when not empty, is
 * opened with its stag appended; with no URL the native card is shown for the numeric customer_id.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.ymt_main.activity.BusinessCircleListActivity;
import com.cyrotec.app.mass.ymt_main.activity.SquareActivity;
import com.cyrotec.app.mass.ymt_main.activity.SquareSearchListActivity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class FollowUserInfoView$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowUserInfoView followView;
    final UserFollowCardEntity cardEntity;

    FollowUserInfoView$3(FollowUserInfoView followUserInfoView, UserFollowCardEntity userFollowCardEntity) {
        this.followView = followUserInfoView;
        this.cardEntity = userFollowCardEntity;
    }

    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // A patch that supports this method replaces the whole body, so no tracking or navigation
        // runs here.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14134, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/FollowUserInfoView$3");
        // Repeated taps flagged by isQuickDoubleClick(500) skip navigation, tracking and the debug
        // log alike.
        if (!OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            if (!TextUtils.isEmpty(this.cardEntity.usercard_url)) {
                PluginWorkHelper.jump(this.cardEntity.usercard_url + "&stag=" + this.cardEntity.getStag(), "");
            } else {
                // Long.parseLong throws NumberFormatException for a null or non-numeric
                // customer_id, before any tracking runs.
                PluginWorkHelper.showUserCard(Long.parseLong(this.cardEntity.customer_id), BaseYMTApp.getApp().getCurrentActivity(), this.cardEntity.id, this.cardEntity.getStag());
            }
            // Event names are bc_list, bc_square or bc_square_search, checked in that order; other
            // hosts record nothing.
            if (this.followView.getContext() instanceof BusinessCircleListActivity) {
                StatServiceUtil.trackEventWithArgs(new String[]{"bc_list", "function", this.cardEntity.id, "source", "人的信息"});
            } else if (this.followView.getContext() instanceof SquareActivity) {
                StatServiceUtil.trackEventWithArgs(new String[]{"bc_square", "function", this.cardEntity.id, "source", "人的信息"});
            } else if (this.followView.getContext() instanceof SquareSearchListActivity) {
                StatServiceUtil.trackEventWithArgs(new String[]{"bc_square_search", "function", this.cardEntity.id, "source", "人的信息"});
            }
            // Logs the host Context and card id after navigation and tracking, only for accepted
            // taps.
            LogUtil.debug(followView.getContext() + "--" + cardEntity.id + "--");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
