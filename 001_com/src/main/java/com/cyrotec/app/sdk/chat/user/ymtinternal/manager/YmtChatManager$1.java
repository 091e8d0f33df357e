/*
 * Click handler for a card that republishes the card's url on the event bus under the chat_action
 * topic. Analytics hooks bracket the handler, and an empty or null url produces no event.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.manager;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.push.entity.CardViewEntity;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public final class YmtChatManager$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CardViewEntity card;

    YmtChatManager$1(CardViewEntity card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // The tracking call runs before the patch check, so the click is recorded even when a
        // patch replaces the body.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24731, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$1");
        if (!TextUtils.isEmpty(card.url)) {
            RxEvents.getInstance().post("chat_action", card.url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
