package com.cyrotec.app.sdk.chat.user.activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.ChatToolsEntity;
import com.cyrotec.app.plugin.common.apiEntity.KaiDanBaoCardEntity;
import com.cyrotec.app.plugin.common.apiEntity.KandanbaoTipsEntity;
import com.cyrotec.app.plugin.common.util.DistrictPopupUtil;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.HeaderTipView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;
import com.cyrotec.app.sdk.chat.core.message.MessageSender;
import com.cyrotec.app.sdk.chat.emoji.EmojiPanelView;
import com.cyrotec.app.sdk.chat.function.FunctionPanelView;
import com.cyrotec.app.sdk.chat.function.OnFunctionPanelListener;
import com.cyrotec.app.sdk.chat.support.BaseNativeChatListActivity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.YmtUserChatHolder;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.ActionManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.AssuredAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.CallAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.CameraAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.ChatEvaluationAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.DefaultAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.IActionProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.LocationAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.NeedWeChatAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.PayAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.PhraseAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.SMSAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.SupplyAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.TakePhotoAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.WeChatAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.YmtActionFactory;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.NativeChatMessageListAdapter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.PhraseAdapter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.ChatAlbumEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.UserInfoEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.contract.NativeChatDetailContract;
import com.cyrotec.app.sdk.chat.user.ymtinternal.listener.OnInputPanelListener;
import com.cyrotec.app.sdk.chat.user.ymtinternal.manager.YmtChatManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatAITitleBar;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatRecyclerVIew;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatTitleBar;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 聊天详情页面
 */
