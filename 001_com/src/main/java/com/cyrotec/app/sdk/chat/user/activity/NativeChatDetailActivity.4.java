package com.cyrotec.app.sdk.chat.user.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.PriceEntityEntity;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.StringMatchUtil;
import com.cyrotec.app.plugin.common.view.HeaderTipView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;
import com.cyrotec.app.sdk.chat.core.message.MessageSender;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.sdk.chat.emoji.EmojiPanelView;
import com.cyrotec.app.sdk.chat.function.OnFunctionPanelListener;
import com.cyrotec.app.sdk.chat.support.BaseNativeChatListActivity;
import com.cyrotec.app.sdk.chat.user.apiEntity.ChatPopupQuotesEntity;
import com.cyrotec.app.sdk.chat.user.provider.INotifyChanged;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.ActionManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.IActionProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.NativeChatMessageListAdapter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.contract.NativeChatDetailContract;
import com.cyrotec.app.sdk.chat.user.ymtinternal.listener.OnInputPanelListener;
import com.cyrotec.app.sdk.chat.user.ymtinternal.manager.YmtChatManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.popup.ChatCategoryPromptPopup;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatAITitleBar;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatRecyclerVIew;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatTitleBar;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.Header;

@NBSInstrumented
@PageID("page_native_chat_detail")
@PageInfo(owner = "chatdev", business = "jishi", pageName = "聊天-聊天详情页面", pageSubtitle = "")
@PageName("聊天|聊天详情页面")
@Router(path = "native_chat")
public class NativeChatDetailActivity extends BaseNativeChatListActivity<NativeChatMessageListAdapter, NativeChatDetailContract.View, NativeChatDetailContract.Presenter> implements View.OnClickListener,
        NativeChatTitleBar.OnNativeChatTitleBarListener, NativeChatAITitleBar.OnNativeChatTitleBarListener, IActionProvider, NativeChatDetailContract.View, EmojiPanelView.OnEmojiPanelListener, OnInputPanelListener, NativeChatTitleBar.SubScribeListener, OnFunctionPanelListener {

    private SwipeRefreshLayoutWithHeaderView refreshLayout;
    private NativeChatRecyclerVIew recyclerView;
    private ViewPager viewPager;
    private ImageView avatarView;
    private ImageButton sendButton;
    private EditText inputEditText;
    private RelativeLayout contentLayout;
    private LinearLayout noticeLayout;
    private LinearLayout panelContainer;
    private LinearLayout bottomPanelLayout;
    private View emptyInputView;
    private ArrayList<YmtMessage> messages = new ArrayList<>();
    /**
     * Holds the parsed "target_msg_id". 0 means no target message.
     */
    private long conversationId = 0;
    private String pageSource;
    private String pageSource2;
    private long peerUid;
    private int dialogType;
    private int chatType;
    private long lastRequestTime = 0;

    private ActionManager actionManager;

    @Nullable
    private String dialogId;
    private String objectId;
    private String busType;
    private long pendingId;
    private String peerShootIcon;
    private boolean hasPendingId;
    private boolean audioSwitchOn = true;
    @Nullable
    private YmtConversation conversation;
    private String autoFrom;
    private boolean autoSendWechat = false;

    private boolean autoSendWechatDone = false;
    @Nullable
    private String chatId;
    @Nullable
    private String avatarImg;
    @Nullable
    private String helloText;
    @Nullable
    private String autoSendText;
    @Nullable
    private String highlightStr;
    @SuppressFieldNotInitialized
    private MessageSender messageSender;
    private List<ChatPopupQuotesEntity.ChatPopupIdentifyQuoteEntity> quoteEntities;
    private TextView orderTipText;
    /**
     * Placeholder ids in the order they were added. New ids go to the tail.
     */
    private final Deque<Long> pendingAckIds = new ArrayDeque<>();
    private final AtomicInteger msgIdSequence = new AtomicInteger(1);

    private boolean isAiMode;
    private TextView noticeText;
    private boolean ackSent = false;
    private boolean needsRefresh = false;
    private boolean contentVisible = false;
    private boolean fromNotification = false;
    private boolean bottomPanelVisible = false;

    private HeaderTipView headerTipView;

    private RelativeLayout bottomPanel2;

    private MMKV kvStore;

    private boolean isLoadingMore;
    ChatCategoryPromptPopup categoryPromptPopup;

    private void showBottomPanel() {
        bottomPanelLayout.setVisibility(View.VISIBLE);
        bottomPanelVisible = true;
    }

    private void slideInView() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(orderTipText, "translationX", new float[]{0.0F});
        animator.setDuration(200);
        animator.start();
    }

    private void slideOutView() {
        // Slides the tip right by the px_250 dimension, and slideInView moves it back to 0. Both
        // take 200 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(orderTipText, "translationX",
                new float[]{getResources().getDimensionPixelOffset(com.cyrotec.app.sdk.chat.user.R.dimen.px_250)});
        animator.setDuration(200);
        animator.start();
    }

    private void updateSendButtonState() {
        // With the switch off, the empty-input view is shown and the send button hidden whatever
        // the text is. No acknowledgement is sent on this path.
        if (!audioSwitchOn) {
            emptyInputView.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
            return;
        }
        if (inputEditText != null) {
            // An empty box goes through the conditional acknowledgement. Any text triggers the
            // one-time acknowledgement.
            if (TextUtils.isEmpty(inputEditText.getText().toString())) {
                emptyInputView.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);
                ackMessageStatusIfNeeded();
            } else {
                emptyInputView.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                acknowledgeMessages();
            }
        }
    }

    private void acknowledgeMessages() {
        // Sends the acknowledgement at most once per activity instance, with an empty id array.
        // Later calls do nothing until ackSent is reset elsewhere.
        if (!ackSent) {
            long[] msgIds = new long[0];
            ackSent = true;
            YmtChatCoreManager.getInstance().getMessageHandle().ackMessageStatus(dialogId, peerUid, 4, msgIds);
        }
    }

    private void enableInput() {
        audioSwitchOn = true;
        updateInputPanel();
    }

    /**
     * Adds a local placeholder message (type 9900, status 100, not from this user, empty content)
     * at the end of the list. Its id is queued in pendingAckIds in creation order.
     */
    private void addPendingMessage() {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        // Client-side id is milliseconds times 1000 plus a counter that starts at 1 and never
        // resets. At 5,000 ms with counter 3 it gives 5,000,003. Keeping it in the low three
        // digits separates ids made within the same millisecond.
        long clientMsgId = System.currentTimeMillis() * 1000 + msgIdSequence.getAndIncrement();
        YmtMessage ymtMessage = new YmtMessage();
        ymtMessage.setMsg_type(9900);
        ymtMessage.setIs_mine(false);
        ymtMessage.setContent("");
        ymtMessage.setAction_time(System.currentTimeMillis());
        ymtMessage.setMsgId(clientMsgId);
        ymtMessage.setDialog_id(dialogId);
        ymtMessage.setCustomer_id(peerUid);
        ymtMessage.setStatus(100);
        // The list refresh, dialog and delayed task all run after the message and its id are
        // recorded, so each sees the new entry.
        messages.add(ymtMessage);
        pendingAckIds.addLast(clientMsgId);
        refreshListSafely();
        showRecallDialog();
        scheduleDelayedTask(clientMsgId);
    }

    private void refreshListSafely() {
        // RecyclerView rejects adapter updates while it is computing layout, so the refresh is
        // posted to the main handler and runs after the current pass.
        if (recyclerView.isComputingLayout()) {
            BaseYMTApp.getInstance().getMainHandler().post(this::refreshListNow);
        } else {
            refreshListNow();
        }
    }

    private void notifyAdapterChanged(final INotifyChanged iNotifyChanged) {
        try {
            // Also defers while a layout is requested, not only while one is computing. The
            // callback runs only after the adapter is notified. Any exception is logged and
            // swallowed, so a failed notify leaves the list stale without crashing.
            if (recyclerView.isComputingLayout() || recyclerView.isLayoutRequested()) {
                BaseYMTApp.getInstance().getMainHandler().post(() -> notifyAdapterChangedNow(iNotifyChanged));
            } else {
                adapter.notifyDataSetChanged();
                if (iNotifyChanged != null) {
                    iNotifyChanged.onChanged();
                }
            }

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            e.printStackTrace();
        }
    }

    private void notifyListChanged() {
        notifyAdapterChanged(this::showRecallDialog);
    }

    private void disableAdapterFooter() {
        // The footer is disabled only when the adapter exists and the video-record switch is on.
        if (adapter != null && ClientConfigManager.getVideoRecordSwitch()) {
            adapter.setFooterViewEnabled(false);
            notifyAdapterChanged(null);
        }
    }

    private void initActionManager() {
        actionManager = ActionManager.create();
    }

    private void loadPresenterData() {
        mPresenter.loadData();
    }

    private void refreshPanels() {
        // Adapter refresh comes first so the panels close over an up-to-date list.
        notifyAdapterThenRefresh();
        hideQuickPanel();
        hideEmojiPanel();
        showRecallDialog();
    }

    private void showPanelsAndRefresh() {
        showBottomPanel();
        hideQuickPanel();
        hideEmojiPanel();
        showRecallDialog();
    }

    private static void logChatTypeDismiss() {
        LogUtil.logDevDump("select rtc chat type dismiss");
    }

    private void parseIntentExtras(Intent intent) {

        chatId = intent.getStringExtra("peer_name");
        avatarImg = intent.getStringExtra("peer_icon_url");
        dialogId = intent.getStringExtra("dialog_id");
        helloText = intent.getStringExtra("hello");
        autoSendText = intent.getStringExtra("auto_send_text");
        peerShootIcon = intent.getStringExtra("shootIcon");
        autoFrom = intent.getStringExtra("auto_from");
        busType = intent.getStringExtra("busType");
        String busSource = intent.getStringExtra("busSource");
        try {
            String dialogTypeStr = intent.getStringExtra("dialog_type");
            // Every numeric extra is parsed on its own. A missing or malformed value falls back to
            // 0 without affecting the other fields.
            dialogType = Integer.parseInt(dialogTypeStr);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            dialogType = 0;
            if (BaseYMTApp.getInstance().isDebugMode()) e.printStackTrace();
        }
        try {
            String uidStr = intent.getStringExtra("peer_uid");
            peerUid = Long.parseLong(uidStr);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            peerUid = 0;
            if (BaseYMTApp.getInstance().isDebugMode()) e.printStackTrace();
        }
        try {
            String peerType = intent.getStringExtra("peer_type");
            chatType = Integer.parseInt(peerType);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            chatType = 0;
            if (BaseYMTApp.getInstance().isDebugMode()) e.printStackTrace();
        }

        if ("1".equals(intent.getStringExtra("from_notification"))) {
            fromNotification = true;
        }
        // Long.parseLong on a missing extra throws NumberFormatException, which is caught.
        // conversationId then stays 0 and no highlight string is read.
        String msgId = intent.getStringExtra("target_msg_id");
        try {
            conversationId = Long.parseLong(msgId);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
        }
        if (conversationId > 0) {
            // The highlight string is read only when a target message id above 0 was parsed.
            highlightStr = intent.getStringExtra("hight_light_str");
        }

        try {
            lastRequestTime = Long.parseLong(intent.getStringExtra("video_id"));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            lastRequestTime = 0;
            if (BaseYMTApp.getInstance().isDebugMode()) e.printStackTrace();
        }

        objectId = intent.getStringExtra("object_id");


        pageSource = intent.getStringExtra("service_source");
        // Both sources start from the same "service_source" extra.
        pageSource2 = pageSource;

        // With neither a dialog id nor a peer uid there is nothing to open, so the screen
        // finishes. UI work in this method goes through runOnUiThread, so it may be called off the
        // main thread.
        if (TextUtils.isEmpty(dialogId) && peerUid == 0) {

            runOnUiThread(this::finishWithoutTarget);
            return;
        }
        if (!TextUtils.isEmpty(dialogId)) {
            conversation = YmtChatDbManager.getInstance().getConversionDao().queryConversionByDialogId(dialogId);
            // A stored conversation overrides the intent's peer uid and type. Name and avatar from
            // the intent win whenever they are non-empty.
            if (conversation != null) {
                peerUid = conversation.getPeer_uid();
                chatType = conversation.getPeer_type();
                if(TextUtils.isEmpty(chatId)) chatId = conversation.getPeer_name();
                if(TextUtils.isEmpty(avatarImg)) avatarImg = conversation.getPeer_icon_url();
            }
        } else if (peerUid != 0) {
            conversation = YmtChatDbManager.getInstance().getConversionDao().queryConversionByCustomerId(peerUid);
            // The reverse lookup fills dialogId, so the id is built below only when no stored
            // conversation exists.
            if (conversation != null) {
                dialogId = conversation.getDialog_id();
                dialogType = conversation.getDialog_type();
                if(TextUtils.isEmpty(chatId)) chatId = conversation.getPeer_name();
                if(TextUtils.isEmpty(avatarImg)) avatarImg = conversation.getPeer_icon_url();
            }
        }

        // Build the dialog id from both user ids, the larger one (as a string) first
        if (TextUtils.isEmpty(dialogId)) {
            long chatStartId = UserInfoManager.getInstance().getCustomerId();
            // The comparison is on strings, not numbers. With peerUid 9 and own id 12, "9" sorts
            // after "12", so the id is "c_9-c_12". Both users derive the same id whichever side
            // opens the chat.
            dialogId = (String.valueOf(peerUid).compareTo(String.valueOf(chatStartId)) > 0) ? ("c_" + peerUid + "-c_" + chatStartId) : ("c_" + chatStartId + "-c_" + peerUid);
        }

        try {
            // getBooleanExtra already defaults to false. The catch only covers a failure reading
            // the extras.
            hasPendingId = intent.getBooleanExtra("seller_auto_reply", false);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            hasPendingId = false;
            if (BaseYMTApp.getInstance().isDebugMode()) e.printStackTrace();
        }

        try {
            String pendingIdStr = intent.getStringExtra("stall_customer_id");
            if (!TextUtils.isEmpty(pendingIdStr))
                pendingId = Long.parseLong(pendingIdStr);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            pendingId = 0;
            if (BaseYMTApp.getInstance().isDebugMode()) e.printStackTrace();
        }

        // Must stay after the dialog id is resolved or built above. The sender captures dialogId,
        // dialogType, peerUid and chatType as they are at this point.
        messageSender = new MessageSender(dialogId, dialogType, peerUid, chatType, chatId,avatarImg, pageSource, objectId, "", peerShootIcon);
        messageSender.setThisConversion(conversation);

        // Returns before the content is loaded and before "auto_send_wechat" is read, so that flag
        // stays false on this path.
        if (YmtChatManager.isSelfUser(peerUid) && chatType == 0) {
            runOnUiThread(this::showOfficialBlocked);
            return;
        }

        runOnUiThread(this::loadChatContent);

        try {
            autoSendWechat = intent.getBooleanExtra("auto_send_wechat", false);
            autoSendWechatDone = false;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            e.printStackTrace();

        }
        if ("call-match-free-call".equals(busSource)) {
            // Posted to the decor view so the jump runs after the window's current frame work
            // instead of during setup.
            getWindow().getDecorView().post(this::jumpToFreeCall);
        }
    }

    private void hideQuotePanel() {
        if (panelContainer != null) {
            panelContainer.setVisibility(View.GONE);
        }
    }

    private void resetInputState() {
        dismissWechatRightsPopup();
        if (bottomPanel2 != null) {
            bottomPanel2.setVisibility(View.GONE);
        }
        if (inputEditText != null) {
            inputEditText.setFocusableInTouchMode(true);
            inputEditText.setFocusable(true);
            inputEditText.setHint("在这里输入文字");
        }
    }

    private void requestChatPrice(String supplyId, String breedId) {
        API.fetchInPage(new UserInfoApi.getChatPriceRequest(supplyId, breedId), new APICallback<UserInfoApi.getChatPriceResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.getChatPriceResponse response) {
                if (!response.isStatusError() && response.result != null) {
                    PriceEntityEntity priceData = response.result;
                    // Only a result with popups equal to 1 opens the popup page. Any other value
                    // ends silently.
                    if (priceData.popups != 1) return;
                    String url = "ymtpage://com.cyrotec.app.mass/chat_detail_popup?start_anim=-1&supplyId=" + priceData.supplyId + "&breedId=" + priceData.breedId + "&breedName=" + priceData.breedName + "&productId=" + priceData.productId + "&productName=" + priceData.productName + "&locationId=" + priceData.locationId + "&planting=" + priceData.planting + "&inventory=" + priceData.inventory + "&messageTime=" + priceData.messageTime + "&dialogId=" + priceData.dialogId + "&peerUid=" + peerUid + "&peerName=" + chatId;
                    // specList is appended as JSON only when it has at least one entry.
                    if (priceData.specList != null && priceData.specList.size() > 0) {
                        url = url + "&specList=" + JsonHelper.toJson3(priceData.specList);
                    }
                    PluginWorkHelper.jump(url);
                }
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * Always returns null; only the status write in the message DAO matters.
     */
    private static Object setMessageStatus(YmtMessage message, int status) throws Exception {
        YmtChatDbManager.getInstance().getMessageDao().setStatus(message, status);
        return null;
    }

    private void showCategoryPrompt(final String inputText) {
        String content = inputText.trim();
        // Created lazily and dismissed right away so it starts hidden.
        if (categoryPromptPopup == null) {
            categoryPromptPopup = new ChatCategoryPromptPopup(getActivity());
            categoryPromptPopup.dismissPopup();
        }
        // 提炼问询内容，识别类别信息
        boolean hasPopup = false;
        if (!ListUtil.isEmpty(quoteEntities)) {
            for (ChatPopupQuotesEntity.ChatPopupIdentifyQuoteEntity categoryInfo : quoteEntities) {
                int[] productMatch = StringMatchUtil.contain(content, categoryInfo.productName);
                int[] breedMatch = StringMatchUtil.contain(content, categoryInfo.breedName);
                // A first element of 0 or more counts as a match on product or breed name.
                if (productMatch[0] >= 0 || breedMatch[0] >= 0) {
                    // Only the first matching entry is shown. Later matches just keep hasPopup
                    // true while the popup is up.
                    if (!categoryPromptPopup.isShowing()) {
                        categoryPromptPopup.show(avatarView, content, categoryInfo, chatId, peerUid, new ChatCategoryPromptPopup.OnSendMessageListener() {

                            @Override
                            public void onSendMessage(String msg) {
                                sendChatMessage(msg, 1, "", "im_supply_info_collect", "", new SendMessageCallBack() {
                                    @Override
                                    public void onMessageSendSuccess(YmtMessage message) {
                                        super.onMessageSendSuccess(message);
                                        if (categoryPromptPopup != null) {
                                            categoryPromptPopup.dismissPopup();
                                        }
                                        // The input is cleared only after the server-side send
                                        // succeeds.
                                        inputEditText.setText("");
                                    }
                                });
                            }

                            @Override
                            public void onModify() {
                                inputEditText.setText("");
                            }
                        });
                    }
                    hasPopup = true;
                }
            }
        }
        // Dismissed when the trimmed text matches no entry, including when the quote list is
        // empty.
        if (!hasPopup && categoryPromptPopup != null) {
            categoryPromptPopup.dismissPopup();
        }
    }

    private void showSkipOrderTip(String tip) {
        if (isAiMode) {
            handleAiModeSkipOrder();
            return;
        }
        long lastTime = kvStore.getLong("chat_skip_order", 0L);
        // Show the warning at most once every three days
        if (System.currentTimeMillis() - lastTime > 259200000L && !TextUtils.isEmpty(tip) && noticeText != null) {
            noticeLayout.setVisibility(View.VISIBLE);
            noticeText.setText(tip);
            ShowServiceUtil.trackEvent("聊天详情页跳单警示", "显示");
        }
    }

    private void fixUiAfterDataLoad() {
        contentLayout.setVisibility(View.VISIBLE);
        enableInput();
        contentVisible = true;
    }

    private void callCustomerService() {
        CallTransferManager.getInstance().call400(this, "chatting", String.valueOf(peerUid), peerUid);
    }

    private void sendWelcomeMessage() {
        // The welcome message is requested only in AI mode, when no request is already running,
        // when the list is empty and when this peer has not yet been marked as greeted.
        if (!isAiMode) {

            return;
        }
        if (isLoadingMore) {

            return;
        }
        if (messages != null && !messages.isEmpty()) {

            return;
        }

        // The flag is keyed per peer uid, so each peer gets at most one welcome message while the
        // stored value persists.
        if (kvStore != null && kvStore.decodeBool("welcome_msg_sent_" + peerUid, false)) {

            return;
        }

        isLoadingMore = true;
        API.fetchInPage(new NativeChatUserApi.WelcomeMsgListRequest(), new APICallback<NativeChatUserApi.WelcomeMsgListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, NativeChatUserApi.WelcomeMsgListResponse response) {

                String welcomeText = findWelcomeText(response);
                if (TextUtils.isEmpty(welcomeText)) {
                    // An empty welcome text releases the in-flight guard and does not mark the
                    // peer as greeted, so a later call may retry.
                    isLoadingMore = false;

                    return;
                }
                sendWelcomeText(welcomeText);
                // The peer is marked only after the text has been handed to the send step.
                if (kvStore != null) {
                    kvStore.encode("welcome_msg_sent_" + peerUid, true);
                }
            }

            @Override
            public void failedResponse(int status, String errorNo, Header[] headers) {
                super.failedResponse(status, errorNo, headers);

                // A failed request releases the guard, so a later call can retry.
                isLoadingMore = false;
            }
        }, this);
    }
}
