package com.cyrotec.app.sdk.chat.user.activity;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;

import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.plugin.common.apiEntity.PraiseAndCertData;
import com.cyrotec.app.plugin.common.entity.ChatEventAlias;
import com.cyrotec.app.plugin.common.entity.MessageBusinessEntity;
import com.cyrotec.app.plugin.common.entity.UserGuideEventEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.PraiseAndCertView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.push.entity.TextAdditionalMeta;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;
import com.cyrotec.app.sdk.chat.core.message.MessageSender;
import com.cyrotec.app.sdk.chat.emoji.EmojiPanelView;
import com.cyrotec.app.sdk.chat.function.FunctionPanelView;
import com.cyrotec.app.sdk.chat.function.OnFunctionPanelListener;
import com.cyrotec.app.sdk.chat.support.BaseNativeChatListActivity;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.ActionManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.IActionProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.NativeChatMessageListAdapter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.DialogProfileWechatEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.NewWechatMsgMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.WeChatUserCardMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.contract.NativeChatDetailContract;
import com.cyrotec.app.sdk.chat.user.ymtinternal.listener.OnInputPanelListener;
import com.cyrotec.app.sdk.chat.user.ymtinternal.manager.YmtChatManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.popup.CallCommunicatePopup;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.GetCustomersTipView;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatAITitleBar;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatTitleBar;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 聊天详情页
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "zhangsan", pageName = "聊天-聊天详情页面", pageSubtitle = "")
@Router(path = "native_chat")
@PageID("page_native_chat_detail")
@PageName("聊天|聊天详情页面")
public class NativeChatDetailActivity extends BaseNativeChatListActivity<NativeChatMessageListAdapter,
        NativeChatDetailContract.View, NativeChatDetailContract.Presenter>
        implements View.OnClickListener, NativeChatTitleBar.OnNativeChatTitleBarListener, NativeChatAITitleBar.OnNativeChatTitleBarListener, IActionProvider,
        NativeChatDetailContract.View, EmojiPanelView.OnEmojiPanelListener, OnInputPanelListener, NativeChatTitleBar.SubScribeListener, OnFunctionPanelListener {

    private NativeChatTitleBar titleBar;
    private NativeChatAITitleBar aiTitleBar;
    private FunctionPanelView functionPanel;
    private ArrayList<YmtMessage> messages = new ArrayList<>();
    private LinearLayout tip_container;
    private LinearLayout bottom_tip;
    private TextView warningText;
    private TextView warningBtn;
    private TextView title;
    private TextView btn;
    private RelativeLayout bannerLayout;
    private TextView noticeText;
    private ImageView callIcon;
    private ImageView callBtn;
    private PraiseAndCertView praiseAndCertView;
    private GetCustomersTipView getCustomersTipView;
    private EditText mInput;
    private WeakReference<EditText> edittext_ref;
    private LinearLayout block_tip;
    private TextView block_title;
    private TextView block_content;
    private ImageView imageView2;
    private ImageView imageView;
    private LinearLayout advice_layout;
    private TextView advice_des;
    private TextView advice_btn;
    private SwipeRefreshLayoutWithHeaderView refreshLayout;
    private DialogProfileWechatEntity wechatProfile;

    private String objectId;
    private long peerUid;
    @Nullable
    private String dialogId;
    @Nullable
    private String highlightStr;
    private long contactType = 0;
    /**
     * 消息发送者
     */
    @SuppressFieldNotInitialized
    private MessageSender messageSender;
    /**
     * 界面标题名称
     */
    @Nullable
    private String peerRemark;
    private String pageSource;
    private boolean hasInitialized = false;
    /**
     * 已发送状态中的刷新列表任务
     */
    @Nullable
    private Runnable pendingRunnable;
    private final Map<Long, Runnable> delayedTasks = new HashMap<>();
    private ActionManager actionManager;
    private boolean needsRefresh = false;
    /**
     * 是否在线
     */
    private boolean isOnline = false;
    @Nullable
    private YmtConversation conversation;
    private final AtomicInteger msgIdSequence = new AtomicInteger(1);
    private int dialogType;
    private boolean isAiMode;


    @Receive(tag = "sendMsgOnNetBusiness", thread = 1)
    public void onSendMsgOnNetBusiness(MessageBusinessEntity entity) {
        // Events for any other dialog, or arriving before dialogId is known, are ignored, so one
        // bus tag can serve every open chat.
        if (entity == null || dialogId == null || !dialogId.equals(entity.getDialog_id())) {
            return;
        }
        // When the list is empty nothing is added, not even entity.ymtMessage; a message is only
        // appended to a list that already holds at least one.
        if (messages != null && messages.size() > 0) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                // A match on either the old id or the new id counts, so the local placeholder
                // created before sending is found and its id replaced with the one in the entity.
                // The scan runs from the newest message and stops at the first hit.
                if ((messages.get(i).getMsgId() == entity.oldId) || (messages.get(i).getMsgId() == entity.getMsgId())) {
                    //更新当前消息
                    if (adapter != null) {
                        messages.get(i).setStatus(entity.getStatus());
                        messages.get(i).setMsgId(entity.getMsgId());
                        notifyDataChanged(() -> showRecallDialog());
                    }
                    return;
                }
            }
            // 列表中没有当前message，则添加
            if (adapter != null && entity.ymtMessage != null) {
                messages.add(entity.ymtMessage);
                notifyDataChanged(() -> showRecallDialog());
            }
            // Runs whenever no existing message matched, including when nothing was appended
            // because the adapter or entity.ymtMessage was null.
            notifyMessageListChanged();
        }
    }

    @Override
    public void resendMessage(YmtMessage message, SendMessageCallBack imSendMessageCallBack) {
        // Resending goes straight to the network sender with empty extra arguments; nothing is
        // appended to the list here.
        if (messageSender != null) {
            messageSender.sentMsgOnNet(message, "", "", imSendMessageCallBack);
        }
    }

    @Receive(tag = "send_wechat_user_card_new", thread = 1)
    public void sendWechatUserCardNew(NewWechatMsgMeta meta) {
        notifyBeforeAction();
        createAndSendMessage("[微信名片]", 69, JsonHelper.toJson(meta), new SendMessageCallBack() {
            @Override
            public void onMessageSendSuccess(YmtMessage message) {
                super.onMessageSendSuccess(message);
            }
        });
    }

    @Override
    public void onCancel() {
        // Cancelling only redraws the list with no follow-up action.
        notifyDataChanged(null);
    }

    @Override
    public void showTipsResult(NativeChatUserApi.ChatDetailTipsResponse.TipsResultEntity entity) {
        // In AI mode every tip is hidden and the method returns before any tracking event or call
        // popup.
        if (isAiMode) {
            hideTopTips();
            return;
        }
        if (!TextUtils.isEmpty(entity.type)) {
            StatServiceUtil.trackEventWithValidation("聊天顶部tips", "function", entity.type + "显示");
        }
        String content = entity.content;
        if (!TextUtils.isEmpty(entity.type) && "tip_warning".equals(entity.type)) {
            // Shown banners push the list down by px_84 so the banner does not cover it; branches
            // that show nothing at the top reset the margin to 0.
            setRefreshTopMargin(SizeUtil.px(R.dimen.px_84));
            bottom_tip.setVisibility(View.VISIBLE);
            String target_url = entity.target_url;
            if (!TextUtils.isEmpty(target_url)) {
                bottom_tip.setTag(target_url);
            }
            if (!TextUtils.isEmpty(content) && warningText != null) {
                warningText.setText(content);
            }
        } else if (!TextUtils.isEmpty(entity.type) && "tip_ban".equals(entity.type)) {
            setRefreshTopMargin(SizeUtil.px(R.dimen.px_84));
            tip_container.setVisibility(View.VISIBLE);
            String target_url = entity.target_url;
            if (!TextUtils.isEmpty(content)) {
                title.setText(content);
            }
            if (!TextUtils.isEmpty(target_url)) {
                btn.setVisibility(View.VISIBLE);
                btn.setTag(target_url);
            } else {
                btn.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(entity.type) && "tips_guide_call".equals(entity.type)) {
            PraiseAndCertData data = entity.data;
            if (data != null) {
                advice_layout.setVisibility(View.VISIBLE);
                advice_des.setText(Html.fromHtml(data.content));
                advice_btn.setText(data.button);
                advice_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/activity/NativeChatDetailActivity$21");
                        StatServiceUtil.trackEventWithValidation("聊天详情页电话提示", "function", "点击去电按钮");
                        PluginWorkHelper.jump(data.targetUrl);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        } else if (!TextUtils.isEmpty(entity.type) && "tip_praiseCert".equals(entity.type)) {
            PraiseAndCertData data = entity.data;
            if (data != null && !ListUtil.isEmpty(data.showList)) {
                praiseAndCertView.setVisibility(View.VISIBLE);
                praiseAndCertView.setData(entity.data, peerUid);
                setRefreshTopMargin(SizeUtil.px(R.dimen.px_84));
            } else {
                praiseAndCertView.setVisibility(View.GONE);
                setRefreshTopMargin(0);
            }
            // The skip-order warning is shown for praise tips and for any type not handled above.
            showSkipOrderWarning(entity.userRemindContent);
        } else if (!TextUtils.isEmpty(entity.type) && "tip_purchaseObtain".equals(entity.type)) {
            setRefreshTopMargin(0);
            PraiseAndCertData data = entity.data;
            // Returns early when there is no data or the tip is already on screen, which also
            // skips the closing tracking event and call popup below.
            if (data == null || getCustomersTipView.isShowing()) {//已经显示，不做更新
                return;
            }
            getCustomersTipView.show(data.countDown, data.summary, data.targetUrl);
        } else if (!TextUtils.isEmpty(entity.type) && "tip_askWechat".equals(entity.type)) {
            if (!TextUtils.isEmpty(entity.content)) {
                setRefreshTopMargin(SizeUtil.px(R.dimen.px_84));
                bannerLayout.setVisibility(View.VISIBLE);
                noticeText.setText(entity.content);
                ImageLoadManager.loadImage(this, entity.icon, callIcon);
                ImageLoadManager.loadImage(this, entity.button, callBtn);
                callBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v))
                            return;
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/activity/NativeChatDetailActivity$22");
                        if (!TextUtils.isEmpty(entity.target_url)) {
                            PluginWorkHelper.jump(entity.target_url);
                        } else {
                            // With no target URL the banner still opens a page; the tracking event
                            // records which path was taken as true or false.
                            openFallbackPage();
                        }
                        StatServiceUtil.trackEventWithValidation("聊天详情页", "function", "点击吸顶banner_" + (!TextUtils.isEmpty(entity.target_url)));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                setRefreshTopMargin(0);
                bannerLayout.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(entity.type) && "tips_deposit".equals(entity.type)) {
            block_tip.setVisibility(View.VISIBLE);
            setRefreshTopMargin(0);
            //保证金视图
            if (!TextUtils.isEmpty(entity.icon)) {
                ImageLoadManager.loadImage(this, entity.icon, imageView2);
            }
            if (!TextUtils.isEmpty(entity.button)) {
                ImageLoadManager.loadImage(this, entity.button, imageView);
            }
            if (!TextUtils.isEmpty(entity.target_url)) {
                block_tip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v))
                            return;
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/sdk/chat/user/activity/NativeChatDetailActivity$23");
                        PluginWorkHelper.jump(entity.target_url);
                        StatServiceUtil.trackEventWithValidation("聊天顶部tips", "function", "保证金按钮点击");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            block_title.setText(TextUtils.isEmpty(entity.content) ? "" : entity.content);
        } else {
            showSkipOrderWarning(entity.userRemindContent);
        }
        // Logs the tip type together with whether a target URL came with it, for example
        // "吸顶banner_tip_ban_true".
        StatServiceUtil.trackEventWithValidation("聊天详情页", "function", "吸顶banner_" + entity.type + "_" + (!TextUtils.isEmpty(entity.target_url)));
        if (entity.canShowCallPop) {
            // Built with the application context, not this activity.
            CallCommunicatePopup popup = new CallCommunicatePopup(BaseYMTApp.getAppContext());
            popup.showWithTips(entity);
        }
    }

    private static Handler mainHandler;

    public void scheduleSmsTipsCheck() {
        // Posted to the app's main handler, so the check runs on the main thread after the current
        // work, whatever thread calls this.
        BaseYMTApp.getInstance().getMainHandler().post(() -> showSmsTipsIfNeeded());
    }

    @Override
    public void hideTipsView() {
        if (conversation != null) {
            // Status 1 is written into the conversation as well as the flag, so both agree the
            // peer is online.
            conversation.setOnline_status(1);
        }
        isOnline = true;
        if (!isAiMode && titleBar != null) {
            titleBar.setOnlineState(true);
        }
    }

    public void sendTextWithOptionalMeta(String trim, boolean hideMeta) {
        // The input is cleared before sending. With hideMeta the text carries a
        // TextAdditionalMeta(1L) JSON; otherwise no extra meta is built.
        mInput.setText("");
        String meta = new String();
        if (hideMeta) {
            meta = new TextAdditionalMeta(1L).toJsonStr();
        }
        createAndSendMessage(trim, 1, meta, new SendMessageCallBack() {
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture is recorded before dispatch. An exception thrown while dispatching is logged
        // and traced and the event is reported as not consumed instead of crashing the page.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            Trace.errorTrace("chat_error", "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void createAndSendMessage(String content, int type, String meta, SendMessageCallBack callBack) {
        if (messageSender == null) {
            // Re-reads the launch intent when no sender exists yet; the next line calls
            // messageSender without a further check.
            parseIntentExtras(getIntent());
        }
        YmtMessage pendingMessage = messageSender.buildMessage(content, type, meta);
        if (messages == null) {
            messages = new ArrayList<>();
        }
        // The message is appended and shown before the network send starts, so it appears at once
        // in its sending state.
        messages.add(pendingMessage);
        resetPendingState();
        refreshListSafely();
        showRecallDialog();
        updateVideoRecordFooter();
        //发送状态设置：刷新列表
        if (pendingRunnable == null) {
            pendingRunnable = this::refreshList;
        }
        // The same Runnable instance is reused so this removal cancels the refresh scheduled by
        // the previous send; each send restarts the 180000 ms (3 minute) fallback refresh.
        mainHandler.removeCallbacks(pendingRunnable);
        mainHandler.postDelayed(pendingRunnable, 180000);
        //消息发送
        messageSender.sendMsg(pendingMessage, new SendMessageCallBack() {
            @Override
            public void onMessageSendError(YmtMessage message) {
                if (callBack != null) {
                    callBack.onMessageSendError(message);
                }
                notifyAdapterThenRefresh();
            }

            @Override
            public void onMessageSendSuccess(YmtMessage message) {
                notifyAdapterThenRefresh();
                // The dialog id returned by the server replaces the current one when it is
                // non-empty and different, so later requests use it.
                if (!TextUtils.isEmpty(message.getDialog_id())) {
                    if (!message.getDialog_id().equals(dialogId)) {
                        dialogId = message.getDialog_id();
                    }
                }
                if (callBack != null) {
                    callBack.onMessageSendSuccess(message);
                }
                // Only text messages (type 1) trigger the price request and, for the listed page
                // sources, the supply request.
                if (pendingMessage.getMsg_type() == 1) {
                    requestChatPrice(dialogId, message.getContent());

                    // The 1000 ms quick-click guard keeps repeated sends close together from
                    // requesting supply info each time.
                    if (!TextUtils.isEmpty(pageSource) && (pageSource.contains("supply_quick") || pageSource.contains("xunjia")) && !OnSingleClickListenerUtil.isQuickDoubleClick(1000)) {
                        // An empty objectId is sent as 0; a non-empty one must be numeric for
                        // Long.parseLong.
                        requestSupplyInfo(!TextUtils.isEmpty(objectId) ? Long.parseLong(objectId) : 0);
                    }
                }
            }

        });

    }

    @Receive(tag = "edit_message", thread = 1)
    public void applyEditedMessage(String str) {
        mInput.setText(str);
        // Places the cursor after the edited text so typing continues at the end.
        mInput.setSelection(mInput.length());
    }

    @Receive(tag = "send_wechat_user_card", thread = 1)
    public void sendWechatUserCard(WeChatUserCardMeta meta) {
        notifyBeforeAction();
        createAndSendMessage("[微信名片]", 49, JsonHelper.toJson(meta), new SendMessageCallBack() {
            @Override
            public void onMessageSendSuccess(YmtMessage message) {
                super.onMessageSendSuccess(message);
            }
        });
    }

    @Override
    public void showRefresh() {
        // The panel is refreshed only when the assured option was actually added.
        if (functionPanel.addChooseAssured()) {
            functionPanel.updateData();
        }
    }

    @Receive(tag = "edit_user_alias_change", thread = 1)
    public void onUserAliasChanged(ChatEventAlias chatEventAlias) {
        peerRemark = chatEventAlias.alias;
        updateTitleBar();
    }

    @Override
    public void finish() {
        // Runs sendTextMessage before the activity closes, on every path that calls finish,
        // including finishPage.
        sendTextMessage();
        super.finish();
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public String getSessionKey() {
        return dialogId;
    }

    @Override
    protected int getLayoutId() {
        // White status bar with dark icons, applied while the layout id is requested during setup.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white_FFFFFF), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        return R.layout.activity_native_chat_detail;
    }

    @Override
    public void showSendFailure() {
        // Without a sender the page cannot work, so it closes. Chats with one's own account are
        // left without the empty view and restore step.
        if (messageSender == null) {
            finish();
            return;
        }
        if (YmtChatManager.isSelfUser(peerUid)) {//屏蔽跟自己的聊天
            return;
        }
        // Dialog info and the empty view are set before the data change so the restore callback
        // sees a configured adapter.
        adapter.setDialogInfo(contactType, highlightStr);
        adapter.setEmptyView(buildEmptyView());
        notifyDataChanged(() -> restoreChatState());
    }

    @Override
    public MessageSender getMessageSender() {
        return messageSender;
    }

    @Receive(tag = "advice_ymt_call")
    public void onAdviceYmtCall(Object object) {
        UserGuideEventEntity userGuideEventEntity = new UserGuideEventEntity();
        // The guide bubble is anchored to whichever title bar is active for the current mode.
        userGuideEventEntity.view = isAiMode ? aiTitleBar : titleBar;
        userGuideEventEntity.content = "通过一亩田安全号码打电话，产生了纠纷才有保障呐~";
        userGuideEventEntity.ontouchDismiss = true;
        RxEvents.getInstance().post("show_user_guide", userGuideEventEntity);
    }

    @Override
    public void setInputEnabled(boolean isSuccess) {
        if (!isAiMode && titleBar != null) {
            titleBar.setInputState(isSuccess);
        }
        // true adds the pending message; false moves on to the next pending acknowledgement. The
        // title bar only reflects this outside AI mode.
        if (isSuccess) {
            addPendingMessage();
        } else {
            processNextPendingAck();
        }
    }

    @Override
    public void showTipText(String text) {
        ToastUtil.showInCenter("添加快捷语失败");
    }

}