@NBSInstrumented
@PageID("page_native_chat_detail")
@PageInfo(business = "jishi", owner = "chatowner", pageName = "聊天-聊天详情页面", pageSubtitle = "")
@PageName("聊天|聊天详情页面")
@Router(path = "native_chat")
public class NativeChatDetailActivity extends BaseNativeChatListActivity<NativeChatMessageListAdapter, NativeChatDetailContract.View, NativeChatDetailContract.Presenter> implements
        View.OnClickListener, NativeChatTitleBar.OnNativeChatTitleBarListener, NativeChatAITitleBar.OnNativeChatTitleBarListener, IActionProvider, NativeChatDetailContract.View, EmojiPanelView.OnEmojiPanelListener, OnInputPanelListener, NativeChatTitleBar.SubScribeListener, OnFunctionPanelListener {
    public static final int REQUEST_CHAT_DETAIL = 109;

    @Nullable
    private String chatId;
    private ViewPager viewPager;
    private NativeChatTitleBar titleBar;
    private NativeChatAITitleBar aiTitleBar;
    private FunctionPanelView functionPanel;
    private boolean isAiMode;
    private MMKV kvStore;
    private boolean hasPendingId;
    private long pendingId;
    private LinearLayout panelContainer;
    @SuppressFieldNotInitialized
    private MessageSender messageSender;
    private String smsIconUrl;
    private String needWechatIconUrl;
    private EditText inputEditText;
    private ImageButton actionImageButton;
    private View inputAreaView;
    private EmojiPanelView emojiPanel;
    private ActionManager actionManager;
    private HeaderTipView headerTipView;
    private SwipeRefreshLayoutWithHeaderView refreshLayout;
    private NativeChatRecyclerVIew recyclerView;
    @Nullable
    private PhraseAdapter phraseAdapter;
    @Nullable
    private String dialogId;
    @Nullable
    private YmtConversation conversation;
    private long peerUid;
    private ImageView emojiToggle;
    private int chatType;
    private ArrayList<YmtMessage> messages = new ArrayList<>();
    private boolean audioSwitchOn = true;
    private KandanbaoTipsEntity kaiDanBaoTips = null;
    private long kaiDanBaoRemindId = 0L;
    private boolean contentVisible = false;
    private boolean needsRefresh = false;
    private boolean bottomPanelVisible = false;

    private void setRefreshTopMargin(int margin) {
        if (refreshLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
            // setLayoutParams is skipped when the margin is unchanged, which avoids a needless
            // relayout. The parent must be a RelativeLayout, otherwise the cast throws.
            if (layoutParams.topMargin != margin) {
                layoutParams.setMargins(0, margin, 0, 0);
                refreshLayout.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 按工具类型注册对应的功能动作
     */
    private void registerToolAction(String toolType, ChatToolsEntity.Tools tools) {
        switch (toolType) {
            case "WeChat":
                // WeChat is registered only once. The card is refreshed only when addWechatCard
                // reports a change.
                if (actionManager.getAction(WeChatAction.class) == null) {
                    actionManager.addAction(YmtActionFactory.getInstance().createAction(WeChatAction.class, tools, this));
                    if (functionPanel.addWechatCard()) {
                        functionPanel.updateData();
                    }
                }
                break;
            case "SendPaymentOrder":
                // Pay and goods actions use replaceAction, so registering them again swaps the
                // action instead of adding a second one. The other cases call addAction every time
                // this method runs.
                actionManager.replaceAction(YmtActionFactory.getInstance().createAction(PayAction.class, tools, this), PayAction.class);
                break;
            case "SendChatPhrase":
                actionManager.addAction(YmtActionFactory.getInstance().createAction(PhraseAction.class, tools, this));
                break;
            case "Sms":
                actionManager.addAction(YmtActionFactory.getInstance().createAction(SMSAction.class, tools, this));
                smsIconUrl = tools.iconTargetUrl;
                if (functionPanel.addSMSCard()) {
                    functionPanel.updateData();
                }
                break;
            case "Call":
                actionManager.addAction(YmtActionFactory.getInstance().createAction(CallAction.class, tools, this));
                break;
            case "Album":
                actionManager.addAction(YmtActionFactory.getInstance().createAction(TakePhotoAction.class, tools, this));
                break;
            case "Shoot":
                actionManager.addAction(YmtActionFactory.getInstance().createAction(CameraAction.class, tools, this));
                break;
            case "SendAssuredPay":
                actionManager.addAction(YmtActionFactory.getInstance().createAction(AssuredAction.class, tools, this));
                break;
            case "Evaluate":
                actionManager.addAction(YmtActionFactory.getInstance().createAction(ChatEvaluationAction.class, tools, this));
                break;
            case "NeedWeChat":
                actionManager.addAction(YmtActionFactory.getInstance().createAction(NeedWeChatAction.class, tools, this));
                needWechatIconUrl = tools.iconTargetUrl;
                // This exposure event is tracked on every registration of NeedWeChat, not only the
                // first.
                StatServiceUtil.trackEvent("要微信名片", "function", "入口曝光");
                if (functionPanel.addNeedWechatCard()) {
                    functionPanel.updateData();
                }
                break;
            case "Location":
                actionManager.addAction(YmtActionFactory.getInstance().createAction(LocationAction.class, tools, this));
                break;
            case "SendGoods":
                actionManager.replaceAction(YmtActionFactory.getInstance().createAction(SupplyAction.class, tools, this), SupplyAction.class);
                break;
            // Any tool type not listed above gets a DefaultAction built from the same tools
            // entity.
            default:
                actionManager.addAction(YmtActionFactory.getInstance().createAction(DefaultAction.class, tools, this));
                break;
        }
    }

    private boolean handleWebuyRequest() {
        DistrictPopupUtil.getInstance().handlerWebuyRequest(0L, 0L, 0L, peerUid, this::markNeedRefresh);
        // Always returns false. Any refresh happens through markNeedRefresh once the popup flow
        // calls back.
        return false;
    }

    /**
     * 更新消息状态
     */
    private void updateMessageStatus(int newStatus, int originStatusCode, int msgId) {
        if (((NativeChatMessageListAdapter) adapter).getMessageList() == null || ((NativeChatMessageListAdapter) adapter).getMessageList().size() == 0)
            return;
        // Scans backwards and stops at the first match, so at most one message changes per call.
        // Only messages of type 35 are considered.
        for (int i = ((NativeChatMessageListAdapter) adapter).getMessageList().size() - 1; i >= 0; i--) {
            YmtMessage msg = (YmtMessage) ((NativeChatMessageListAdapter) adapter).getMessageList().get(i);
            if (msg.getMsg_type() == 35)
                if (msg.getMsgId() == msgId && msg.getStatus() == originStatusCode) {
                    msg.setStatus(newStatus);
                    setUnreadCount(i);
                    // Only status 3 is written to storage, and the write runs on the io scheduler
                    // to keep it off the calling thread. Other statuses change only the in-memory
                    // list.
                    if (newStatus == 3)
                        Observable.fromCallable(() -> {
                            return persistMessageStatus(msg, newStatus);
                        }).subscribeOn(Schedulers.io()).subscribe();
                    return;
                }
        }
    }

    public static Intent createChatIntent(Context context, String uid, String friendType,
                                          String userName, String iconUrl,
                                          String serviceSource, String objectId) {

        // The stat event records the raw serviceSource, before it is normalized below.
        StatServiceUtil.trackEventFullCompat("message_entry", "from", serviceSource, objectId, null);
        Intent intent;
        if (YmtUserChatHolder.getInstance().getAppProvider() != null) {
            intent = YmtPluginActivity.newIntent2(NativeChatDetailActivity.class);
        } else {
            intent = YmtPluginActivity.newIntent2(NativeChatDetailActivity.class);
        }
        intent.putExtra("peer_uid", uid);
        intent.putExtra("peer_type", friendType);
        intent.putExtra("object_id", objectId);
        intent.putExtra("peer_name", userName);
        intent.putExtra("peer_icon_url", iconUrl);
        // 将带后缀的业务来源归一为已注册的类型
        if (serviceSource != null) {
            // Collapses suffixed sources to their registered prefix. For example,
            // "business_seller_no_product_x" becomes "business_seller_no_product". A null source
            // is left as null, and any other value passes through unchanged.
            serviceSource = serviceSource.startsWith("business_purchaser_have_product") ? "business_purchaser_have_product" : serviceSource.startsWith("business_purchaser_no_product") ? "business_purchaser_no_product" : serviceSource.startsWith("business_seller_have_product") ? "business_seller_have_product" : serviceSource.startsWith("business_seller_no_product") ? "business_seller_no_product" : serviceSource;
        }
        // The unknown-source toast appears only in debug builds. Release builds pass the value
        // through silently.
        if (!YmtChatManager.allowedPageTypes.contains(serviceSource) && BaseYMTApp.getInstance().isDebugMode()) {
            ToastUtil.show("未知的SERVICE_SOURCE类型:\"" + serviceSource + "\",请在YmtChatManager中注册并告知后端IM责任人");
        }
        intent.putExtra("service_source", serviceSource);
        return intent;
    }

    /**
     * 重置状态并刷新
     */
    private void resetAndRefresh() {
        refreshListSafely();
        showRecallDialog();
    }

    /**
     * 根据当前对话对象类型，展示不同的标题栏，并将本页面数据依据当前标题栏的类型进行设置
     */
    private void updateTitleBar2() {
        // Exactly one title bar is visible at a time. Only the visible bar gets the listeners and
        // initData.
        isAiMode = isAiUser(peerUid);
        if (titleBar != null) {
            titleBar.setVisibility(isAiMode ? View.GONE : View.VISIBLE);
        }

        if (aiTitleBar != null) {
            aiTitleBar.setVisibility(isAiMode ? View.VISIBLE : View.GONE);
        }

        // Panels are hidden on every title-bar switch, before the active bar is initialized.
        hideAllPanels2();
        if (isAiMode) {
            if (aiTitleBar != null) {
                aiTitleBar.setOnNativeChatTitleBarListener(this);
                aiTitleBar.initData(chatId, peerUid);
            }
        } else {
            if (titleBar != null) {
                titleBar.setOnNativeChatTitleBarListener(this);
                titleBar.setSubScribeListener(this);
                titleBar.initData(chatId, peerUid, dialogId);
            }
        }
    }

    /**
     * 发送开单无忧卡片
     */
    private void sendKaiDanBaoCard() {
        // A supplyId of 0 is sent when there are no tips or the tips carry a non-positive supply
        // id.
        long supplyId = 0L;
        if (kaiDanBaoTips != null && kaiDanBaoTips.supplyId > 0L) {
            supplyId = kaiDanBaoTips.supplyId;
        }
        // The tips are cleared before the request is made, so a later call cannot reuse the same
        // supplyId even if this request fails.
        kaiDanBaoTips = null;
        API.fetch(new UserInfoApi.getKaiDanBaoCardRequest(supplyId), new APICallback<UserInfoApi.getKaiDanBaoCardResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.getKaiDanBaoCardResponse response) {
                if (response.data != null) {
                    notifyBeforeAction();
                    KaiDanBaoCardEntity data = response.data;
                    // Both card kinds are sent as message type 56, with the whole entity
                    // serialized as JSON in the payload.
                    createAndSendMessage(data.imContent, 56, JsonHelper.toJson3(data), new SendMessageCallBack() {
                        @Override
                        public void onMessageSendSuccess(YmtMessage message) {
                            super.onMessageSendSuccess(message);
                        }
                    });
                }
            }
        }, YMTSupportApp.getInstance().getCurrentPageName());
    }

    private void scrollToListEnd(ArrayList list) {
        recyclerView.scrollToPosition(list.size());
    }

    /**
     * 发送开单无忧提醒卡片
     */
    private void sendKaiDanBaoRemind() {
        API.fetch(new UserInfoApi.getKaiDanBaoRemindRequest(kaiDanBaoRemindId), new APICallback<UserInfoApi.getKaiDanBaoCardResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.getKaiDanBaoCardResponse response) {
                if (response.data != null) {
                    notifyBeforeAction();
                    KaiDanBaoCardEntity data = response.data;
                    createAndSendMessage(data.imContent, 56, JsonHelper.toJson3(data), new SendMessageCallBack() {
                        @Override
                        public void onMessageSendSuccess(YmtMessage message) {
                            super.onMessageSendSuccess(message);
                        }
                    });
                    // The remind id is reset only after a card arrives. If the response has no
                    // data, the id is kept and sent again on the next call.
                    kaiDanBaoRemindId = 0L;
                }
            }
        }, YMTSupportApp.getInstance().getCurrentPageName());
    }

    private void restoreChatState() {
        clearPendingState();
        // Official accounts, and users who still need to bind a phone, lose the pay action and the
        // create-order entry.
        if (YmtChatManager.getInstance().containsOfficialId(peerUid)
                || UserInfoManager.getInstance().needsPhoneBind()) {
            updateToolsForAction(PayAction.class);
            functionPanel.removeCreateOrder();
        }

        if (conversation != null) {
            if (!TextUtils.isEmpty(conversation.getDraft())) {
                inputEditText.setText(conversation.getDraft());
            }
        }

        // The preference key is built from dialogId, so the audio/text choice is stored per
        // dialog. It defaults to true.
        audioSwitchOn = YmtPluginApp.getPluginPrefrs().getBool(dialogId + "_isTextType", true);
        loadLocalMessages();
        try {
            // History is loaded only when a positive pending id was provided. Any exception is
            // logged so the screen still finishes restoring.
            if (hasPendingId && pendingId > 0) {
                mPresenter.loadHistory(peerUid, pendingId);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            e.printStackTrace();
        }
    }

    /**
     * 显示面板容器
     */
    private void showPanelContainer() {
        if (panelContainer != null) {
            panelContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 相册提示每天最多展示 maxShowNumber 次，返回本次是否展示
     */
    private boolean shouldShowAlbumHint(final String from, final int maxShowNumber) {
        long customerId = UserInfoManager.getInstance().getCustomerId();
        String strInfo = kvStore.decodeString("chat_evaluation_album_hint_" + customerId + "_" + from);
        ChatAlbumEntity chatAlbumEntity = new Gson().fromJson(strInfo, new TypeToken<ChatAlbumEntity>() {
        }.getType());
        String todayTime = chatAlbumEntity != null ? chatAlbumEntity.getTodayTime() : "";
        String currentTime = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        if (currentTime.equals(todayTime)) {
            // Worked example: a stored count of 2 for today with maxShowNumber 3 is written back
            // as 3 and returns true. The next call sees 3 < 3 fail and returns false until the
            // date changes.
            AtomicInteger atomicInteger = new AtomicInteger(chatAlbumEntity != null ? chatAlbumEntity.getShowNumber() : 0);
            if (atomicInteger.get() < maxShowNumber) {
                atomicInteger.getAndIncrement();
                ChatAlbumEntity newEntity = new ChatAlbumEntity();
                newEntity.setTodayTime(currentTime);
                newEntity.setShowNumber(atomicInteger.get());
                kvStore.encode("chat_evaluation_album_hint_" + customerId + "_" + from, JsonHelper.toJson3(newEntity));
                return true;
            }
            return false;
        }
        // The first call on a new day, or with no stored record, always shows the hint and records
        // a count of 1. This branch does not compare against maxShowNumber.
        AtomicInteger atomicInteger = new AtomicInteger(0);
        atomicInteger.getAndIncrement();
        ChatAlbumEntity newEntity = new ChatAlbumEntity();
        newEntity.setTodayTime(currentTime);
        newEntity.setShowNumber(atomicInteger.get());
        kvStore.encode("chat_evaluation_album_hint_" + customerId + "_" + from, JsonHelper.toJson3(newEntity));
        return true;
    }

    private void reloadMessages(long startMsgId) {
        removeMessageById(startMsgId, true);
    }

    private void handleEmojiToggleClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // The WeChat purchase check runs before anything else. onClickEventExit must be called on
        // every return path to balance onClickEventEnter.
        if (needsWechatPurchase()) {
            jumpToBottomPopup();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        // ADJUST_RESIZE lets the keyboard resize the window instead of covering the input area.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (contentVisible) hideQuickPanel();
        if (emojiPanel.isEmojiViewShowing()) hideEmojiPanel();
        if (bottomPanelVisible) hideShortcutPanel();
        // This runs 100 ms later, after the panels above have been hidden.
        inputEditText.postDelayed(() -> showRecallDialog(), 100L);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void handleSendClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (needsWechatPurchase()) {
            jumpToBottomPopup();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        // The click is tracked even when the input is empty.
        StatServiceUtil.trackEventFullCompat("native_chat_page", "click", "send_text", "", "");

        // Input is trimmed, so whitespace-only text shows the toast and nothing is sent.
        if (!TextUtils.isEmpty(inputEditText.getText().toString().trim())) {
            sendInputText(inputEditText.getText().toString().trim(), true);
            updateRecentMessagesWithText("autoreply_lead");
        } else {
            ToastUtil.show("消息不能为空");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void handleRefreshClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        slideViewAside();
        refreshLayout.startRefresh();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Nullable
    private UserInfoEntity getCurrentUserInfo() {
        if (isAiMode) {
            // Returns user info from whichever title bar matches the current mode. Returns null
            // when that bar is absent.
            return aiTitleBar != null ? aiTitleBar.getUserInfo() : null;
        }
        return titleBar != null ? titleBar.getUserInfo() : null;
    }

    private void markMessageFailed(YmtMessage loadingMessage) {
        // Status 3 is the same value that updateMessageStatus writes to storage.
        loadingMessage.setStatus(3);
        if (adapter != null) {
            this.notifyAdapterChanged(null);
        }
    }

    /**
     * 显示表情面板
     */
    private void showEmojiPanel() {
        emojiPanel.setVisibility(View.VISIBLE);
        emojiPanel.showEmojiView();
        enableInput();
        emojiToggle.setImageResource(2131232065);
    }

    /**
     * 最后一条自己发出的消息状态为100且距上次提示超过12小时时，请求短信提醒
     */
    private void checkSmsTips() {
        if (messages != null && !ListUtil.isEmpty(messages)) {
            long lastTipTime = kvStore.getLong("message_sms_tips_key_" + UserInfoManager.getInstance().getCustomerId() + "-" + peerUid, 0L);
            // 43200000 ms is 12 hours. The timestamp is written before the request is made, so a
            // request fails or not, it goes out at most once per 12 hours for each customer and
            // peer pair.
            if (System.currentTimeMillis() - lastTipTime > 43200000L) {
                // Only the last element of `messages` is checked. An earlier unanswered message of
                // mine does not trigger the request.
                YmtMessage lastMessage = messages.get(messages.size() - 1);
                if (lastMessage.isIs_mine() && lastMessage.getStatus() == 100 && mPresenter != null) {
                    kvStore.putLong("message_sms_tips_key_" + UserInfoManager.getInstance().getCustomerId() + "-" + peerUid, System.currentTimeMillis());
                    mPresenter.requestSmsTips(peerUid);
                }
            }
        }
    }
}
