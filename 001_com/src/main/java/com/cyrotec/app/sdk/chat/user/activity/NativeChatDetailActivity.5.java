package com.cyrotec.app.sdk.chat.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.persistence.FileManager;
import com.cyrotec.app.persistence.ymtinternal.entity.FileInput;
import com.cyrotec.app.persistence.ymtinternal.utils.FileUtils;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.BootstrApping;
import com.cyrotec.app.plugin.common.apiEntity.KandanbaoTipsEntity;
import com.cyrotec.app.plugin.common.ui.popup.KaiDanBaoPaySucPopUp;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.view.HeaderTipView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.core.message.MessageSender;
import com.cyrotec.app.sdk.chat.emoji.EmojiPanelView;
import com.cyrotec.app.sdk.chat.emoji.EmojiUtils;
import com.cyrotec.app.sdk.chat.function.OnFunctionPanelListener;
import com.cyrotec.app.sdk.chat.support.BaseNativeChatListActivity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.IActionProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.NativeChatMessageListAdapter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.DialogProfileWechatEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.MarketVideoMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.WeChatUserCardMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.contract.NativeChatDetailContract;
import com.cyrotec.app.sdk.chat.user.ymtinternal.listener.OnInputPanelListener;
import com.cyrotec.app.sdk.chat.user.ymtinternal.manager.YmtChatManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.popup.EditWeChatUserCardPopUp;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.GetCustomersTipView;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatAITitleBar;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatRecyclerVIew;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatTitleBar;
import com.cyrotec.app.sdk.media.improve.uploader.entry.State;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.AESToolsUtil;
import com.cyrotec.app.util.JsonHelper;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 原生聊天详情页
 */
