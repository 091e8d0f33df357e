/*
 * Clickable text span for a safety warning link. It draws the span as an underlined light blue
 * link and, on click, records a safty_warning event and jumps to the card url.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.manager;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.push.entity.CardViewEntity;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public final class YmtChatManager$4 extends ClickableSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CardViewEntity card;

    YmtChatManager$4(CardViewEntity card) {
        this.card = card;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 24737, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
            return;
        }
        super.updateDrawState(ds);
        // super runs first to keep the base link styling. The opaque color 0xff76aad8 and the
        // forced underline then override the base color and underline setting.
        ds.setColor(0xff76aad8);
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 24738, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        LocalLog.log(widget, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$4");
        StatServiceUtil.trackEvent("native_chat_page", "click", "safty_warning", "", "");
        // Unlike the chat_action card, the url is not checked here, so an empty url is passed to
        // jump as it is.
        PluginWorkHelper.jump(card.url);
        NBSActionInstrumentation.onClickEventExit();
    }
}
