/*
 * Handles a tap by recording a "go_to_hot" statistics event and then, when the captured entity has
 * a non-empty hot_buy_url, passing that URL to PluginWorkHelper.jump. The owner view is stored but
 * not read here.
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

public class BCForwardCommentPraiseView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BCForwardCommentPraiseView owner;
    /**
     * Entity captured when the listener is built. Its hot_buy_url is read on every click, so
     * changes made later to the same object are seen.
     */
    final UserBusinessCircleEntity entity;

    BCForwardCommentPraiseView$1(BCForwardCommentPraiseView owner, UserBusinessCircleEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // When the proxy reports the call as supported, the method returns before the enter
        // instrumentation runs, so no exit call is needed.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13730, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/feedView/BCForwardCommentPraiseView$1");
        StatServiceUtil.trackEvent("go_to_hot", "function", "item_go_hot");
        // A null or empty URL means no navigation, but the stat event above is still recorded.
        if (!TextUtils.isEmpty(this.entity.hot_buy_url)) {
            PluginWorkHelper.jump(this.entity.hot_buy_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
