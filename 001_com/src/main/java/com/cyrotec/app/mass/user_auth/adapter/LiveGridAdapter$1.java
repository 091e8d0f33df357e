/*
 * Click handler for a grid item that picks a destination from the bound entity. Entities styled
 * "top_pic" jump straight to target_url. Other entities jump to target_url once they have status 2
 * or their start time has passed, and otherwise open an introduce page built from the entity id.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LiveGridAdapter$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LiveGridAdapter adapter;
    final UserBusinessCircleEntity entity;

    LiveGridAdapter$1(LiveGridAdapter adapter, UserBusinessCircleEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // A patch registered in changeQuickRedirect can take over this click. When it reports
        // isSupported, the handler returns before the instrumentation enter call, so no exit call
        // is made either.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9611, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/LiveGridAdapter$1");
        if ("top_pic".equals(this.entity.style)) {
            if (!TextUtils.isEmpty(this.entity.target_url)) {
                PluginWorkHelper.jump(this.entity.target_url);
            }
        } else {
            long nowTimeStamp = System.currentTimeMillis();
            // start_time is in seconds and is scaled to milliseconds before it is compared with
            // the clock; for example, 1700 becomes 1,700,000 ms. The long cast comes before the
            // multiply, so large second counts do not overflow int arithmetic.
            if (this.entity.status == 2 || ((long) this.entity.start_time) * 1000 <= nowTimeStamp) {
                // A null or empty target_url is skipped silently, so the click then does nothing.
                if (!TextUtils.isEmpty(this.entity.target_url)) {
                    PluginWorkHelper.jump(this.entity.target_url);
                }
            } else {
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=live_introduce&home_id=" + this.entity.id);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
