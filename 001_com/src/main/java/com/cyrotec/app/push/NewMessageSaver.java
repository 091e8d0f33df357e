/*
 * Applies one NewMessageAll reply to local storage inside the io-thread map step of
 * ChatSyncCallback's Rx chain. It returns the conversation list that ConversationListAction then
 * receives on the main thread. New messages become conversations and system tips are saved and
 * broadcast. Deleted dialogs are removed and acknowledged, embedded socket messages go through
 * PushManager.handleSocketMessage, and revoked and marked message ids are applied.
 */
package com.cyrotec.app.push;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.push.api.ChattingApi;
import com.cyrotec.app.push.apiEntity.JpushMessage;
import com.cyrotec.app.push.controllers.ChatDatabaseController;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtConversionWithNewMsg;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.push.manager.ChatMsgTracer;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;

import rx.functions.Func1;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class NewMessageSaver implements Func1<Object, Object> {
        final ChatSyncCallback callback;

        final ChattingApi.NewMessageAllResponse response;

        NewMessageSaver(ChatSyncCallback callback, ChattingApi.NewMessageAllResponse response) {
            this.callback = callback;
            this.response = response;
        }

        @Override
        public Object call(Object o) {
            // Starts as an empty list, so a reply without results, or a failed build, returns an
            // empty list rather than null.
            ArrayList<YmtConversation> data = new ArrayList<>();
            if (response.getResult() != null && response.getResult().size() != 0) {
                Log.d(getClass().getSimpleName(), "on new message", "com/cyrotec/app/push/PushManager$12$3");
                if (callback.tracing) {
                    ChatMsgTracer.recordStep2();
                }
                try {
                    data = ChatDatabaseController.buildConversations(response.getResult());

                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/push/PushManager$12$3");
                    StringBuilder ymtMsgIds = new StringBuilder();
                    for (YmtConversionWithNewMsg ymtConversionWithNewMsg : response.getResult()) {
                        if (ymtConversionWithNewMsg.getMsg() != null) {
                            for (YmtMessage ymtMessage : ymtConversionWithNewMsg.getMsg()) {
                                ymtMsgIds.append(ymtMessage.getMsgId()).append(",");
                            }
                        }
                    }
                    Trace.warnTraceDetail("chat_push_stop_reason", "insert db fail，ids:" + ymtMsgIds.toString() + " error:" + android.util.Log.getStackTraceString(e), "com/cyrotec/app/push/PushManager$12$3");


                }
            }

            // Tips are passed to saveSysTips even when null or empty. Only a non-empty list is
            // also sent as JSON through PushEventManagerHelper.
            ChatDatabaseController.saveSysTips(response.getTips());
            if (response.getTips() != null && response.getTips().size() != 0) {
                Log.d(getClass().getSimpleName(), "on new tips", "com/cyrotec/app/push/PushManager$12$3");
                String tipsStr = JsonHelper.toJson3(response.getTips());
                PushEventManagerHelper.sendCommonTips(tipsStr);
            }

            if (response.getDelete_dialogs() != null && response.getDelete_dialogs().size() > 0) {
                ChatDatabaseController.deleteDialogs(response.getDelete_dialogs());

                // The acknowledgement goes out, with the same dialog list, only after the local
                // delete call returns.
                API.fetchWithCallback(new ChattingApi.DeleteDialogsAckRequest(response.getDelete_dialogs()), new DeleteAckCallback(this), "");
            }

            if (response.getSocket_msgs() != null && response.getSocket_msgs().size() > 0) {
                for (JpushMessage jpushMessage : response.getSocket_msgs()) {
                    // needAck is true, so ackAndReport also acknowledges each embedded message to
                    // the server. handleSocketMessage is synchronized on the manager and hands its
                    // work to the io scheduler.
                    callback.manager.handleSocketMessage(jpushMessage, true);
                }
            }

            if (response.getRevokeMessageIds() != null && response.getRevokeMessageIds().length > 0) {
                ChatDatabaseController.deleteMessagesByIds(response.getRevokeMessageIds());
            }

            if (response.getMarkMessageIds() != null && response.getMarkMessageIds().length > 0) {
                //更新消息标记
                ChatDatabaseController.updateMessagesStatus(response.getMarkMessageIds());
            }
            return data;
        }
    }
