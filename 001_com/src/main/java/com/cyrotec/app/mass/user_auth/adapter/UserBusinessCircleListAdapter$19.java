/*
 * Click handler for buying a hot-dynamic promotion on one list entry. It records a spend event and
 * checks that the entry carries both buy_hot data and a dynamic_id. It then shows a progress
 * dialog on the current activity. Finally it passes a MarketCreateOrderRequest built from those
 * fields to API.a, together with a $19$1 callback bound to this listener and the adapter's dynamic
 * page id.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.api.MarketApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserBusinessCircleListAdapter$19 implements View.OnClickListener {
    /**
     * Robust reads this static field to route onClick to a patch; when PatchProxy.proxy reports
     * isSupported, the patch handled the call and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserBusinessCircleEntity entity;
    final UserBusinessCircleListAdapter adapter;

    UserBusinessCircleListAdapter$19(UserBusinessCircleListAdapter adapter, UserBusinessCircleEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // The patch check runs before onClickEventEnter, so this early return needs no matching
        // onClickEventExit.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9667, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$19");
        // Logged before the null check below, so a click is counted even when nothing can be
        // bought.
        StatServiceUtil.trackEventWithParams(new String[]{"spend_tcoin", "source", "my_focus_button", "function", "buy_hot_dynamic"});
        // Each return after onClickEventEnter calls onClickEventExit to keep the pair balanced; no
        // dialog has been shown yet, so none is left open here.
        if (entity.buy_hot == null || entity.dynamic_id == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // This method never dismisses the dialog it opens here.
        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
        API.a(new MarketApi.MarketCreateOrderRequest(entity.buy_hot.spu_id, entity.buy_hot.sku_id, entity.buy_hot.promotion_id, entity.buy_hot.price, entity.buy_hot.pay_type, entity.dynamic_id), new UserBusinessCircleListAdapter$19$1(this), this.adapter.getDynamicPageId(this.entity));
        NBSActionInstrumentation.onClickEventExit();
    }
}
