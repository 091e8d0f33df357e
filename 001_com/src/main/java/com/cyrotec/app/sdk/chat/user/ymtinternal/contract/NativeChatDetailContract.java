/*
 * Defines the main chat-detail screen. The presenter covers loading, sending, recalling and
 * deleting messages, along with phrases, orders, tips, tools and read state. The view owns the
 * message list and the message sender, and exposes methods to show, append, prepend, replace and
 * update messages. It also hands back the message list and sender, so the presenter can read
 * current state before changing it.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.contract;

import android.content.Intent;

import com.cyrotec.app.mass.user.api.CommonApi;
import com.cyrotec.app.plugin.common.apiEntity.ChatToolsEntity;
import com.cyrotec.app.plugin.common.mvp.IPresenter;
import com.cyrotec.app.plugin.common.mvp.IView;
import com.cyrotec.app.plugin.common.ui.dialog.InputDialogBuild;
import com.cyrotec.app.push.entity.ChatSysTipsEntity;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;
import com.cyrotec.app.sdk.chat.core.message.MessageSender;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.ChatOrderListEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.PhraseEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

public interface NativeChatDetailContract {
    interface View extends IView {
        void setTitleCount(int size);

        void setTitle(String title);

        /**
         * Each list method takes an ArrayList of YmtMessage. getMessages returns the same type, so
         * the view is the single holder of the displayed messages.
         */
        void showMessages(ArrayList<YmtMessage> ymtMessages);

        void showPhrases(List<PhraseEntity> list);

        void appendMessages(ArrayList<YmtMessage> msgs);

        void scrollToBottom();

        void hideKeyboard();

        /**
         * The sender set here is the one getMessageSender later returns. Code that sends through
         * the view depends on it having been set first.
         */
        void setMessageSender(MessageSender messageSender);

        void showPhraseDialog(PhraseEntity phraseEntity, InputDialogBuild inputDialogBuild);

        void setUnreadCount(int unreadCount);

        void setSubtitle(String subtitle);

        ArrayList<YmtMessage> getMessages();

        void showEmptyView();

        void hideEmptyView();

        void clearInput();

        void setRefreshing(boolean b);

        void replaceMessages(ArrayList<YmtMessage> newMessages);

        void updateMessages(ArrayList<YmtMessage> newMessages);

        void prependMessages(ArrayList<YmtMessage> newMessages);

        void showBlockedState();

        void showOrderList(ChatOrderListEntity chatOrderListEntity);

        void showTips();

        void showTipsResult(NativeChatUserApi.ChatDetailTipsResponse.TipsResultEntity tipsResult);

        void showOrderPanel();

        void onCancel();

        void hideTipsView();

        /**
         * Takes a string, an int, a JSON string and a callback. The outcome reaches the caller
         * through SendMessageCallBack rather than a return value.
         */
        void createAndSendMessage(String s, int i, String json, SendMessageCallBack sendMessageCallBack);

        void finishPage();

        MessageSender getMessageSender();

        void showRefresh();

        void showChatTools(ChatToolsEntity chatToolsEntity);

        /**
         * Receives the collect-check result. It pairs with the presenter's checkCollectSupplyShop.
         */
        void onCollectResult(CommonApi.CheckCollectSupplyShopResponse.CollectResultEntity collectResultEntity);

        void setInputEnabled(boolean b);

        void setAutoScroll(boolean autoScroll);

        void setMessagePosition(int mMessagePosition);

        void refreshList();

        void showSendFailure();

        void showNewMessages(List<YmtMessage> newMessages);

        void showTipText(String tipText);

        void showRecallDialog();
    }

    interface Presenter extends IPresenter<View> {
        /**
         * 删除会话及其消息
         */
        void deleteDialog(String dialogId);

        /**
         * 加载与对方的交易订单
         */
        void loadTransactionOrders(long customerId);

        /**
         * 处理拍照/选图等返回结果，生成并发送图片消息
         */
        void onMessageStatusChanged(Intent intent, int parentType, List<YmtMessage> msgList, long mMyUserId, String orderImForbiddenReply);

        void loadChatTools(long mToUserId);

        void withdrawMessage(YmtMessage ymtMessage, String userName);

        /**
         * 根据启动参数初始化聊天
         */
        void initChat(boolean isNeedSleep, long mPeerId, String sDialogId, String tipContent, long userId, String orderAutoRespons, Intent intent);

        /**
         * 新建快捷语
         */
        void createPhrase(String content, InputDialogBuild inputDialogBuild);

        void loadPhrases(long mMyUserId);

        void createSendBox();

        void deleteMessage(String dialogId, YmtMessage consultYmtMessage);

        /**
         * 聊天详情顶部提示
         */
        void loadChatTips(long mPeerId);

        void checkAssuredPay();

        void checkMySupplyList();

        void closeTips(String tipId);

        void checkCollectSupplyShop(long mPeerId);

        void checkMarketing();

        /**
         * Saves the draft per dialog id together with the user info entity.
         */
        void saveDraft(String dialog_id, String draft, UserInfoEntity userInfoEntity);

        void checkUserOnline(long mPeerId);

        void sendAutoReply(long mPeerId, String orderAutoRespons);

        void sendDouniuAutoReply(long mPeerId, long tipNPeerId);

        void closeQuickCardTip(ChatSysTipsEntity tipsEntity);

        /**
         * 对方久未回复时发短信提醒
         */
        void sendTips(long mPeerId);

        /**
         * Both read marking and removal take an array of message ids and the peer uid, so several
         * messages are handled in one call.
         */
        void markMessagesRead(long[] msgIds, long peerUid);

        /**
         * 加载更早的消息
         */
        void loadMoreMessages(String dialogId, long peerUid, int peerType);

        /**
         * Takes new messages for one dialog and peer. The view methods showNewMessages and
         * appendMessages are the ways they can reach the list.
         */
        void onNewMessages(ArrayList<YmtMessage> msgList, String dialogId, long peerUid);

        void removeMessages(long[] msgIds, long peerUid);

        /**
         * 屏蔽对方的私聊消息
         */
        void blockUser(long peerUid);
    }
}
