/*
 * Click handler for the entity's tag link: it records an ad_pubish_click stat event with a
 * function/click pair and navigates to tag_url when that URL is present.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleListUserInfoView$5
implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleListUserInfoView owner;
    final UserBusinessCircleEntity entity;

BusinessCircleListUserInfoView$5(BusinessCircleListUserInfoView view, UserBusinessCircleEntity entity) {
    this.owner = view;
    this.entity = entity;
}

@Override
public void onClick(View view) {
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13843, new Class[]{View.class}, void.class).isSupported) {
        return;
    }
    NBSActionInstrumentation.onClickEventEnter(view, this);
    LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleListUserInfoView$5");
    // The stat event fires on every unpatched click, even when there is no URL to open.
    StatServiceUtil.trackEventWithValidation("ad_pubish_click", "function", "click");
    // A null or empty tag_url leaves the click with no navigation; the one-argument jump is used
    // here.
    if (!TextUtils.isEmpty(this.entity.tag_url)) {
        PluginWorkHelper.jump(this.entity.tag_url);
    }
    NBSActionInstrumentation.onClickEventExit();
}
}
