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
         * The list methods below differ: show and replace set the whole list, append adds at the
         * end, prepend at the start, and update changes items in place.
         */
        void showMessages(ArrayList<YmtMessage> ymtMessages);

        void showPhrases(List<PhraseEntity> list);

        void appendMessages(ArrayList<YmtMessage> msgs);

        void scrollToBottom();

        void hideKeyboard();

        void setMessageSender(MessageSender messageSender);

        void showPhraseDialog(PhraseEntity phraseEntity, InputDialogBuild inputDialogBuild);

        void setUnreadCount(int unreadCount);

        void setSubtitle(String subtitle);

        /**
         * Lets the presenter read the list the view currently holds.
         */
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
         * Its first and second arguments are unnamed; read their meaning from the implementation.
         */
        void createAndSendMessage(String s, int i, String json, SendMessageCallBack sendMessageCallBack);

        void finishPage();

        /**
         * Paired with setMessageSender; it returns whatever sender the view was last given.
         */
        MessageSender getMessageSender();

        void showRefresh();

        void showChatTools(ChatToolsEntity chatToolsEntity);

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
        void loadPhrases();

        /**
         * Gets both the intent and the result code, plus the current messages and both user ids.
         */
        void handleImageResult(Intent data, int cameraResult, List<YmtMessage> ymtMessages, long chatUserId, String targetClientUserId);

        void collectSupply(long shop_id);

        /**
         * The flag is a long here but an int in sendTextMessage, so callers must convert between
         * the two.
         */
        void sendMessages(ArrayList<YmtMessage> ymtMessages, String from, long isJiangJiaRequired);

        void loadOrder(long fromSupplyId);

        void sendCard(String type, String score, UserInfoEntity userInfoEntity);

        void refreshMessages();

        void loadMore();

        void replyMessage(String from, YmtMessage quoteParentMessage);

        void sendVoice(String mRecordPath);

        void loadSupplyShop(long target_id);

        void blockUser(long target_id);

        void loadHistory(long userId, long leChatId);

        void handleSysTips(ChatSysTipsEntity chatSysTipsEntity);

        void loadUserInfo(long userId);

        void loadChatOrders(long userId);

        void forwardMessage(YmtMessage item, String channelId);

        /**
         * Delete and recall both take an array of message ids along with the other party's id.
         */
        void deleteMessages(long[] messageIds, long userId);

        void markRead(long userId);

        void sendTextMessage(String text, long userId, int jiangjiaRequired);

        void sendPhrase(String name);

        void setSessionName(long chatUserId, String sessionName);

        void loadChatTools();

        /**
         * The first argument is the unnamed boolean b; the rest identify the peer and the
         * conversation.
         */
        void startCall(boolean b, long userId, String userName, String avatar, long friendid, String ymtConversationId, Intent intent);

        void showInputDialog(String title, InputDialogBuild inputDialogBuild);

        void recallMessages(long[] messageIds, long target_id);
    }
}
