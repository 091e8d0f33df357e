/*
 * Send-button handler for text messages. It builds an outgoing YmtMessage and a matching
 * YmtConversation from the trimmed input and the activity's peer fields, then clears the input. It
 * passes the conversation and the message to the chat manager, with sendMessageCallBack receiving
 * the send result, and refreshes the list. Blank input only shows a toast saying the message
 * cannot be empty.
 */
package com.cyrotec.app.mass.activity;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.apiEntity.YmtConversation;
import com.cyrotec.app.mass.apiEntity.YmtMessage;
import com.cyrotec.app.mass.manager.YmtChatManager;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;

    class NativeChatDetailActivity$7 implements View.OnClickListener {
        final NativeChatDetailActivity this$0;

        NativeChatDetailActivity$7(NativeChatDetailActivity this$0) {
            this.this$0 = this$0;
        }

        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            StatServiceUtil.trackEventV5("native_chat_page", "click", "send_text", "", "");
            // Trimming means whitespace-only input is treated as empty.
            if (!TextUtils.isEmpty(this.this$0.et_msg.getText().toString().trim())) {
                YmtMessage msg = new YmtMessage();
                msg.setContent(this.this$0.et_msg.getText().toString().trim());
                msg.setNative_id(this.this$0.dialog_id);
                msg.setPeer_uid(this.this$0.peer_uid);
                msg.setPeer_type(this.this$0.peer_type);
                msg.setMsg_type(1);
                msg.setAction_time(this.this$0.getFakeAction_time());
                msg.setIs_mine(true);
                msg.setMeta("");
                // The input is cleared only after its text has been copied into msg, so the
                // content is kept.
                this.this$0.et_msg.setText("");
                YmtConversation conversation = new YmtConversation();
                // The conversation copies the message's action time and type, and its summary is
                // the message text, so the list entry matches the new message.
                conversation.setAction_time(msg.getAction_time());
                conversation.setMsg_type(msg.getMsg_type());
                conversation.setPeer_name(this.this$0.peer_name);
                conversation.setNative_id(this.this$0.dialog_id);
                conversation.setSummary(msg.getContent());
                conversation.setPeer_uid(this.this$0.peer_uid);
                conversation.setPeer_type(this.this$0.peer_type);
                conversation.setRemark(this.this$0.remarks);
                conversation.setPeer_icon_url(YmtChatManager.b().b(this.this$0.dialog_id, this.this$0.peer_icon_url));
                // When the manager has no conversation for this dialog yet, a shallow copy of the
                // current messages list goes to an async task. The task then works on a snapshot
                // that the later refresh does not change.
                if (YmtChatManager.b().b(this.this$0.dialog_id) == null) {
                    ArrayList<YmtMessage> messages1 = (ArrayList<YmtMessage>) this.this$0.messages.clone();
                    (new NativeChatDetailActivity$7$1(this, messages1)).execute();
                }
                YmtChatManager.b().a(conversation);
                YmtChatManager.b().e();
                YmtChatManager.b().a(msg, this.this$0.service_source, this.this$0.object_id, this.this$0.sendMessageCallBack);
                this.this$0.refreshDataSet();
            } else {
                ToastUtil.show("消息不能为空");
            }
        }
    }