@NBSInstrumented
@Router(path = "native_chat")
@PageInfo(business = "jishi", owner = "pageowner", pageName = "聊天-聊天详情页面", pageSubtitle = "")
@PageName("聊天|聊天详情页面")
@PageID("page_native_chat_detail")
public class NativeChatDetailActivity extends BaseNativeChatListActivity<NativeChatMessageListAdapter,
        NativeChatDetailContract.View, NativeChatDetailContract.Presenter> implements View.OnClickListener,
        NativeChatTitleBar.OnNativeChatTitleBarListener, NativeChatAITitleBar.OnNativeChatTitleBarListener,
        IActionProvider, NativeChatDetailContract.View, EmojiPanelView.OnEmojiPanelListener,
        OnInputPanelListener, NativeChatTitleBar.SubScribeListener, OnFunctionPanelListener {
    /**
     * Request code for starting this screen with a result; callers must check results against this
     * same value.
     */
    public static final int REQUEST_CHAT_DETAIL = 109;
    private static final long baseTimestamp = 554582630577183L;
    private static final long refreshIntervalMs = 60_000L;
    /**
     * Shared by every instance of this screen. It is used without a null check in
     * createBootstrapMessage, so it must be assigned before that runs.
     */
    private static Handler mainHandler;

    private ArrayList<YmtMessage> messages = new ArrayList<>();
    private boolean pendingSync = false;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private long lastRequestTime = 0;
    private boolean autoSendWechat = false;
    private KandanbaoTipsEntity kaiDanBaoTips = null;
    private final Deque<Long> pendingAckIds = new ArrayDeque<>();
    /**
     * Runnables posted to mainHandler, keyed by id. They are cancelled and dropped whenever a new
     * message list is shown, so none of them runs against the replaced list.
     */
    private final Map<Long, Runnable> delayedTasks = new HashMap<>();
    private final AtomicInteger msgIdSequence = new AtomicInteger(1);
    private boolean isOnline = false;

    @Nullable
    private String dialogId;

    @Nullable
    private String chatId;

    private HeaderTipView headerTipView;
    @Nullable
    private YmtConversation conversation;
    private int dialogType;
    private long peerUid;
    private NativeChatRecyclerVIew recyclerView;
    private SwipeRefreshLayoutWithHeaderView refreshLayout;
    private ImageView emptyStateIcon;
    private TextView emptyStateSubtitle;
    private View emptyInputView;
    private View bottomPanel;

    private NativeChatTitleBar titleBar;
    private ImageView avatarView;
    @Nullable
    private String highlightStr;
    private EditText inputEditText;
    private WeakReference<EditText> inputEditTextRef;

    private LinearLayout noticeLayout;
    private DialogProfileWechatEntity wechatProfile;
    private LinearLayout bottomTipLayout;
    private String pageSource;

    private boolean needsRefresh = false;


    private LinearLayout footerLayout;


    @SuppressFieldNotInitialized
    private MessageSender messageSender;
    private LinearLayout blockTipLayout;
    private RelativeLayout bannerLayout;
    private LinearLayout tipContainer;
    private GetCustomersTipView customersTipView;

    @Nullable
    private String helloText;

    private boolean isAiMode;

    /**
     * Does nothing unless the screen is in AI mode. Each view is null-checked because any of them
     * may not be bound yet.
     */
    private void hideAllPanels2() {
        if (!isAiMode) {
            return;
        }

        if (headerTipView != null) {
            headerTipView.setVisibility(View.GONE);
        }
        if (bottomTipLayout != null) {
            bottomTipLayout.setVisibility(View.GONE);
        }
        if (tipContainer != null) {
            tipContainer.setVisibility(View.GONE);
        }

        if (footerLayout != null) {
            footerLayout.setVisibility(View.GONE);
        }
        if (blockTipLayout != null) {
            blockTipLayout.setVisibility(View.GONE);
        }
        if (noticeLayout != null) {
            noticeLayout.setVisibility(View.GONE);
        }
        if (bannerLayout != null) {
            bannerLayout.setVisibility(View.GONE);
        }
        if (customersTipView != null) {
            customersTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the new messages, sorts the whole list, then copies the result back into the same
     * ArrayList. This keeps the list object returned by getMessages, so holders of that reference
     * see the new order.
     */
    @Override
    public void appendMessages(ArrayList<YmtMessage> list) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.addAll(list);
        List<YmtMessage> tempList = YmtChatManager.getInstance().sortMessages(messages);
        messages.clear();
        messages.addAll(tempList);
        YmtChatCoreManager.getInstance().getMessageHandle().reorderMessages(messages);
        notifyAdapterChanged(() -> {
            onPauseCleanup();
        });
    }

    /**
     * Despite its name, this only refreshes the row at position. While the RecyclerView is
     * computing or awaiting layout, RecyclerView rejects a direct notifyItemChanged, so the update
     * is posted to the main thread to run after the pass.
     */
    @Override
    public void setUnreadCount(int position) {
        try {
            if (this.recyclerView.isComputingLayout() || this.recyclerView.isLayoutRequested()) {
                BaseYMTApp.getInstance().getMainHandler().post(() -> {
                    notifyItemChangedSafely2(position);
                });
            } else {
                adapter.notifyItemChanged(position);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            e.printStackTrace();
        }
    }

    @Receive(tag = "notify_data_update")
    public void onNotifyDataUpdate(YmtMessage message) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        // Ignores updates for other dialogs, and all updates until dialogId is set.
        if (dialogId == null || !dialogId.equals(message.getDialog_id())) return;
        if (messages.size() > 0) {
            for (int i = 0; i < messages.size(); i++) {
                // Matches on msgId and only replaces meta on the first match. An id that is not in
                // the list is ignored.
                if (message.getMsgId() == messages.get(i).getMsgId()) {
                    messages.get(i).setMeta(message.getMeta());
                    notifyAdapterChanged(null);
                    break;
                }
            }
        }
    }

    @Receive(tag = "update_delete_with_message_ids", thread = 1)
    public void onUpdateDeleteWithMessageIds(Object object) {
        try {
            // A payload that is not a Long[], or one with a null element, throws here and ends in
            // the catch, so nothing is recalled.
            Long[] m_ids = (Long[]) object;
            long[] msg_ids = new long[m_ids.length];
            for (int i = 0; i < m_ids.length; i++) {
                msg_ids[i] = m_ids[i].longValue();
            }
            mPresenter.recallMessages(msg_ids, peerUid);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            e.printStackTrace();
        }

    }

    @Override
    public ArrayList<YmtMessage> getMessages() {
        return messages;
    }

    /**
     * 上传短视频回调
     */
    @Receive(tag = "notify_upload_state", thread = 1)
    public void onNotifyUploadState(State state) {
        if (((NativeChatMessageListAdapter) adapter).getMessageList() == null) return;
        // The stored value is compared with message ids below, not list indexes.
        int videoPosition = YmtPluginPrefrences.getInstance().getInt("market_video_chat_position");
        LogUtil.logDevOnly("market_video=" + state.getStatus() + "--" + state.getProgress() + "---" + videoPosition);
        switch (state.getStatus()) {
            // Walks from the end of the list and stops at the first matching type-35 message.
            case 2: {
                if (((NativeChatMessageListAdapter) adapter).getMessageList() == null) return;

                for (int i = ((NativeChatMessageListAdapter) adapter).getMessageList().size() - 1; i >= 0; i--) {
                    YmtMessage message = ((NativeChatMessageListAdapter) adapter).getMessageList().get(i);
                    if (message.getMsg_type() == 35 && message.getMsgId() == videoPosition) {
                        // Progress is applied only while the message is in status 0 or 3. Either
                        // status is then reset to 0.
                        if (message.getStatus() == 0 || message.getStatus() == 3) {
                            message.setProgress(state.getProgress());
                            message.setStatus(0);
                            this.setUnreadCount(i);
                            break;
                        }

                    }
                }

                break;
            }
            case 3: {
                updateMessageStatus(3, 0, videoPosition);
                // falls through to the status-1 update as well
            }
            case 4: {
                updateMessageStatus(1, 0, videoPosition);
                break;
            }
            case 1: {
                updateMessageStatus(0, 0, videoPosition);
                break;
            }
        }
    }

    @Receive(tag = "message_delete", thread = 1)
    public void onMessageDelete(YmtMessage entry) {
        mPresenter.replyMessage(dialogId, entry);
    }

    @Override
    public void onInputPanelUpdate() {
        notifyBeforeAction();
        hideQuickPanel();
        hideEmojiPanel();
        hideShortcutPanel();
    }

    @Override
    public long getPeerUid() {
        return peerUid;
    }

    @Receive(tag = "notify_ui_data")
    public void onNotifyUiData(YmtMessage entry) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        if (dialogId == null || !dialogId.equals(entry.getDialog_id())) return;
        boolean isSame = false;
        if (messages.size() > 0) {
            for (int i = 0; i < messages.size(); i++) {
                if (entry.getMsgId() == messages.get(i).getMsgId()) {
                    isSame = true;
                    break;
                }
            }
            // Safe to read the last element because the list is known to be non-empty here.
            if (entry.getMsgId() == messages.get(messages.size() - 1).getMsgId() && isSame) {
                runOnUiThread(this::showRecallDialog);
            }
        }
        if (!isSame) {
            messages.add(entry);
            notifyAdapterChanged(this::showRecallDialog);
        }
    }

    @Receive(tag = "update_message_status_ui", thread = 1)
    public void onUpdateMessageStatusUi(Intent data) {
        ((NativeChatDetailContract.Presenter) mPresenter).handleImageResult(data, dialogType, messages, peerUid, chatId);
    }

    /**
     * Only clears the peer's online state, on the conversation, the flag and the title bar. The
     * title bar is left unchanged in AI mode.
     */
    @Override
    public void scrollToBottom() {
        if (this.conversation != null) {
            conversation.setOnline_status(0);
        }
        isOnline = false;
        if (!isAiMode && titleBar != null) {
            this.titleBar.setOnlineState(false);
        }
    }


    @Override
    public Activity getActivity2() {
        return this;
    }

    @Override
    public void setMessageSender(MessageSender messageSender) {
        adapter.setMessageSender(messageSender);
    }


    @Receive(tag = "chat_action", thread = 1)
    public void onChatAction(String string) {
        stopLocation();
    }

    @Receive(tag = "update_message_delete", thread = 1)
    public void onUpdateMessageDelete(YmtMessage ymtMessage) {
        mPresenter.forwardMessage(ymtMessage, chatId);
    }

    @Override
    public String getChatType() {
        return pageSource;
    }

    @Receive(tag = "chat_notify_data", thread = 1)
    public void onChatNotifyData(YmtMessage entry) {
        // Does nothing when the adapter list is missing or empty.
        if (((NativeChatMessageListAdapter) adapter).getMessageList() == null || ((NativeChatMessageListAdapter) adapter).getMessageList().size() == 0)
            return;
        int videoPosition = YmtPluginPrefrences.getInstance().getInt("market_video_chat_position");
        for (int i = ((NativeChatMessageListAdapter) adapter).getMessageList().size() - 1; i >= 0; i--) {
            YmtMessage message = ((NativeChatMessageListAdapter) adapter).getMessageList().get(i);
            // The entry and the list message must both be type 35, and they must share the dialog
            // id. The list message's id must also equal the stored video id.
            if (entry.getMsg_type() == 35 && message.getMsg_type() == 35 && videoPosition == message.getMsgId() && entry.getDialog_id() != null && entry.getDialog_id().equals(message.getDialog_id())) {
                MarketVideoMeta entry_meta = JsonHelper.fromJson2(entry.getMeta(), MarketVideoMeta.class);
                MarketVideoMeta message_meta = JsonHelper.fromJson2(message.getMeta(), MarketVideoMeta.class);
                // Only upload results whose content and duration match the local placeholder are
                // merged. Status 1 then marks it as uploaded for the row refresh.
                if (message_meta.content.equals(entry_meta.content) && message_meta.duration.equals(entry_meta.duration)) {
                    message_meta.target_url = entry_meta.target_url;//目标链接
                    message_meta.preview_url_uploaded = entry_meta.preview_url_uploaded;//预览图
                    message_meta.video_url = entry_meta.video_url;//视频地址
                    message.setMeta(JsonHelper.toJson3(message_meta));
                    message.setStatus(1);
                    this.setUnreadCount(i);
                    break;
                }
            }

        }
    }

    @Receive(tag = "logout")
    public void onLogout(Object o) {
        finish();
    }

    @Receive(tag = "update_status_with_message_ids", thread = 1)
    public void onUpdateStatusWithMessageIds(Object object) {
        try {
            // A payload that is not a long[] throws ClassCastException, which is caught, so
            // nothing is deleted.
            mPresenter.deleteMessages((long[]) object, peerUid);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            e.printStackTrace();
        }
    }

    @Override
    public void hideKeyboard() {

        // These two layouts are used without null checks, so this must only run after the views
        // are bound.
        this.noticeLayout.setVisibility(View.GONE);
        this.bottomTipLayout.setVisibility(View.GONE);
        hideAllPanels2();
    }

    @Override
    public void onSendPrepared() {
        inputEditText.setText("");
    }

    @Receive(tag = "pay_succ_notify_weex", thread = 1)
    public void onPaySuccNotifyWeex(Map<String, Object> map) {
        // A null map, or a weexNotifyStr not listed below, is ignored.
        if (map == null) {
            return;
        }
        String type = (String) map.get("weexNotifyStr");
        if ("wechat".equals(type)) {
            // autoSendWechat picks the request variant tagged "weChatCardAuto"; otherwise the
            // plain request is sent.
            API.fetchInPage(autoSendWechat ? new UserInfoApi.getWeChatUserRightsRequest(getPeerUid(), "weChatCardAuto", 1, "wechat_card") : new UserInfoApi.getWeChatUserRightsRequest(getPeerUid(), 1, "wechat_card"), new APICallback<UserInfoApi.getWeChatUserRightsResponse>() {
                @Override
                public void completedResponse(IAPIRequest req, UserInfoApi.getWeChatUserRightsResponse res) {
                    // Any error, a missing result, no rights or no card ends here without showing
                    // anything.
                    if (res.isStatusError() || res.result == null || !res.result.hasRights || res.result.weChatCard == null) {
                        return;
                    }
                    WeChatUserCardMeta message = new WeChatUserCardMeta();
                    message.cid = res.result.weChatCard.cid;
                    message.avatar = res.result.weChatCard.avatar;
                    message.company_name = res.result.weChatCard.company_name;
                    message.position = res.result.weChatCard.position;
                    message.wechat_display = res.result.weChatCard.wechat_display;
                    // The WeChat and phone numbers go into the card meta only in encrypted form.
                    message.wechat_num = AESToolsUtil.encryptWithDefaultKey(res.result.weChatCard.wechat_num);
                    message.phone_num = AESToolsUtil.encryptWithDefaultKey(res.result.weChatCard.phone_num);
                    message.remained_num = res.result.remainedNum;
                    message.senderRemindContent = "要诚信经营，如有买家投诉虚假交易会关店";
                    message.isRight = false;
                    if (!TextUtils.isEmpty(res.result.weChatCard.shop)) {
                        message.shop = res.result.weChatCard.shop;
                    }
                    if (!TextUtils.isEmpty(res.result.weChatCard.name)) {
                        message.name = res.result.weChatCard.name;
                    }
                    if (!ListUtil.isEmpty(res.result.tag)) {
                        message.tag = res.result.tag;
                    }
                    // Tests the raw number, not the encrypted one. With no WeChat number the edit
                    // pop-up opens instead of sending the card.
                    if (TextUtils.isEmpty(res.result.weChatCard.wechat_num)) {
                        new EditWeChatUserCardPopUp(BaseYMTApp.getAppContext()).showForCard(message, true);
                    } else {
                        showWeChatCard(message);
                    }
                }
            }, BaseYMTApp.getInstance().getCurrentPage());
        } else if ("kaidanbao_pop".equals(type)) {
            KaiDanBaoPaySucPopUp popup = new KaiDanBaoPaySucPopUp(BaseYMTApp.getAppContext());
            // Falls back to an empty message when the tips are not loaded or msg3 is empty.
            String msg3 = "";
            if (kaiDanBaoTips != null) {
                if (!TextUtils.isEmpty(kaiDanBaoTips.msg3)) {
                    msg3 = kaiDanBaoTips.msg3;
                }
            }
            popup.show(msg3);
            sendKaiDanBaoCard();
        } else if ("kaidanbao_remind_card".equals(type)) {
            sendKaiDanBaoRemind();
        } else if ("ai_wechat".equals(type)) {
            loadDialogProfileWechat();
        }
    }

    /**
     * 接口发送小视频消息之前展示占位view
     */
    @Override
    public YmtMessage createBootstrapMessage(String vid, String localPath, String duration, boolean isUploading, BootstrApping bootstrapEntety) {
        YmtMessage.VideoMsgMeta videoMeta = new YmtMessage.VideoMsgMeta();
        if (FileUtils.isContentUri(localPath))
            videoMeta.preview_url_recorded = localPath;
        else
            videoMeta.preview_url_recorded = "file://" + localPath;
        videoMeta.video_url = vid;
        videoMeta.duration = duration;
        videoMeta.video_sync = isUploading;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image dimensions and allocates no pixels. If decoding fails, outWidth and
        // outHeight stay -1 and are stored as they are.
        options.inJustDecodeBounds = true;
        FileInput input = FileInput.newBuilder().setFile(new File(localPath)).build();
        InputStream is = FileManager.getInstance().openInputStream(input);
        try {
            NBSBitmapFactoryInstrumentation.decodeStream(is, null, options);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            e.printStackTrace();
        } finally {
            // The stream is closed on every path, including a failed decode.
            FileUtils.closeQuietly(is);
        }
        videoMeta.preview_height = options.outHeight;
        videoMeta.preview_width = options.outWidth;
        // The copywriting and link are copied only when copywriting is non-empty.
        if (bootstrapEntety != null && !TextUtils.isEmpty(bootstrapEntety.copywriting)) {
            videoMeta.copywriting = bootstrapEntety.copywriting;
            videoMeta.link = bootstrapEntety.link;
        }
        // The placeholder is added to the list and saved before the upload finishes. It is
        // returned so the caller can update it when the upload reports back.
        YmtMessage message = messageSender.buildMessage("[短视频]", 5, JsonHelper.toJson3(videoMeta));
        messages.add(message);
        messageSender.updateDB(message);
        refreshListSafely();
        // Waits 500 ms so the list refresh is applied before the dialog check.
        mainHandler.postDelayed(this::showRecallDialog, 500);
        return message;
    }

    @Override
    public void showMessages(ArrayList<YmtMessage> messages) {
        // Replaces the list reference itself. Holders of the previous getMessages result keep the
        // old list.
        this.messages = messages;

        // Pending runnables are cancelled before the map is cleared. Clearing first would lose the
        // references needed to remove them.
        if (mainHandler != null && !delayedTasks.isEmpty()) {
            for (Runnable r : delayedTasks.values()) {
                mainHandler.removeCallbacks(r);
            }
        }
        delayedTasks.clear();

        pendingAckIds.clear();
        resetChatState();
        this.sendWelcomeMessage();
    }

    @Receive(tag = "push_new_chat_msgs", thread = 1)
    public void onPushNewChatMsgs(ArrayList<YmtMessage> messages) {
        ((NativeChatDetailContract.Presenter) mPresenter).sendMessages(messages, dialogId, peerUid);
    }

    @Override
    public void setTitleCount(int count) {
        // The count is stored as dialogType, which is later passed to handleImageResult.
        dialogType = count;
    }

    /**
     * Returns true only when the profile is loaded, the peer has a buyer WeChat, and the user has
     * no rights to it.
     */
    public boolean needsWechatPurchase() {
        DialogProfileWechatEntity p = this.wechatProfile;
        if (p == null) return false;          // 未初始化，先不要拦
        if (!p.has_buyer_wechat) return false; // 对方没配 → 不拦
        return !p.rights;                      // 对方配了：没权益才拦
    }

    @Override
    public void setTitle(String title) {
        // The title is stored as dialogId, which is what the bus handlers above filter on.
        dialogId = title;
    }

    @Override
    public void showEmptyView() {
        bottomPanel.setVisibility(View.GONE);
    }

    @Override
    public void onDeleteClicked() {
        if (inputEditText != null) {
            // A fresh weak reference is made on each delete click, and only while the input field
            // is bound.
            inputEditTextRef = new WeakReference<>(inputEditText);

            EmojiUtils.sendDeleteKey(inputEditTextRef);
        }
    }


}
