/*
 * Click handler for an order card that records a click_card event and opens the order detail page.
 * The card's sub_title serves as the order id appended to the page url.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.manager;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.push.entity.CardViewEntity;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public final class YmtChatManager$5 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CardViewEntity card;

    YmtChatManager$5(CardViewEntity card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24739, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$5");
        StatServiceUtil.trackSimpleEvent("chat_order", "function", "click_card");
        // Example: sub_title 12345 yields a url ending in order_id=12345. A null sub_title appends
        // the text null, since string concatenation converts it.
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=order_detail&order_id=" + card.sub_title);
        NBSActionInstrumentation.onClickEventExit();

    }
}
