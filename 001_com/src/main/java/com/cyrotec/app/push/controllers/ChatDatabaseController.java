/*
 * Writes server-pushed chat data into the local chat database and announces each change through
 * RxEvents string-keyed events. buildConversations is the main path: per dialog it drops deleted
 * peer messages, sorts by time, maps server statuses to local ones and counts new unread messages
 * against stored state. It then stores conversations, friends and messages in that order, posts
 * events, and acknowledges the message ids to the server. pendingAckMsgIds is shared between that
 * method and its ack callback. Deletion runs on the RxJava io scheduler, either by flagging
 * messages with status 11 or by removing rows and reporting each dialog's latest remaining
 * message.
 */
package com.cyrotec.app.push.controllers;

import android.text.TextUtils;
import android.util.Pair;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.push.PushConstants;
import com.cyrotec.app.push.api.ChattingApi;
import com.cyrotec.app.push.api.PushApi;
import com.cyrotec.app.push.dao.BaseConverionOp;
import com.cyrotec.app.push.dao.BaseFriendDao;
import com.cyrotec.app.push.dao.BaseMessageOp;
import com.cyrotec.app.push.dao.SysTipsDao;
import com.cyrotec.app.push.entity.ChatCommonTips;
import com.cyrotec.app.push.entity.ChatSysTipsEntity;
import com.cyrotec.app.push.entity.ConversationInfo;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtConversionWithNewMsg;
import com.cyrotec.app.push.entity.YmtFriend;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChatDatabaseController {
    /**
     * Ids of peer messages seen in buildConversations whose ack has not yet succeeded. The
     * copy-on-write set lets the network callback remove ids while a later build adds them.
     */
    static Set<Long> pendingAckMsgIds = new CopyOnWriteArraySet<>();

    /**
     * 删除指定的dialog
     */
    public static void deleteDialogs(ArrayList<String> io) {
        BaseConverionOp converionOp = new BaseConverionOp();
        // The rows are deleted before the event is posted, so listeners that reload from the
        // database already see them gone. The event is sent only when at least one id was given.
        converionOp.deteleDialogByDialogId(io);

        if (io.size() > 0) {
            RxEvents.getInstance().post("delete_dialog_ids", io);
        }
    }

    private static boolean isSelfCustomer(long customer_id) {
        // Compares against the logged-in user in whichever form the provider uses: numeric
        // equality, or the decimal text of the id against the string id (42 becomes "42").
        return (!BaseYMTApp.getInstance().getUserInfoProvider().useStringCustomerId() && customer_id == BaseYMTApp.getInstance().getUserInfoProvider().getCustomerId()) || (BaseYMTApp.getInstance().getUserInfoProvider().useStringCustomerId() && ("" + customer_id).equals(BaseYMTApp.getInstance().getUserInfoProvider().getStringCustomerId()));
    }

    /**
     * 更新消息已删除状态
     */
    public static void updateMessagesStatus(final long[] messageIds) {

        // Null or empty input returns at once, with no database work and no event.
        if (messageIds == null || messageIds.length <= 0) {
            return;
        }

        try {
            // just("") emits one dummy value only to run markMessagesDeleted on the io thread. The
            // subscriber then posts the same ids, and without observeOn it also runs on that io
            // thread.
            Observable.just("")
                    .subscribeOn(Schedulers.io())
                    .map(result -> markMessagesDeleted(messageIds, result))
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            // The instrumentation hooks bracket the event post so the monitoring
                            // agent can time it.
                            NBSRunnableInstrumentation.preRunMethod(this);
                            RxEvents.getInstance().post("update_status_with_message_ids", messageIds);
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    }, throwable -> throwable.printStackTrace());
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/push/controllers/ChatDatabaseController");
            e.printStackTrace();
        }
    }

    /**
     * Returns only the conversations that gained unread messages, are not muted (disturb 0) and
     * have unread_type other than 2. The caller's message lists are changed in place. Synchronized
     * so two pushes cannot both read the same stored unread count and each write their own sum.
     */
    public static synchronized ArrayList<YmtConversation> buildConversations(final List<YmtConversionWithNewMsg> y) {
        // 初始化
        ArrayList<YmtConversation> ries = new ArrayList<YmtConversation>();
        ArrayList<YmtConversation> delta_list = new ArrayList<YmtConversation>();
        ArrayList<YmtFriend> friendList = new ArrayList<YmtFriend>();
        HashMap<String, YmtConversation> hashMap = new HashMap<String, YmtConversation>();

        // 遍历服务端下发的数据
        BaseMessageOp messageOp = new BaseMessageOp();

        for (YmtConversionWithNewMsg ries_me : y) {

            // 已经删除的消息 不展示
            try {
                // Removes peer messages whose status is 11, which is the status
                // markMessagesDeleted writes; the user's own messages are kept. If getMsg() is
                // null the NullPointerException is logged here and the dialog is then skipped
                // below.
                for (Iterator<YmtMessage> iterator = ries_me.getMsg().iterator(); iterator.hasNext(); ) {
                    YmtMessage y_m = iterator.next();

                    if (!isSelfCustomer(y_m.getCustomer_id())
                            && y_m.getStatus() == 11) {
                        iterator.remove();
                    }
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/push/controllers/ChatDatabaseController");
                e.printStackTrace();
            }

            // After the ascending sort the last element is the newest message, which supplies the
            // conversation's action_time and summary.
            sortMessagesByActionTime(ries_me.getMsg());
            if (ries_me.getMsg() != null) {
                for (YmtMessage m : ries_me.getMsg()) {
                    if (isSelfCustomer(m.getCustomer_id())) {
                        m.setIs_mine(true);
                    } else {
                        m.setIs_mine(false);
                    }
                }
            }

            // A dialog left with no messages gets no conversation, no friend and no unread change.
            if (ries_me.getMsg() == null || ries_me.getMsg().size() <= 0) {
                continue;
            }

            YmtConversation conversation = new YmtConversation();
            conversation.setAction_time(ries_me.getMsg().get(ries_me.getMsg().size() - 1).getAction_time());
            conversation.setPeer_icon_url(ries_me.getPeer_icon_url());
            conversation.setDialog_id(ries_me.dialog_id);
            conversation.setDialog_type(ries_me.dialog_type);
            conversation.setPeer_uid(ries_me.getPeer_uid());
            conversation.setPeer_name(ries_me.getPeer_name());
            conversation.setOfficial_account(ries_me.getOfficial_account());
            conversation.setMarket_account(ries_me.getMarket_account());
            conversation.setMsg_time_sequence(ries_me.getMsg_time_sequence());
            conversation.setRing(ries_me.getRing());
            conversation.setUnread_type(ries_me.getUnread_type());
            conversation.setDisplay_style(ries_me.getDisplay_style());
            conversation.setSummary(ries_me.getMsg().get(ries_me.getMsg().size() - 1).getContent());

            // 读取本地已保存的会话未读消息数、位置和免打扰设置
            int unread_msg_cnt = 0;

            boolean has_new_unread_cnt_in_message_list = false;
            String location = "";
            int disturb = 0;

            // Stored unread count, location and mute flag are read only for a non-empty dialog_id;
            // otherwise they stay 0, "" and 0.
            if (!TextUtils.isEmpty(ries_me.dialog_id)) {
                BaseConverionOp converionOp = new BaseConverionOp();
                ConversationInfo c_i = converionOp.queryConversionInfoByDialogId(ries_me.dialog_id);
                unread_msg_cnt = c_i.unread_msg_cnt;
                location = c_i.location;
                disturb = c_i.disturb;
            }

            int delta_type0_unread_cnt = 0;
            // Own messages map statuses 0, 1 and 2 to 100 and 3 to 101. Peer messages do the same,
            // except that status 1 or 2 counts as new unread only when no stored message has that
            // msgId; a message already stored takes its stored status instead.
            for (YmtMessage m : ries_me.getMsg()) {
                if (isSelfCustomer(m.getCustomer_id())) {
                    m.setIs_mine(true);
                    if (m.getStatus() == 1) {
                        m.setStatus(100);
                    } else if (m.getStatus() == 2) {
                        m.setStatus(100);
                    } else if (m.getStatus() == 3) {
                        m.setStatus(101);
                    } else if (m.getStatus() == 0) {
                        m.setStatus(100);
                    }
                } else {
                    boolean duplicated = false;
                    YmtMessage oldMessage = messageOp.getExistMsgIdMessage(m.getMsgId());//基于MsgId判断是否是重复消息

                    if (oldMessage != null) {
                        duplicated = true;
                    }
                    m.setIs_mine(false);

                    // Every peer message id is recorded as awaiting ack, whether or not it was a
                    // duplicate.
                    if (!pendingAckMsgIds.contains(m.getMsgId())) {
                        pendingAckMsgIds.add(m.getMsgId());
                    }
                    LogUtil.logDevOnly("消息更改前状态为：" + duplicated + "--" + m.getMsgId());
                    if (m.getStatus() == 1) {
                        if (duplicated) {
                            if (m.getMsgId() == oldMessage.getMsgId() && m.getStatus() != 101)//撤销后的消息重复接收则不更新本地状态
                                m.setStatus(oldMessage.getStatus());
                        } else {
                            //没有重复则将status更新
                            m.setStatus(100);
                            delta_type0_unread_cnt++;
                            has_new_unread_cnt_in_message_list = true;//列表中的消息未读数增加
                        }
                    } else if (m.getStatus() == 2) {
                        if (duplicated) {
                            if (m.getMsgId() == oldMessage.getMsgId() && m.getStatus() != 101)//撤销后的消息重复接收则不更新本地状态
                                m.setStatus(oldMessage.getStatus());
                        } else {
                            //没有重复则将status更新
                            m.setStatus(100);
                            delta_type0_unread_cnt++;
                            has_new_unread_cnt_in_message_list = true;//列表中的消息未读数增加
                        }
                    } else if (m.getStatus() == 3) {
                        m.setStatus(101);
                    } else if (m.getStatus() == 0) {
                        m.setStatus(100);
                    }
                    LogUtil.logDevOnly("消息更改后状态为：" + m.getStatus() + "--" + m.getMsgId());
                }
            }

            // 最终的未读消息数
            int new_unread_cnt = unread_msg_cnt + delta_type0_unread_cnt + 0;
            if (new_unread_cnt < 0) {
                new_unread_cnt = 0;
            }
            // unread_type 2 always shows zero unread, whatever was counted.
            if (conversation.getUnread_type() == 2) {
                conversation.setNot_read_cnt(0);
            } else {
                conversation.setNot_read_cnt(new_unread_cnt);
            }

            conversation.setIs_disturb(disturb);
            conversation.setLocation(location);
            ries.add(conversation);

            if (has_new_unread_cnt_in_message_list && disturb == 0 && conversation.getUnread_type() != 2) {
                delta_list.add(conversation);
            }
            // 映射信息
            hashMap.put(ries_me.dialog_id, conversation);

            // Only peer-to-peer chats and private letters produce a friend record, built from the
            // dialog's peer fields.
            if (conversation.isP2pChat() || conversation.isPrivateLetter()) {
                YmtFriend friend = new YmtFriend();
                friend.setCustomer_id(ries_me.getPeer_uid());
                friend.setCustomer_id_type(ries_me.getPeer_type());
                friend.setDescription(ries_me.getDescription());
                friend.setPeer_name(ries_me.getPeer_name());
                friend.setRemark(ries_me.getRemark());
                friend.setIcon_url(ries_me.getPeer_icon_url());

                friendList.add(friend);
            }
        }

        // 存储Conversation
        BaseConverionOp converionOp = new BaseConverionOp();
        // Conversations and friends are written before the messages below, so the conversation
        // rows exist when message events fire.
        converionOp.insertConversions(ries);

        // 存储Friend
        BaseFriendDao friendDao = new BaseFriendDao();
        friendDao.insertFriends(friendList);

        ArrayList<YmtMessage> addedNewMessages = new ArrayList<YmtMessage>();
        ArrayList<YmtMessage> secretarySecretaryMessages = new ArrayList<YmtMessage>();

        // Second pass over every dialog, including those skipped above because they had no
        // messages; only null lists are passed over.
        for (YmtConversionWithNewMsg y_ries_me : y) {
            if (y_ries_me.getMsg() == null) {
                continue;
            }
            // 存储Message
            for (YmtMessage m : y_ries_me.getMsg()) {//赋值和分类新消息
                // Dialog-level fields are copied onto each message before insert so every stored
                // message carries its dialog id, type, ring and unread type.
                m.setDialog_id(y_ries_me.dialog_id);
                m.setDialog_type(y_ries_me.dialog_type);
                m.setRing(y_ries_me.getRing());
                m.setUnread_type(y_ries_me.getUnread_type());

                // Messages from the configured secretary uid go to their own event, and the rest
                // go to the general new-message event.
                if (y_ries_me.peer_uid == BaseYMTApp.getInstance().getConfigProvider().getSecretaryUid()) {
                    secretarySecretaryMessages.add(m);
                } else {
                    addedNewMessages.add(m);
                }
            }

            messageOp.insertMessages(y_ries_me.getMsg());
        }

        if (secretarySecretaryMessages.size() > 0) {
            RxEvents.getInstance().post("push_new_chat_secretary_msg", secretarySecretaryMessages);
        }

        if (addedNewMessages.size() > 0) {
            RxEvents.getInstance().post("push_new_chat_msgs", addedNewMessages);//收到新消息事件通知处理
        }

        // 插入或更新某个dialog内容
        if (ries.size() > 0) {//更新对话列表
            RxEvents.getInstance().post("push_new_chat_dialogs", ries);
        }

        // The ack covers every message id in the input, own messages included. The HashSet sends
        // each id once.
        if (y.size() > 0) {
            final HashSet<Long> ackMsgIds = new HashSet<Long>();
            for (YmtConversionWithNewMsg ymtConversionWithNewMsg : y) {
                if (ymtConversionWithNewMsg.getMsg() != null) {
                    for (YmtMessage ymtMessage : ymtConversionWithNewMsg.getMsg()) {
                        ackMsgIds.add(ymtMessage.getMsgId());
                    }
                }
            }
            API.fetchWithCallback(new PushApi.MessageAckRequest(ackMsgIds),
                    new APICallback<PushApi.MessageAckResponse>() {
                        @Override
                        public void completedResponse(IAPIRequest request, PushApi.MessageAckResponse response) {
                            // Only a non-error response clears the ids from pendingAckMsgIds; a
                            // failed or null response leaves them pending.
                            if (response != null && !response.isStatusError()) {
                                for (Long msgId : ackMsgIds) {
                                    if (pendingAckMsgIds.contains(msgId)) {
                                        pendingAckMsgIds.remove(msgId);
                                    }
                                }
                            }

                        }
                    }, "");
        }
        return delta_list;
    }

    /**
     * If any tip for PushConstants.USER_ID contains a "service_evaluate" entry, every stored tip
     * of that type is deleted first, so only the newly received one remains. All tips in the list
     * are then inserted.
     */
    public static void saveSysTips(ArrayList<ChatCommonTips> y) {
        SysTipsDao sysTipsDao = new SysTipsDao();
        boolean chat_tips_serviceEvaluate_exist = false;
        for (ChatCommonTips chatCommonTips : y) {
            if (chatCommonTips.getCustomer_id() == PushConstants.USER_ID && chatCommonTips.getMsg() != null) {
                for (ChatSysTipsEntity chatSysTipsEntity : chatCommonTips.getMsg()) {
                    if ("service_evaluate".equals(chatSysTipsEntity.getType())) {
                        chat_tips_serviceEvaluate_exist = true;
                    }
                }
            }
        }
        if (chat_tips_serviceEvaluate_exist) {
            sysTipsDao.deleteTipsByType("service_evaluate");
        }
        sysTipsDao.insertSysTips(y);
    }

    /**
     * 根据消息时间进行排序
     */
    public static void sortMessagesByActionTime(List<YmtMessage> msgs) {
        if (msgs == null) {
            return;
        }

        // Ascending by action_time; because Collections.sort is stable, messages with equal times
        // keep their received order.
        Collections.sort(msgs, new Comparator<YmtMessage>() {
            @Override
            public int compare(YmtMessage lhs, YmtMessage rhs) {
                if (lhs.getAction_time() > rhs.getAction_time()) {
                    return 1;
                }
                if (lhs.getAction_time() < rhs.getAction_time()) {
                    return -1;
                }

                return 0;
            }
        });
    }

    /**
     * 敏感词拦截
     */
    public static void interceptSensitiveWord(int idType, long customerId, String customerMsg) {
        // The response is ignored; the request only reports the text to the server.
        API.fetchWithCallback(new ChattingApi.SensitiveWordInterceptRequest(idType, customerId, customerMsg),
                new APICallback<ChattingApi.SensitiveWordInterceptResponse>() {

                    @Override
                    public void completedResponse(IAPIRequest request, ChattingApi.SensitiveWordInterceptResponse response) {

                    }
                }, "");
    }

    /**
     * Each id runs its own delete on the io thread, and each result carries the whole id array. So
     * "update_delete_with_message_ids" is posted once per id with the full array.
     */
    public static void deleteMessagesByIds(final long[] deletedMsgids) {
        if (deletedMsgids == null || deletedMsgids.length <= 0) {
            return;
        }


        try {
            // Boxed into Long[] because Observable.from needs an object array.
            Long[] msgids = new Long[deletedMsgids.length];
            for (int i = 0; i < deletedMsgids.length; i++) {
                msgids[i] = deletedMsgids[i];
            }

            Observable.from(msgids)
                    .subscribeOn(Schedulers.io())
                    .flatMap(m -> deleteMessageObservable(msgids, m))
                    .subscribe(pair -> handleDeleteResult(pair), throwable -> throwable.printStackTrace());
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/push/controllers/ChatDatabaseController");
            e.printStackTrace();
        }
    }

    /**
     * Sets status 11 for all ids in one call and passes the dummy value through unchanged for the
     * map step.
     */
    private static String markMessagesDeleted(long[] deletedMsgids, String s) {
        YmtChatDbManager.getInstance().getMessageDao().updateStatus(deletedMsgids, 11);
        return s;
    }

    private static Pair deleteMessageAndQueryLatest(Long m, Long[] msgids) throws Exception {
        // The dialog id must be read before the row is deleted, because afterwards the lookup
        // would no longer find it.
        String dialogId = YmtChatDbManager.getInstance().getMessageDao().queryDialogIdByMsgId(m);
        YmtChatDbManager.getInstance().getMessageDao().delMessageByMsgId(m);

        // The first message of this query is reported as the dialog's latest. If the dialog is now
        // empty, an empty YmtMessage is returned instead of null.
        ArrayList<YmtMessage> messages = YmtChatDbManager.getInstance().getMessageDao().queryMessagesByDialogId(dialogId, 1, 0);

        YmtMessage message = new YmtMessage();
        if (messages != null && messages.size() > 0) {
            message = messages.get(0);
        }
        return new Pair<>(msgids, message);
    }

    private static Observable<Pair> deleteMessageObservable(Long[] msgids, Long m) {
        // fromCallable defers the database work to subscription and sends any thrown exception to
        // onError.
        return Observable.fromCallable(() -> deleteMessageAndQueryLatest(m, msgids));
    }

    private static void handleDeleteResult(Pair pair) {
        if (pair != null) {
            if (pair.first != null) {
                RxEvents.getInstance().post("update_delete_with_message_ids", (Long[]) pair.first);
            }
            // The conversation update is posted only when the returned message has a dialog id, so
            // the empty placeholder from an emptied dialog sends no update.
            if (pair.second != null && !TextUtils.isEmpty(((YmtMessage) pair.second).getDialog_id()))
                RxEvents.getInstance().post("update_conversation_info", (YmtMessage) pair.second);
        }
    }
}
