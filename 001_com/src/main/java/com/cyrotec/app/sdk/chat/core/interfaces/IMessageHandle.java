/*
 * Declares what a chat message handler offers: loading and fetching messages, read and unread
 * state, system tips, deleted-message bookkeeping, evaluations and sending. Results come back
 * either as return values or through the callback objects passed in, and some methods take an
 * Android Intent as their input. Only the contract is declared here, so the threading and the
 * order of work belong to each implementation.
 */
package com.cyrotec.app.sdk.chat.core.interfaces;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.cyrotec.app.push.entity.ChatSysTipsEntity;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.listener.FetchNewMessageCallBack;
import com.cyrotec.app.sdk.chat.core.listener.LoadHistoryMsgCallback;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IMessageHandle {
    /**
     * 消息显示异常 通知手动处理
     */
    public void notifyDataChange(Map<String, String> data) ;
    /**
     * 根据消息id上报已读状态
     */
    public void ackMessageStatus(@Nullable String content, long action_time, int status, long[] origin_message_id);

    /**
     * 获取系统通知信息列表
     */
    public HashMap<Long, ArrayList<ChatSysTipsEntity>> getSysTips(String dialog_id);

    /**
     * 加载历史信息
     */
    public void loadMsgLimit(@Nullable String dialogId, long msgId, int custom_id, long peer_type, int limit, int order, LoadHistoryMsgCallback loadMsgCallback);

    /**
     * 加载到目标位置
     */
    public void loadUntilTargetMsgId(long targetMsgId, @Nullable String dialogId, LoadHistoryMsgCallback loadHistoryMsgCallback);

    /**
     * 比YMTApp.new_msg_broadcast广播更加全面，增加了删除消息的逻辑
     */
    public void fetchNewMessagesRx(Intent intent);

    /**
     * 更新消息，用于更新激进拉服务器返回的dialogId和发送消息不一致的情况
     */
    public void updateMessageStatus(Intent intent);

    /**
     * 拉取离线消息
     */
    public void fetchNewMessages(@Nullable FetchNewMessageCallBack mFetchNewMessageCallBack);

    /**
     * 拉取离线消息
     */
    public void fetchNewMessages(String dialogId, FetchNewMessageCallBack mFetchNewMessageCallBack);

    /**
     * 同步方式拉去离线消息
     */
    public boolean fetchNewMessagesSync(String conversion_id);

    /**
     * 静默方法的同步拉消息
     */
    public void fetchHistoryMsg(@Nullable String dialogId, long msgId, int customer_id, long peer_type, FetchNewMessageCallBack callBack);

    /**
     * Returns nothing, so the new order can only be seen in the list passed in;
     * reorderMessagesDesc has the same shape.
     */
    public void reorderMessages(List<YmtMessage> messages);

    public void reorderMessagesDesc(List<YmtMessage> messages);

    /**
     * Returns the same map shape as getSysTips, with Long keys each mapped to a list of tip
     * entities.
     */
    public HashMap<Long, ArrayList<ChatSysTipsEntity>> reloadSysTips(String conversion_id);

    public void processCommonTips(Map<String, String> info);

    /**
     * 设置正在聊天的会话ID，必须设置否则存在不能及时显示红点数字问题
     */
    public void setChattingDialogId(@Nullable String dialogId);

    /**
     * 点击会话item，进入聊天界面，将未读数设置为0 离开聊天界面，设置为""
     */
    public void setDialogRead(@Nullable String dialogId, long msgId);

    /*历史消息页面调用*/
    public void initDeleteMessage();

    /**
     * Read side of the pair with setNewDeleteMessage; both are keyed by dialog_id.
     */
    public String getNewDeleteMessage(String dialog_id);

    public void setNewDeleteMessage(String dialog_id, String deleteMessage);

    /**
     * Takes a plain Object, so callers may pass any value and implementations must check its type
     * themselves.
     */
    public void getUnreadIntRx(Object intent);

    public void evaluateFinish(long friend_id);

    public void evaluateCustomerService(long appraise_customer_service);

    /*发送消息，若仅供接收回调的情况（一般都是统计），可不接收回调*/
    public void sentMsg(YmtMessage ymtMessage, String dialog_id, String object_id, SendMessageCallBack sendMessageCallBack);

    /**
     * The network variants take no dialog_id, unlike the sentMsg overloads.
     */
    public void sentMsgOnNet(YmtMessage ymtMessage, String objectId, String serviceSource, SendMessageCallBack callBack);

    /**
     * Same as the four-argument sentMsg plus a serviceSource string.
     */
    public void sentMsg(YmtMessage ymtMessage, String dialog_id, String object_id, String serviceSource, SendMessageCallBack sendMessageCallBack);

    /**
     * Adds conversionType to the four-argument sentMsgOnNet.
     */
    public void sentMsgOnNet(YmtMessage ymtMessage, String objectId, String serviceSource, String conversionType, SendMessageCallBack callBack);

    /**
     * Takes no callback, so this method reports no outcome back to the caller.
     */
    public void sendLocalMessage(YmtMessage ymtMessage);

}
