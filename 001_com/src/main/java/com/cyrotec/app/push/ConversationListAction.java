/*
 * Runs on the main thread with the conversation list built by NewMessageSaver and ends the current
 * fetch. It plays the chat sound for socket-sourced updates to the open dialog, then starts any
 * fetch queued while this one ran.
 */
package com.cyrotec.app.push;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.manager.ChatMsgTracer;

import java.util.ArrayList;

import rx.functions.Action1;

@NBSInstrumented
class ConversationListAction implements Action1<Object> {
        final ChatSyncCallback callback;

        ConversationListAction(ChatSyncCallback callback) {
            this.callback = callback;
        }

        @Override
        public void call(Object o) {
            ArrayList<YmtConversation> data = (ArrayList<YmtConversation>) o;
            // Cleared before the pending check below, so the replayed fetchNewMessagesInternal
            // call is not queued again.
            callback.manager.isFetching = false;
            if (data != null && data.size() != 0) {
                if ("socket".equals(callback.source)) {

                    boolean isInCurrentChatting = false;
                    for (YmtConversation conv : data) {
                        if (conv.getDialog_id().equals(callback.manager.currentDialogId)) {
                            isInCurrentChatting = true;
                            break;
                        }
                    }

                    // The sound plays only when the foreground activity's class name contains
                    // NativeChatDetailActivity and one updated conversation matches
                    // currentDialogId.
                    if (BaseYMTApp.getInstance().getCurrentActivity() != null && BaseYMTApp.getInstance().getCurrentActivity().getClass().getSimpleName().contains("NativeChatDetailActivity") && isInCurrentChatting) {
                        callback.manager.notificationPlayer.start();
                    }

                }

                if (callback.tracing) {
                    ChatMsgTracer.recordStep3();
                }
            }

            // The replay passes tracing false, so queued fetches skip the ChatMsgTracer steps.
            if (callback.manager.hasPendingFetch) {
                callback.manager.hasPendingFetch = false;
                callback.manager.fetchNewMessagesInternal(callback.source, false);
            }
        }
    }
