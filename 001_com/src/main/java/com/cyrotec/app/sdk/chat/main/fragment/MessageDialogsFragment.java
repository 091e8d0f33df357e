package com.cyrotec.app.sdk.chat.main.fragment;

import com.cyrotec.app.plugin.common.entity.ChatMoreConfigEntity;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.main.ymtinternal.adapter.MessageDialogsAdapter;
import com.cyrotec.app.sdk.chat.main.ymtinternal.adapter.MessageDialogsV2Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The message tab of the buyer's main screen: the same conversation list as MessageDialogsV2Fragment,
 * shown with MessageDialogsAdapter. Its event binder (MessageDialogsFragment$$EventBinder) names
 * the bus handlers below; each hands the event to the list's own handler.
 */
public class MessageDialogsFragment extends MessageDialogsV2Fragment {

    @Override
    protected MessageDialogsV2Adapter createDialogsAdapter(List<YmtConversation> conversations) {
        return new MessageDialogsAdapter(getPluginActivity(), conversations, new androidx.collection.LongSparseArray<>());
    }

    @Override
    public MessageDialogsAdapter getDialogsAdapter() {
        return (MessageDialogsAdapter) super.getDialogsAdapter();
    }

    public void clearUnreadFlag(String dialogId) {
        onUnreadUpdated(dialogId);
    }

    public void onConversationInfoUpdate(YmtMessage message) {
        onConversationInfoUpdated(message);
    }

    public void onUserInfoUpdate(YmtConversation conversation) {
        onUserInfoUpdated(conversation);
    }

    public void onSendMsgConversation(YmtConversation conversation) {
        onSendMsgOnNetList(conversation);
    }

    public void onChatSettingChanged(ChatMoreConfigEntity configEntity) {
        onMoreChatSettings(configEntity);
    }

    public void onChatDialogsUpdate(ArrayList<YmtConversation> dialogs) {
        onDialogsUpdated(dialogs);
    }

    public void onConversionInit0(ArrayList<YmtConversation> dialogs) {
        onConversionInit(dialogs);
    }

    public void onConversionInit1(ArrayList<YmtConversation> dialogs) {
        onConversionInit(dialogs);
    }

    public void onDeleteDialogs(ArrayList<String> dialogIds) {
        handleDeletedDialogs(dialogIds);
    }
}
