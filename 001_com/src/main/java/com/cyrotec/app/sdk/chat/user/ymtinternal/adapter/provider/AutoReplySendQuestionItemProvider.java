/*
 * Binds a message that shows the answer to an auto-reply question, taken from the answer field of
 * its meta JSON.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import androidx.annotation.NonNull;

import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.ReceiveAutoReplyQuestionMeta;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

/**
 * 自动回复问题答案消息
 */
public class AutoReplySendQuestionItemProvider extends BaseItemProvider {
    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage item, int position) {
        try {
            ReceiveAutoReplyQuestionMeta meta = JsonHelper.fromJson2(item.getMeta(), ReceiveAutoReplyQuestionMeta.class);
            // When parsing returns null, the answer view keeps whatever text it held before.
            if (meta != null) {
                helper.setText(R.id.tv_answer, meta.answer);
            }
        } catch (Exception e) {
            // Exceptions while parsing or binding are logged here and do not propagate out of
            // convert.
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/AutoReplySendQuestionItemProvider");
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_template_auto_reply_send_question;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1033, 2033};
    }
}
