/*
 * Binds an auto-reply card by parsing the message meta and filling in the welcome text, the
 * question list and the source line.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import androidx.annotation.NonNull;

import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyCardMsgMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.AutoReplyQuestionLayout;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

/**
 * 自动回复消息推荐卡片
 */
public class AutoReplyCardItemProvider extends BaseItemProvider {
    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage item, int position) {
        try {
            AutoReplyCardMsgMeta meta = JsonHelper.fromJson2(item.getMeta(), AutoReplyCardMsgMeta.class);
            if (meta != null) {
                helper.setText(R.id.tv_content, meta.welcome_msg);

                AutoReplyQuestionLayout autoReplyQuestionLayout = (AutoReplyQuestionLayout) helper.getView(R.id.ask_question_layout);
                if (autoReplyQuestionLayout != null) {
                    // The layout receives the message itself together with the question-answer
                    // list. A missing layout view only skips this step, and both texts are still
                    // set.
                    autoReplyQuestionLayout.initData(item, meta.question_answer);
                }
                helper.setText(R.id.tv_source, meta.source);
            }
        } catch (Exception e) {
            // A parse error or any failure inside initData is logged and swallowed, which leaves
            // the row partly bound.
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/AutoReplyCardItemProvider");
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_template_auto_reply_card;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{2032, 1032};
    }
}
