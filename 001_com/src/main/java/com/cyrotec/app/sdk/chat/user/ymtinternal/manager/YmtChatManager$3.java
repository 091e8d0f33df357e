/*
 * Click handler for an evaluation card with a five-star rating view. It records the click, reads
 * the score and jumps to the card url. It then schedules a one-shot task that broadcasts the score
 * and resets the stars.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.manager;

import android.view.View;

import com.didiglobal.booster.instrument.ShadowTimer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.FiveStarsView;
import com.cyrotec.app.push.entity.CardViewEntity;
import com.cyrotec.app.push.entity.ChatSysTipsEntity;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.TimerTask;

public final class YmtChatManager$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CardViewEntity card;
    final FiveStarsView ratingView;
    final ChatSysTipsEntity tipsEntity;

    YmtChatManager$3(CardViewEntity card, FiveStarsView ratingView, ChatSysTipsEntity tipsEntity) {
        this.card = card;
        this.ratingView = ratingView;
        this.tipsEntity = tipsEntity;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24734, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/manager/YmtChatManager$3");
        StatServiceUtil.trackEvent("native_chat_page", "click", "chat_evaluate", "", card.url);
        // The score is read before the jump and the timer, so later changes to the view, including
        // the reset to zero, cannot alter what is broadcast.
        final int score = ratingView.getScore();
        PluginWorkHelper.jump(card.url);
        // A new timer is created on every click and cancelled once its task has run. The broadcast follows 100 ms after the jump.
        final ShadowTimer timer = new ShadowTimer("\u200bcom.ymt360.app.sdk.chat.user.ymtinternal.manager.YmtChatManager$3");
        // The task keeps a reference to this listener so it can reach the rating view and the tip
        // entity.
        final TimerTask task = new YmtChatManager$3$1(this, score);
        // The wrapper runs the real task and cancels the timer in finally, so the timer's thread
        // ends even if the task throws.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    timer.cancel();
                }
            }
        }, 100L);
        NBSActionInstrumentation.onClickEventExit();
    }
}
