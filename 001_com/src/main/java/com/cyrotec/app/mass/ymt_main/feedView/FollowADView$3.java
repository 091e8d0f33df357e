/*
 * Click handler that opens a chat with the ad's customer through PluginWorkHelper.goIM, passing
 * the nickname, a fixed scene key and the source captured at construction. A verification check
 * and a self-chat check run first, and either can end the click early.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class FollowADView$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowADView adView;
    final UserFollowCardEntity entity;
    final String source;

    FollowADView$3(FollowADView view, UserFollowCardEntity entity, String source) {
        this.adView = view;
        this.entity = entity;
        this.source = source;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13992, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/FollowADView$3");
        // A true result from goes2SmsVerification stops the click; every early return after the
        // enter marker calls onClickEventExit first, so the pair stays balanced.
        if (!!PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", adView.getContext())) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Long.parseLong throws NumberFormatException for a null or non-numeric customer_id; when
        // the parsed id equals the logged-in user's id, a toast is shown instead of opening the
        // chat.
        if (UserInfoManager.getInstance().getUserId() == Long.parseLong(entity.customer_id)) {
            ToastUtil.show("不能和自己进行聊天~");
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        PluginWorkHelper.goIM(Long.parseLong(entity.customer_id), entity.nick_name, "moments_ad_chat", source);
        NBSActionInstrumentation.onClickEventExit();
    }
}
