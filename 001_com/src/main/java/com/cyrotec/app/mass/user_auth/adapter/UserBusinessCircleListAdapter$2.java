/*
 * Click handler that opens the user card for one list entry and stores the clicked position in the
 * adapter's index field. It prefers the entry's stag_url_usercard link, and otherwise shows the
 * card by customer_id and dynamic_id.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserBusinessCircleListAdapter$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Adapter position of the clicked row, copied into adapter.index on every click.
     */
    final int position;
    final UserBusinessCircleListAdapter adapter;
    final UserBusinessCircleEntity entity;

    UserBusinessCircleListAdapter$2(UserBusinessCircleListAdapter adapter, int position, UserBusinessCircleEntity entity) {
        this.adapter = adapter;
        this.position = position;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9670, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$2");

        // Set before navigation and outside the try, so the index is recorded even when neither
        // branch runs or the jump throws.
        this.adapter.index = this.position;
        try {
            // A non-empty card URL wins. A null or empty one falls through to the id-based card,
            // which needs both customer_id and dynamic_id; without them nothing opens.
            if (!TextUtils.isEmpty(this.entity.stag_url_usercard)) {
                PluginWorkHelper.jump(this.entity.stag_url_usercard, "");
            } else if (this.entity.customer_id != null && this.entity.dynamic_id != null) {
                // Long.parseLong turns a customer_id such as "1024" into 1024L; a non-numeric
                // value throws NumberFormatException, which the catch below logs.
                PluginWorkHelper.showUserCard(Long.parseLong(this.entity.customer_id), BaseYMTApp.getInstance().getCurrentPage(), this.entity.dynamic_id, this.adapter.getDynamicPageId(this.entity));
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$2");
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
