/*
 * Opens the page a system tip card points to, after reporting which kind of card was clicked. The
 * card url is turned into an intent against the current activity, and the intent's target class
 * name picks the analytics event. Any exception along the way is logged and reported as a plain
 * tip card click, and no page is opened.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.manager;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.push.entity.CardViewEntity;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public final class YmtChatManager$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CardViewEntity card;

    YmtChatManager$2(CardViewEntity card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24733, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$2");
        try {
            Intent intent = YmtRouter.buildIntent((Context) BaseYMTApp.getApp().getCurrentActivity(), card.url);
            // Example: a target class name containing BidDetail4SellerActivity records
            // sys_tip_card_bid plus a chat_card source event. A buyer bid target records only
            // sys_tip_card_bid, and any other target records sys_tip_card.
            if (intent.getComponent().getClassName().contains("BidDetail4SellerActivity")) {
                StatServiceUtil.trackEvent("native_chat_page", "click", "sys_tip_card_bid", "", card.url);
                StatServiceUtil.trackEvent(YmtChatManager.BID_DETAIL_FOR_SELLER_SOURCE, "source", "chat_card", "", "");
            } else if (intent.getComponent().getClassName().contains("BidDetail4BuyerActivity")) {
                StatServiceUtil.trackEvent("native_chat_page", "click", "sys_tip_card_bid", "", card.url);
            } else {
                StatServiceUtil.trackEvent("native_chat_page", "click", "sys_tip_card", "", card.url);
            }
            BaseYMTApp.getApp().getCurrentActivity().startActivity(intent);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$2");
            e.printStackTrace();
            StatServiceUtil.trackEvent("native_chat_page", "click", "sys_tip_card", "", card.url);
        }
        NBSActionInstrumentation.onClickEventExit();

    }
}
