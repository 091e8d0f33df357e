/*
 * Click handler for one row of the coin action list: it reports an analytics event for the row's
 * action_id and then navigates. The buy_tcoin action opens the fixed recharge page and ignores the
 * entity's action_url. Every other id jumps to its own action_url.
 */
package com.cyrotec.app.mass.pay.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.pay.apiEntity.TCoinConfigActionEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class TCoinBalanceActivity$3$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TCoinBalanceActivity$3 adapter;
    /**
     * The row's entity, captured when the row was bound in getView.
     */
    final TCoinConfigActionEntity entity;

    TCoinBalanceActivity$3$1(TCoinBalanceActivity$3 baseAdapter, TCoinConfigActionEntity tcoinConfigActionEntity) {
        super();
        adapter = baseAdapter;
        entity = tcoinConfigActionEntity;
    }

    @Override
    public void onClick(View v) {
        // Tracked before the patch check, so the click is counted even when a patch replaces the
        // rest.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3122, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/pay/activity/TCoinBalanceActivity$3$1");
        if ("buy_tcoin".equals(entity.action_id)) {
            StatServiceUtil.trackEvent("tcoin_balance", "function", "buy_tcoin_banner");
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=common_recharge_page");
        } else {
            // Known ids map to fixed event labels; an unknown id is sent as the label itself, e.g.
            // an action_id of "x" is tracked as "x".
            if ("make_tcoin".equals(entity.action_id)) {
                StatServiceUtil.trackEvent("tcoin_balance", "function", "own_tcoin_banner");
            } else if ("consume_tcoin".equals(entity.action_id)) {
                StatServiceUtil.trackEvent("tcoin_balance", "function", "spend_tcoin_banner");
            } else {
                StatServiceUtil.trackEvent("tcoin_balance", "function", entity.action_id);
            }
            // Reached for every id except buy_tcoin, after its event is tracked.
            PluginWorkHelper.jump(entity.action_url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
