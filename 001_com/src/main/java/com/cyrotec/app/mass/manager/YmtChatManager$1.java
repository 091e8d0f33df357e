/*
 * Handles the reply to the all-new-messages request. For each returned conversation it resolves
 * the local dialog id, sorts and stamps the messages, and hands them to YmtChatManager's
 * synchronized message handler. It then works out the unread count, acknowledges that count to the
 * server, and merges the conversation into the manager's list and map. The conversations are saved
 * together and the list is re-sorted. Tips in the reply go to a background task. Without tips, and
 * also when the reply is empty or carries a status error, each non-null registered fetch listener
 * and the caller's callback are told the fetch succeeded.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.internet.API;
import android.os.AsyncTask;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.api.NativeChatApi;
import com.cyrotec.app.mass.apiEntity.YmtConversation;
import com.cyrotec.app.mass.apiEntity.YmtConversionWithNewMsg;
import com.cyrotec.app.mass.apiEntity.YmtMessage;
import com.cyrotec.app.mass.apiEntityV5.ChatCommonTips;
import com.cyrotec.app.mass.database.dao.interfaces.IConversionOp;
import com.cyrotec.app.mass.database.dao.interfaces.IFriendDao;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;

import java.util.ArrayList;

class YmtChatManager$1 implements IAPICallback {
    final YmtChatManager manager;
    final YmtChatManager.FetchNewMessageCallBack callback;
    /**
     * True on the call made by YmtChatManager$6 after dialog setup. It makes the unread count come
     * from the conversation already held instead of adding the new messages to it.
     */
    final boolean changed;

    YmtChatManager$1(YmtChatManager manager, YmtChatManager.FetchNewMessageCallBack callback, boolean changed) {
        this.manager = manager;
        this.callback = callback;
        this.changed = changed;
    }

    public void completedResponse(IAPIRequest request, DataResponse response) {
    }

    public void receivedResponse(IAPIRequest request, DataResponse response) {
        // A missing response or payload is still reported as success in the final else branch, so
        // listeners never receive onFetchErr from this handler.
        if (response != null && response.responseData != null) {
            NativeChatApi.NewMessageAllResponse messageAllResponse = (NativeChatApi.NewMessageAllResponse) response.responseData;
            if (!messageAllResponse.isStatusError()) {
                //未读通知
                if (messageAllResponse.getResult() != null) {
                    ArrayList<YmtConversation> conversations = new ArrayList<YmtConversation>();
                    for (YmtConversionWithNewMsg conversation : messageAllResponse.getResult()) {
                        // The peer uid and type map to the local dialog id, which becomes the key
                        // for conversationMap and for the message cache.
                        conversation.setNative_id(ImplFactory.getImpl(IFriendDao.class)
                                .createDialog(conversation.getPeer_uid(), conversation.getPeer_type()));

                        // Sorting oldest first makes the last element the newest message. Its
                        // time, type and content become the conversation's action time, message
                        // type and summary below. Conversations with no messages are skipped
                        // entirely.
                        this.manager.sortMessages(conversation.getMsg());
                        if (conversation.getMsg() != null && conversation.getMsg().size() > 0) {

                            YmtConversation ymtConversation = new YmtConversation();
                            ymtConversation.setAction_time(conversation.getMsg().get(conversation.getMsg().size() - 1).getAction_time());
                            ymtConversation.setPeer_icon_url(conversation.getPeer_icon_url());
                            ymtConversation.setMsg_type(conversation.getMsg().get(conversation.getMsg().size() - 1).getMsg_type());
                            ymtConversation.setNative_id(conversation.getNative_id());
                            ymtConversation.setPeer_uid(conversation.getPeer_uid());
                            ymtConversation.setPeer_type(conversation.getPeer_type());
                            ymtConversation.setPeer_name(conversation.getPeer_name());
                            ymtConversation.setRemark(conversation.getRemark());
                            ymtConversation.setDescription(conversation.getDescription());
                            ymtConversation.setSummary(conversation.getMsg().get(conversation.getMsg().size() - 1).getContent());

                            // Every message gets the dialog id and peer fields because
                            // processFetchedMessages files the whole list under the first
                            // message's native_id. Status is set to 100 for each one.
                            for (YmtMessage msg : conversation.getMsg()) {
                                msg.setNative_id(conversation.getNative_id());
                                msg.setPeer_uid(conversation.getPeer_uid());
                                msg.setPeer_type(conversation.getPeer_type());
                                msg.setStatus(100);
                            }

                            // delta is the number of messages whose ids were not yet in
                            // messageIds. For example, ids 5, 6 and 7 with 6 already known give 2.
                            int delta = YmtChatManager.accessHandleFetchedMessages(this.manager, conversation.getMsg(), this.callback);
                            int unreadCount = delta;
                            // The count the held conversation already had is added: 2 already
                            // unread plus 3 new gives 5.
                            if (this.manager.conversationMap != null && this.manager.conversationMap.get((int) ymtConversation.getNative_id()) != null) {
                                unreadCount += this.manager.conversationMap.get((int) ymtConversation.getNative_id()).getNot_read_cnt();
                            }

                            // With changed set, the held count replaces that sum. If no
                            // conversation is held yet, the new conversation's unread count is not
                            // set here, while the ack below still sends delta.
                            if (!this.changed) {
                                ymtConversation.setNot_read_cnt(unreadCount);
                            } else {
                                YmtConversation exist = this.manager.conversationMap.get((int) ymtConversation.getNative_id());
                                if (exist != null) {
                                    unreadCount = exist.getNot_read_cnt();
                                    ymtConversation.setNot_read_cnt(unreadCount);
                                }
                            }

                            // The unread count computed above goes to the server for this peer.
                            // The reply is handled by YmtChatManager$1$1.
                            NativeChatApi.MessageAckRequest ackRequest = new NativeChatApi.MessageAckRequest(conversation.getPeer_uid(), conversation.getPeer_type(), unreadCount);
                            API.fetch(ackRequest, new YmtChatManager$1$1(this));

                            // mergeConversation does not copy remark or description, so they are
                            // written onto the held conversation directly.
                            if (this.manager.getConversation(conversation.getNative_id()) != null) {
                                this.manager.getConversation(conversation.getNative_id()).setRemark(conversation.getRemark());
                                this.manager.getConversation(conversation.getNative_id()).setDescription(conversation.getDescription());
                            }
                            // Merging keeps the newer action time and summary, and copies the
                            // other fields, including the unread count, onto any held conversation
                            // with the same dialog id.
                            this.manager.mergeConversation(ymtConversation);
                            conversations.add(ymtConversation);
                        }
                    }
                    // All conversations built in this pass are saved in one call, even when the
                    // list is empty.
                    IConversionOp op = ImplFactory.getImpl(IConversionOp.class);
                    op.saveConversations(conversations);

                    this.manager.sortConversations();
                }

                if (messageAllResponse.getTips() != null && messageAllResponse.getTips().size() != 0) {
                    for (ChatCommonTips tip : messageAllResponse.getTips()) {
                        long userId = tip.getCustomer_id();
                        // A peer_type of "c" maps to 0; anything else, including null, maps to 1.
                        int peerType = "c".equals(tip.getPeer_type()) ? 0 : 1;
                        tip.setDialog_id(ImplFactory.getImpl(IFriendDao.class).createDialog((int) userId, peerType));
                    }
                    // Only the first tip's dialog id is passed on. This branch calls no fetch
                    // callback here.
                    final int dialogId = messageAllResponse.getTips().get(0).getDialog_id();
                    YmtChatManager$1$2 task = new YmtChatManager$1$2(this, messageAllResponse, dialogId);
                    Object[] params = new Object[0];
                    // A task that is an AsyncTask is started through the
                    // NBSAsyncTaskInstrumentation wrapper; otherwise its own execute is called.
                    if (!(task instanceof AsyncTask)) {
                        task.execute(params);
                    } else {
                        NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
                    }
                } else {
                    // Registered listeners are notified before the caller's callback here. In the
                    // two failure branches below, the order is reversed.
                    for (YmtChatManager.FetchNewMessageCallBack cb : this.manager.fetchCallbacks) {
                        if (cb != null) {
                            cb.onFetchSucc();
                        }
                    }
                    if (this.callback != null) {
                        this.callback.onFetchSucc();
                    }
                }
            } else {
                if (this.callback != null) {
                    this.callback.onFetchSucc();
                }

                for (YmtChatManager.FetchNewMessageCallBack cb : this.manager.fetchCallbacks) {
                    if (cb != null) {
                        cb.onFetchSucc();
                    }
                }

            }
        } else {
            if (this.callback != null) {
                this.callback.onFetchSucc();
            }

            for (YmtChatManager.FetchNewMessageCallBack cb : this.manager.fetchCallbacks) {
                if (cb != null) {
                    cb.onFetchSucc();
                }
            }
        }
    }
}
