package com.cyrotec.app.sdk.chat.user.activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;

import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.badge.BadgeNumberManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.ui.dialog.InputDialogBuild;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.view.HeaderTipView;
import com.cyrotec.app.push.entity.TextAdditionalMeta;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;
import com.cyrotec.app.sdk.chat.core.message.MessageSender;
import com.cyrotec.app.sdk.chat.emoji.EmojiPanelView;
import com.cyrotec.app.sdk.chat.function.OnFunctionPanelListener;
import com.cyrotec.app.sdk.chat.support.BaseNativeChatListActivity;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.provider.IChatUserPreferencesProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.YmtUserChatHolder;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.ActionManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.BaseAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.IActionProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.YmtActionFactory;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.NativeChatMessageListAdapter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.PhraseAdapter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.DialogProfileWechatEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.PhraseEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.contract.NativeChatDetailContract;
import com.cyrotec.app.sdk.chat.user.ymtinternal.listener.OnInputPanelListener;
import com.cyrotec.app.sdk.chat.user.ymtinternal.popup.BuyerWechatRightsPopup;
import com.cyrotec.app.sdk.chat.user.ymtinternal.utils.WeChatUtils;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatAITitleBar;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatRecyclerVIew;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatTitleBar;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatToolBar;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Chat detail screen. It drives either the AI title bar or the normal one, depending on isAiMode,
 * and keeps the message list, the measured keyboard height and per-message delayed reloads.
 */
