/*
 * Handles a tap on one question in an auto-reply card message. After the click-tracking hooks run,
 * it posts the tapped question to the shared RxEvents bus under the key
 * "auto_reply_send_question", but only when the card's message was not sent by the current user.
 * The layout, message and question are fixed when the listener is built, so each listener sends
 * exactly one question.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyCardMsgMeta;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class QuestionClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AutoReplyQuestionLayout layout;
    final YmtMessage message;
    final AutoReplyCardMsgMeta.Question question;

    QuestionClickListener(AutoReplyQuestionLayout autoReplyQuestionLayout, YmtMessage ymtMessage, AutoReplyCardMsgMeta.Question question) {
        this.layout = autoReplyQuestionLayout;
        this.message = ymtMessage;
        this.question = question;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // When PatchProxy reports the call as supported, its result stands in for this body and
        // the method returns before the enter/exit instrumentation pair, so that pair stays
        // balanced.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24958, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/ymtinternal/view/AutoReplyQuestionLayout$1");
        // 只有对方发来的问题卡片才可点击发送问题
        if (!this.message.isIs_mine()) {
            // Subscribers get the Question object itself as the event payload.
            RxEvents.getInstance().post("auto_reply_send_question", this.question);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
