/*
 * Handles a tap on one item inside a guide shop card's adapter. It reports a feed_ranking event
 * whose label ends with the item's position, and then opens that child entity's target_url through
 * PluginWorkHelper.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class GuideShopItemClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final GuideShopCard.MyAdapter adapter;

    final SupplyItemInSupplyListEntity child;
    /**
     * Captured when the listener is created and used only in the event label; for example,
     * position 2 gives a label ending in "-2".
     */
    final int position;

    GuideShopItemClickListener(GuideShopCard.MyAdapter myAdapter, int position, SupplyItemInSupplyListEntity supplyItemInSupplyListEntity) {
        this.adapter = myAdapter;
        this.position = position;
        this.child = supplyItemInSupplyListEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // When the patch proxy reports the call as supported, the method returns before the
        // monitoring bracket, the event and the jump. The Sensors Data tap above is still
        // recorded.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15656, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Pairs with the exit call at the end, and the event and jump must stay between the two
        // for the monitoring agent.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/GuideShopCard$MyAdapter$1");

        StatServiceUtil.trackEventWithValidation("feed_ranking", "function", "item点击-" + position);
        PluginWorkHelper.jump(child.target_url);
        NBSActionInstrumentation.onClickEventExit();
    }
}