@PageID("page_native_chat_detail")
@Router(path = "native_chat")
@PageName("聊天|聊天详情页面")
@PageInfo(business = "jishi", owner = "wangming", pageName = "聊天-聊天详情页面", pageSubtitle = "")
@NBSInstrumented
public class NativeChatDetailActivity extends BaseNativeChatListActivity<NativeChatMessageListAdapter, NativeChatDetailContract.View, NativeChatDetailContract.Presenter> implements
        View.OnClickListener,
        NativeChatTitleBar.OnNativeChatTitleBarListener,
        NativeChatAITitleBar.OnNativeChatTitleBarListener,
        IActionProvider, NativeChatDetailContract.View,
        EmojiPanelView.OnEmojiPanelListener,
        OnInputPanelListener,
        NativeChatTitleBar.SubScribeListener,
        OnFunctionPanelListener {
    private NativeChatTitleBar titleBar;
    private boolean isAiMode;
    private NativeChatAITitleBar aiTitleBar;
    private ActionManager actionManager;
    private boolean audioSwitchOn = true;
    private LinearLayout bottomPanelLayout;
    private RelativeLayout bottomPanel2;
    private RelativeLayout contentLayout;
    private EditText inputEditText;
    private TextView emptyStateTitle;
    private TextView emptyStateSubtitle;
    private View emptyStateView;
    private ImageView emptyStateIcon;
    private EmojiPanelView emojiPanel;
    private NativeChatToolBar toolBar;
    @Nullable
    private PhraseAdapter phraseAdapter;
    @SuppressFieldNotInitialized
    private MessageSender messageSender;
    private ArrayList<YmtMessage> messages = new ArrayList<>();
    /**
     * Largest keyboard height measured so far, in pixels. checkKeyboardVisibility only ever raises
     * it; setInputPanelHeight overwrites it directly. It is also used as the height of
     * contentLayout.
     */
    private int keyboardHeight;
    private HeaderTipView headerTipView;
    @Nullable
    private Runnable pendingRunnable;
    @Nullable
    private String chatId;
    private long peerUid;
    private long contactType = 0L;
    @Nullable
    private String dialogId;
    @Nullable
    private String autoSendText, helloText;
    /**
     * Static, so it is shared by every instance of this screen. When it is null, scheduling and
     * cancelling delayed tasks does nothing.
     */
    private static Handler handler;
    private int lastRequestCode;
    private int lastResultCode;
    private Intent lastIntent;
    private boolean actionsPending = false;
    private boolean isIdleHandlerAdded = false;
    /**
     * 60 * 1000 ms, so each delayed reload fires one minute after it is scheduled.
     */
    private static final long DELAY_INTERVAL = 60 * 1000;
    private DialogProfileWechatEntity wechatProfile;
    private NativeChatRecyclerVIew recyclerView;
    /**
     * Message ids waiting to be removed, taken oldest first by processNextPendingAck.
     */
    private final Deque<Long> pendingAckIds = new ArrayDeque<>();
    /**
     * At most one pending reload runnable per message id, kept so it can be removed from the
     * handler later.
     */
    private final Map<Long, Runnable> delayedTasks = new HashMap<>();
    private boolean contentVisible = false;
    private boolean needsRefresh = false;
    private boolean fromNotification = false;
    private boolean bottomPanelVisible = false;
    private static final String KEY_ASR = "popup_right_show";
    private boolean ackSent = false;
    @Nullable
    private BuyerWechatRightsPopup buyerWechatPopup;
    /**
     * The two title bars take the same values in opposite order: initData(chatId, peerUid) versus
     * refreshTitleBar(peerUid, chatId).
     */
    private void updateTitleBar() {
        if (isAiMode) {
            if (aiTitleBar != null)
                aiTitleBar.initData(chatId, peerUid);
        } else {
            if (titleBar != null)
                titleBar.refreshTitleBar(peerUid, chatId);
        }
    }

    private void jumpToFreeCall() {
        PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.user/phone_negotiation_free_call?peer_uid=" + peerUid);
    }



    /**
     * The toolbar is refreshed only when the factory reports that the action manager can handle
     * this action class.
     */
    private void updateToolsForAction(Class<?> aClass) {
        if (toolBar != null && YmtActionFactory.getInstance().canHandleAction(actionManager, aClass)) {
            toolBar.updateTools(actionManager.getActions());
        }
    }

    /**
     * The height is stored through setUnreadCount and read back by getDefaultPanelHeight through
     * getUnreadCount. Returns null only so it can be used inside an Rx map.
     */
    private static Object saveKeyboardHeight(int height, Object o) {
        IChatUserPreferencesProvider preferencesProvider = YmtUserChatHolder.getInstance().getPreferencesProvider();
        if (preferencesProvider != null) {
            preferencesProvider.setUnreadCount(height);
        }
        return null;
    }

    /**
     * Walks the list backwards so that removing an entry does not shift the indices still to be
     * visited. Every removable message with this id is dropped. The delayed task and the
     * pending-ack entry are cleared only when something was actually removed.
     */
    private void removeMessageById(long id, boolean refreshRequired) {
        if (messages == null) {
            return;
        }
        boolean shouldRefresh = false;
        for (int i = messages.size() - 1; i >= 0; i--) {
            YmtMessage message = messages.get(i);
            if (isRemovableMessage(message) && message.getMsgId() == id) {
                messages.remove(i);
                shouldRefresh = true;
            }
        }
        if (shouldRefresh) {
            cancelDelayedTask(id);
            // Deque.remove(Object) drops only the first matching id.
            pendingAckIds.remove(id);
            if (refreshRequired) {
                notifyAdapterThenRefresh();
            }
        }
    }

    private void cancelDelayedTask(long messageId) {
        if (handler == null) {
            return;
        }
        // When handler is null the method returns earlier, so the map entry is left in place.
        Runnable pending = delayedTasks.remove(messageId);
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
    }

    /**
     * Measures the keyboard from the visible window frame. Once a height above 100 px has been
     * seen, needsRefresh stops any further measuring.
     */
    private void checkKeyboardVisibility(View rootLayout, Rect rect) {
        rootLayout.getWindowVisibleDisplayFrame(rect);
        if (!needsRefresh) {
            // For example, a 2400 px root with rect.bottom 1500 and rect.top 80 gives 2400 - 1500
            // - 80 = 820 px.
            int keyboardHeight = rootLayout.getRootView().getHeight() - rect.bottom - rect.top;
            if (keyboardHeight >= this.keyboardHeight) {
                if (keyboardHeight > 100) {
                    // Persisted on the io scheduler so the preferences write stays off the calling
                    // thread.
                    Observable.just(null).map(o -> saveKeyboardHeight(keyboardHeight, o)).subscribeOn(Schedulers.io()).subscribe();
                }
                ((LinearLayout.LayoutParams) contentLayout.getLayoutParams()).height = this.keyboardHeight = keyboardHeight;
            }
            if (keyboardHeight > 100) {
                needsRefresh = true;
            } else {
                ackMessageStatusIfNeeded();
            }
        }

        // A gap of less than 100 px below the visible frame is treated as the keyboard being
        // closed.
        if (rootLayout.getRootView().getHeight() - rect.bottom < 100) {
            // 键盘关闭时，尝试进行消息已读确认
            ackMessageStatusIfNeeded();
        }
    }

    /**
     * An empty deque returns null, and the method then does nothing.
     */
    private void processNextPendingAck() {
        Long pendingId = pendingAckIds.pollFirst();
        if (pendingId == null) {
            return;
        }
        removeMessageById(pendingId, true);
    }


    private void resetPendingState() {
    }

    /**
     * Without a preferences provider, falls back to the px_518 dimension. The argument is ignored;
     * it exists only to fit an Rx map signature.
     */
    private Integer getDefaultPanelHeight(Object o) {
        IChatUserPreferencesProvider preferencesProvider = YmtUserChatHolder.getInstance().getPreferencesProvider();
        return preferencesProvider != null ?
                preferencesProvider.getUnreadCount() :
                getResources().getDimensionPixelSize(R.dimen.px_518);
    }


    /**
     * With no dialog id, any open rights popup is dismissed and nothing is requested.
     */
    private void loadDialogProfileWechat() {
        if (TextUtils.isEmpty(dialogId)) {
            dismissWechatRightsPopup();
            return;
        }
        API.fetchInPage(new NativeChatUserApi.getDialogProfileWechatRequest(dialogId),
                new APICallback<NativeChatUserApi.getDialogProfileWechatResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, NativeChatUserApi.getDialogProfileWechatResponse response) {
                        // A missing or failed response, or a profile without a buyer WeChat,
                        // resets the input state and leaves the WeChat panel untouched.
                        if (response == null || response.isStatusError() || response.result == null) {
                            resetInputState();
                            return;
                        }
                        wechatProfile = response.result;
                        if (!response.result.has_buyer_wechat) {
                            resetInputState();
                            return;
                        }

                        BaseAppPreferences.getInstance().getBooleanWithDefault(KEY_ASR, false);
                        if (bottomPanel2 != null) {
                            bottomPanel2.setVisibility(View.VISIBLE);
                            // The rights flag decides everything below: the panel colour, what a
                            // click does, the empty-state views and whether the input can be
                            // focused.
                            if (response.result.rights) {
                                bottomPanel2.setBackgroundColor(NativeChatDetailActivity.this.getResources().getColor(R.color.color_14b602));
                            } else {
                                bottomPanel2.setBackgroundColor(NativeChatDetailActivity.this.getResources().getColor(R.color.color_D6561C));
                            }
                            bottomPanel2.setOnClickListener(view -> {
                                NBSActionInstrumentation.onClickEventEnter(view);
                                if (response.result.rights) {
                                    WeChatUtils.openWechat(dialogId);
                                } else {
                                    // Without rights, a click jumps only when a bottom popup with
                                    // a non-empty target URL was returned. Otherwise the click
                                    // does nothing.
                                    if (response.result.bottom_popup != null) {
                                        if (!TextUtils.isEmpty(response.result.bottom_popup.targetUrl)) {
                                            PluginWorkHelper.jump(response.result.bottom_popup.targetUrl);
                                        }
                                    }
                                }
                                NBSActionInstrumentation.onClickEventExit();
                            });
                        }
                        if (emptyStateView != null) {
                            if (response.result.rights) {
                                emptyStateView.setVisibility(View.VISIBLE);
                                emptyStateView.setBackground(NativeChatDetailActivity.this.getResources().getDrawable(R.drawable.ic_have_buyer_wechat_bg));
                            } else {
                                emptyStateView.setVisibility(View.GONE);
                            }
                        }
                        if (emptyStateIcon != null) {
                            if (response.result.rights) {
                                emptyStateIcon.setVisibility(View.GONE);
                            } else {
                                emptyStateIcon.setVisibility(View.VISIBLE);
                            }
                        }
                        if (emptyStateTitle != null) {
                            if (response.result.tip != null && !TextUtils.isEmpty(response.result.tip.title)) {
                                emptyStateTitle.setText(Html.fromHtml(response.result.tip.title));
                            }
                        }
                        if (emptyStateSubtitle != null) {
                            if (response.result.rights) {
                                emptyStateSubtitle.setVisibility(View.GONE);
                            } else {
                                emptyStateSubtitle.setVisibility(View.VISIBLE);
                                emptyStateSubtitle.setText(R.string.detail_wechat_tips);
                            }
                        }
                        if (response.result.rights) {
                            if (inputEditText != null) {
                                inputEditText.setFocusableInTouchMode(true);
                                inputEditText.setFocusable(true);
                                inputEditText.setHint("在这里输入文字");
                            }
                        } else {
                            if (inputEditText != null) {
                                inputEditText.setFocusableInTouchMode(false);
                                inputEditText.setFocusable(false);
                                inputEditText.setHint("线索已锁定，聊天不可回复");
                            }
                            if (bottomPanelLayout != null) {
                                if (bottomPanelLayout.getVisibility() == View.VISIBLE) {
                                    bottomPanelLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }, BaseYMTApp.getInstance().getCurrentPage());
    }

    private void requestPeerProfile() {
        mPresenter.requestPeerProfile();
    }

    /**
     * Keeps the field and the layout height in step. The cast requires contentLayout to sit inside
     * a LinearLayout.
     */
    private void setInputPanelHeight(Integer inputPanelHeight) {
        keyboardHeight = inputPanelHeight;
        ((LinearLayout.LayoutParams) contentLayout.getLayoutParams()).height = keyboardHeight;
    }

    private void requestMessageDetail(long messageId) {
        mPresenter.requestMessageDetail(messageId);
    }

    private void onPhraseItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (phraseAdapter == null) {
            return;
        }
        // Nothing is sent when the adapter or its data is missing or empty.
        List<PhraseEntity> data = phraseAdapter.getData();
        if (data == null || data.isEmpty()) {
            return;
        }
        PhraseEntity phraseItem = data.get(position);
        if (phraseItem == null) {
            return;
        }
        // The click is tracked even when the phrase is empty; only a non-empty phrase is sent.
        StatServiceUtil.trackEventFullCompat("native_chat_page",
                "click",
                "send_phrase_message",
                "",
                "" + phraseItem.phrase);
        if (!TextUtils.isEmpty(phraseItem.phrase)) {
            StatServiceUtil.trackEventWithValidation("native_chat_page", "function", "点击发送快捷短语");
            TextAdditionalMeta meta = new TextAdditionalMeta(1L);
            sendChatMessage(phraseItem.phrase, 1, "", "send_phrase", meta.toJsonStr(), new SendMessageCallBack() {
                @Override
                public void onMessageSendSuccess(YmtMessage message) {
                    super.onMessageSendSuccess(message);
                }
            });
        }
    }

    /**
     * The extras must be parsed first, because handleIntent reads the fields that parsing fills
     * in.
     */
    private void dispatchIntent(Intent intent) {
        parseIntentExtras(intent);
        mPresenter.handleIntent(fromNotification, contactType, dialogId, helloText, peerUid, autoSendText, intent);
    }

    /**
     * Adapter exceptions are logged and swallowed so a bad position does not crash the screen.
     */
    private void notifyItemChangedSafely(int position) {
        try {
            adapter.notifyItemChanged(position);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            e.printStackTrace();
        }
    }

    @Nullable
    private String findWelcomeText(@Nullable NativeChatUserApi.WelcomeMsgListResponse response) {
        if (response == null || response.isStatusError()) {
            return null;
        }
        if (response.data == null) {
            return null;
        }
        String codeCheck;
        // Only these two peer uids map to a welcome code. Every other peer gets null without
        // scanning the list.
        if (peerUid == 508368229477145L) {
            codeCheck = "buyer_openclaw_welcome_text";
        } else if (peerUid == 554582630577183L) {
            codeCheck = "seller_openclaw_welcome_text";
        } else {
            codeCheck = null;
        }
        if (TextUtils.isEmpty(codeCheck)) {
            return null;
        }
        for (NativeChatUserApi.WelcomeMsgEntity entity : response.data) {
            if (entity == null) {
                continue;
            }
            // The first entry whose code matches and whose description is non-empty wins; null
            // entries are skipped.
            if (codeCheck.equals(entity.code) && !TextUtils.isEmpty(entity.description)) {
                return entity.description;
            }
        }
        return null;
    }

    private void requestPeerStatus() {
        mPresenter.requestPeerStatus(peerUid);
    }

    private void notifyItemRemovedSafely(int position) {
        try {
            adapter.notifyItemRemoved(position);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            e.printStackTrace();
        }
    }

    /**
     * Sends nothing itself. Per non-empty dialog id, it stores the audio-switch flag and saves the
     * trimmed input as a draft.
     */
    private void sendTextMessage() {
        String content = inputEditText != null && inputEditText.getText() != null ?
                inputEditText.getText().toString().trim() : "";

        if (!TextUtils.isEmpty(dialogId)) {
            YmtPluginApp.getPluginPrefrs().save(dialogId + "_isTextType", audioSwitchOn);
            mPresenter.saveDraft(dialogId, content, getCurrentTitleUserInfo());
        }
    }

    private void queryPhrases(String keyword) {
        mPresenter.queryPhrases(keyword);
    }

    private void resetPanels() {
        hideQuickPanel();
        hideEmojiPanel();
        hideShortcutPanel();
        showRecallDialog();
    }

    /**
     * Any earlier reload for the same id is removed first, so only one stays pending per message.
     */
    private void scheduleDelayedTask(long messageId) {
        if (handler == null) {
            return;
        }
        Runnable existing = delayedTasks.remove(messageId);
        if (existing != null) {
            handler.removeCallbacks(existing);
        }
        Runnable taskRunnable = () -> reloadMessages(messageId);
        delayedTasks.put(messageId, taskRunnable);
        handler.postDelayed(taskRunnable, DELAY_INTERVAL);
    }

    private void appendLocalTextMessage(String text) {
        YmtMessage message = messageSender.buildMessage(text, 24, "");
        messages.add(message);
        refreshListSafely();
        showRecallDialog();
    }

    private void submitInputDialog(InputDialogBuild inputDialogBuild, String message) {
        mPresenter.submitInputDialog(message, inputDialogBuild);
    }

    /**
     * Only the first back press (repeat count 0) cancels the dialog. It returns false, so the key
     * event is never consumed.
     */
    private static boolean onDialogKeyBack(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dialog.cancel();
        }
        return false;
    }

    /**
     * Needs at least two messages and looks only at the last three. Each match is updated through
     * a post to the main handler. Failures are logged and swallowed.
     */
    private void updateRecentMessagesWithText(String message) {
        try {
            if (ListUtil.isEmpty(messages) || messages.size() <= 1) {
                return;
            }
            for (int i = messages.size() - 1; i >= messages.size() - 3 && i >= 0; i--) {
                YmtMessage text = messages.get(i);
                if (text.getMsg_type() == 999) {
                    BaseYMTApp.getInstance().getMainHandler().post(() -> applyRecentMessageText(text, message));
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            e.printStackTrace();
        }
    }

    /**
     * Returns false so the EditText still handles the touch. When a WeChat purchase is needed, it
     * jumps to the popup and skips opening the input.
     */
    private boolean onInputTouch(View v) {
        if (needsWechatPurchase()) {
            jumpToBottomPopup();
            return false;
        }
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (contentVisible) {
            hideQuickPanel();
        }
        if (emojiPanel.isEmojiViewShowing()) {
            hideEmojiPanel();
        }
        if (bottomPanelVisible) {
            hideShortcutPanel();
        }
        // Deferred by 100 ms, after the panels above have been hidden.
        inputEditText.postDelayed(this::showRecallDialog, 100);
        return false;
    }

    private void dismissWechatRightsPopup() {
        if (buyerWechatPopup != null) {
            buyerWechatPopup.dismiss();
            buyerWechatPopup = null;
        }
    }

    /**
     * Same panel handling as onInputTouch, but without the purchase check, and only when focus is
     * gained.
     */
    private void onInputFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (contentVisible) {
                hideQuickPanel();
            }
            if (emojiPanel.isEmojiViewShowing()) {
                hideEmojiPanel();
            }
            if (bottomPanelVisible) {
                hideShortcutPanel();
            }
            inputEditText.postDelayed(this::showRecallDialog, 100);
        }
    }

    private void onSubscribeStatusChanged(int status) {
        // Status 0 means unsubscribed; any other value counts as subscribed.
        if (status == 0) {
            onUnsubscribed();
        } else {
            onSubscribed();
        }
        if (mPresenter != null) {
            mPresenter.refreshSubscribeStatus(peerUid);
        }
    }

    // Caps the app badge at 99
    private static void updateBadgeNumber() {
        BadgeNumberManager.setBadgeNumber(Math.min(UnreadMessageManager.getInstance().getAllUnread(), 99));
    }

    private void onPendingTaskDone() {
        showRecallDialog();
        hideLoadingTip();
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
    }

    /**
     * Applies the same cap of 99 as updateBadgeNumber.
     */
    private static void refreshBadgeNumber() {
        BadgeNumberManager.setBadgeNumber(Math.min(UnreadMessageManager.getInstance().getAllUnread(), 99));
    }

    // Replays the stored activity result to every action
    private void dispatchPendingActivityResult() {
        // With no action manager, the result is not delivered and actionsPending stays as it was.
        if (actionManager != null) {
            for (BaseAction action : actionManager.getActions()) {
                action.onActivityResult(lastRequestCode, lastResultCode, lastIntent);
            }
            actionsPending = false;
        }
    }

    /**
     * The ack goes out at most once per setting of ackSent, with an empty id array. The flag is
     * cleared whether or not an ack was sent.
     */
    private void ackMessageStatusIfNeeded() {
        if (ackSent) {
            long[] messageIds = new long[0];
            YmtChatCoreManager.getInstance().getMessageHandle().ackMessageStatus(dialogId, peerUid, 5, messageIds);
        }
        ackSent = false;
    }

    /**
     * Passing false never clears the flag; it only ever turns on.
     */
    private void onIdleHandlerAdded(boolean added) {
        if (added) {
            isIdleHandlerAdded = true;
        }
    }
}
