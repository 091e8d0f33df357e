/*
 * Follow-button listener for a user card. It checks login first, then refuses to follow the
 * current user, and only then, if the card carries an add_focus route, marks the follow as pending
 * on the view and the entity and jumps to that route. Each early return after onClickEventEnter
 * calls onClickEventExit itself so the instrumentation pair stays balanced.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class FollowUserInfoView$4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowUserInfoView followView;
    final UserFollowCardEntity cardEntity;

    FollowUserInfoView$4(FollowUserInfoView followUserInfoView, UserFollowCardEntity userFollowCardEntity) {
        this.followView = followUserInfoView;
        this.cardEntity = userFollowCardEntity;
    }

    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14135, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/FollowUserInfoView$4");
        // A customer id of 0 means no logged-in user; without a stored phone number the user is
        // sent to SMS login and the follow stops, while with one the method goes on to the checks
        // below.
        if (UserInfoManager.getInstance().getCustomerId() == 0) {
            ToastUtil.show("您还未登陆，无法关注！");
            if (!PhoneNumberManager.getInstance().hasPhoneNumber()) {
                PhoneNumberManagerHelp.getInstance().setLoginWay("动态列表关注");
                PluginWorkHelper.jump("sms_login");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
        }
        // Compares against the card owner's id; a non-numeric customer_id throws
        // NumberFormatException.
        if (UserInfoManager.getInstance().getCustomerId() == Long.parseLong(this.cardEntity.customer_id)) {
            ToastUtil.show("不能关注自己！");
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (this.cardEntity.add_focus != null) {
            // focusPending on the view and finish_focus on the entity are set before jumping, so
            // both are already true when the add_focus route runs.
            this.followView.focusPending = true;
            this.cardEntity.finish_focus = true;
            PluginWorkHelper.jump(this.cardEntity.add_focus);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
