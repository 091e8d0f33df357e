/*
 * Handles a tap on one suggested item in the supply-guide recommendation view. It records the
 * click for analytics with the item name and the list entity's position. It then URL-decodes the
 * item's link as UTF-8 and starts the activity that YmtRouter builds from it, using the outer
 * view's context. The view, item and entity it needs are captured by the constructor.
 */
package com.cyrotec.app.mass.supply.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.SupplySuggestItem;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SupplyGuideSuggestView$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SupplyGuideSuggestView outerView;
    final SupplySuggestItem item;
    final SupplyItemInSupplyListEntity entity;

    SupplyGuideSuggestView$1(SupplyGuideSuggestView suggestView, SupplySuggestItem suggestItem, SupplyItemInSupplyListEntity listEntity) {
        outerView = suggestView;
        item = suggestItem;
        entity = listEntity;
    }

    @Override
    public void onClick(View v) {
        // Runs before the patch check, so the click is tracked even when a patch replaces the rest
        // of the handler.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6151, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // Paired with onClickEventExit at the end, which runs after both the normal path and the
        // caught exception.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/supply/view/SupplyGuideSuggestView$1");
        try {
            // Concatenation turns the int position into a String for the event's value array.
            StatServiceUtil.track(new String[]{"guide_supply_list_recommend", "select", item.name, "position", "" + entity.position});
            outerView.getContext().startActivity(YmtRouter.buildIntent(URLDecoder.decode(item.url, "utf-8")));
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/supply/view/SupplyGuideSuggestView$1");
            e.printStackTrace();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
