/*
 * Follows the same top-line click flow as the other "go_top_line" listener: it records
 * "top_line_click", sends a logged-out user to SMS verification, and sends a logged-in user to
 * icon_target_url when that has text. Here the three outcomes form an if/else chain, each ending
 * with its own onClickEventExit, so no early return is needed. A logged-in user with an empty
 * icon_target_url gets the event recorded and nothing else.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleTopLineAdView$5 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleTopLineAdView adView;
    final UserBusinessCircleEntity entity;

    BusinessCircleTopLineAdView$5(BusinessCircleTopLineAdView businessCircleTopLineAdView, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.adView = businessCircleTopLineAdView;
        this.entity = userBusinessCircleEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // If PatchProxy reports the call as supported, none of the tracking, login check or
        // navigation below runs.
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13908, new Class[]{View.class}, Void.TYPE).isSupported) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleTopLineAdView$5");
            StatServiceUtil.trackEvent("top_line_click", "function", "go_top_line");
            boolean isLogin = PhoneNumberManager.getInstance().isLogin();
            // Logged-out users are handled first. isLogin is false here, and that false is passed
            // on as goes2SmsVerification's last argument.
            if (!isLogin) {
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this.adView.getContext(), isLogin);
                NBSActionInstrumentation.onClickEventExit();
            } else if (!TextUtils.isEmpty(this.entity.icon_target_url)) {
                PluginWorkHelper.jump(this.entity.icon_target_url);
                NBSActionInstrumentation.onClickEventExit();
            } else {
                // Logged in but icon_target_url is null or empty: nothing opens, and only the
                // instrumentation exit runs.
                NBSActionInstrumentation.onClickEventExit();
            }
        }
    }
}
