/*
 * Click handler for an order action card. It records the click, takes the order type from the card
 * url and requests the order detail for the order id in the card's sub_title. The response
 * callback then builds and opens the order action.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.manager;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.push.entity.CardViewEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatTransactionOrderApi;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public final class YmtChatManager$6 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CardViewEntity card;

    YmtChatManager$6(CardViewEntity card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24740, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$6");
        StatServiceUtil.trackSimpleEvent("chat_order", "function", "click_card_action");
        // The type defaults to 0 and stays 0 when the url is not an integer, such as an empty or
        // non-numeric url. The request is still sent in that case.
        final int[] orderType = {0};
        try {
            orderType[0] = Integer.parseInt(card.url);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$6");
            e.printStackTrace();
        }
        // The call returns at once. The response is handled later in the callback, which receives
        // the parsed type by value.
        API.sendAsyncToTag(new NativeChatTransactionOrderApi.OrderDetailRequest(card.sub_title), new YmtChatManager$6$1(this, orderType[0]), "");
        NBSActionInstrumentation.onClickEventExit();
    }
}
