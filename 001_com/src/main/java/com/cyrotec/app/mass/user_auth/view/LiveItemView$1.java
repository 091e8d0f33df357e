/*
 * Handles a tap on a live item: it records a click event with the item's style and page name, then
 * picks where to jump. A "top_pic" item opens its target_url. A live that has status 2 or has
 * already started also opens its target_url. Any other live opens an intro page built from its id.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LiveItemView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LiveItemView owner;
    final UserBusinessCircleEntity entity;
    final String pageName;

    LiveItemView$1(LiveItemView itemView, UserBusinessCircleEntity entity, String str) {
        this.owner = itemView;
        this.entity = entity;
        this.pageName = str;
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // If PatchProxy reports the call as supported, the method returns here, before the
        // enter/exit instrumentation pair, so neither one runs.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 10926, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/LiveItemView$1");
        // The click is recorded before any branch, so it is counted even when nothing is opened.
        StatServiceUtil.trackEvent("live_go_click", "click", this.entity.style, this.pageName, null);
        if ("top_pic".equals(this.entity.style)) {
            //显示图片，跳转
            if (!TextUtils.isEmpty(this.entity.target_url)) {
                PluginWorkHelper.jump(this.entity.target_url);
            }
        } else if (this.entity.status == 2 || this.entity.start_time * 1000L <= System.currentTimeMillis()) {
            if (!TextUtils.isEmpty(this.entity.target_url)) {
                PluginWorkHelper.jump(this.entity.target_url);
            }
        } else {
            // Reached only for a live that has not started, for example id 42 gives a URL ending
            // in home_id=42.
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=live_introduce&home_id=" + this.entity.id);
        }
        // Pairs with the enter call above; every path after the patch check reaches it.
        NBSActionInstrumentation.onClickEventExit();
    }
}
