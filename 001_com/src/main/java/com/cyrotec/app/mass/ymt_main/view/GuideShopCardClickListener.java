/*
 * Handles a tap anywhere on a guide shop card: it records the tap for analytics and monitoring,
 * reports a feed_ranking event, and then opens the card entity's target_url through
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

public class GuideShopCardClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    final GuideShopCard card;

    /**
     * Entity whose target_url is opened on a tap; it is fixed when the listener is constructed.
     */
    final SupplyItemInSupplyListEntity entity;

    GuideShopCardClickListener(GuideShopCard guideShopCard, SupplyItemInSupplyListEntity supplyItemInSupplyListEntity) {
        this.card = guideShopCard;
        this.entity = supplyItemInSupplyListEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // When the patch proxy reports the call as supported, the method returns here, so the
        // monitoring bracket, the event and the jump are all skipped; the Sensors Data tap above
        // is still recorded.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15650, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // This enter call and the exit call at the end bracket the event and the jump for the
        // monitoring agent, so both must stay between them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/GuideShopCard$1");

        StatServiceUtil.trackEventWithValidation("feed_ranking", "function", "整个区域点击");
        PluginWorkHelper.jump(entity.target_url);
        NBSActionInstrumentation.onClickEventExit();
    }
}
