package com.cyrotec.app.sdk.chat.user.activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.ui.popup.CallEvaluationPopUpBuild;
import com.cyrotec.app.plugin.common.view.HeaderTipView;
import com.cyrotec.app.plugin.common.view.PraiseAndCertView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.push.controllers.ChatDatabaseController;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.push.ymtpush.YmtPushClientLocalManager;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.emoji.EmojiPanelView;
import com.cyrotec.app.sdk.chat.emoji.EmojiUtils;
import com.cyrotec.app.sdk.chat.function.FunctionPanelView;
import com.cyrotec.app.sdk.chat.function.OnFunctionPanelListener;
import com.cyrotec.app.sdk.chat.support.BaseNativeChatListActivity;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.IActionProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.NativeChatMessageListAdapter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.contract.NativeChatDetailContract;
import com.cyrotec.app.sdk.chat.user.ymtinternal.listener.OnInputPanelListener;
import com.cyrotec.app.sdk.chat.user.ymtinternal.manager.YmtChatManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.AudioInputSectionLinearLayout;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.GetCustomersTipView;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatAITitleBar;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatRecyclerVIew;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatTitleBar;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.NativeChatToolBar;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Chat detail screen reached by the "native_chat" route. It acts as its own listener for the title
 * bars, input panel, emoji and function panels, and as the contract view for its presenter.
 */
@NBSInstrumented
@PageName(value = "聊天|聊天详情页面")
@PageInfo(business = "jishi", owner = "chenxiao", pageName = "聊天-聊天详情页面", pageSubtitle = "")
@PageID(value = "page_native_chat_detail")
@Router(path = "native_chat")
public class NativeChatDetailActivity extends BaseNativeChatListActivity<NativeChatMessageListAdapter, NativeChatDetailContract.View, NativeChatDetailContract.Presenter>
        implements View.OnClickListener, NativeChatTitleBar.OnNativeChatTitleBarListener, NativeChatAITitleBar.OnNativeChatTitleBarListener,
        IActionProvider, NativeChatDetailContract.View, EmojiPanelView.OnEmojiPanelListener, OnInputPanelListener, NativeChatTitleBar.SubScribeListener,
        OnFunctionPanelListener {

    private NativeChatToolBar toolBar;
    private NativeChatTitleBar titleBar;//普通标题栏
    private NativeChatAITitleBar aiTitleBar;//AI标题栏
    /**
     * Read after updateTitleBar2() in onCreate. When true, the toolbar is hidden.
     */
    private boolean isAiMode;

    private LinearLayout tipContainer;

    private View bottomPanel;

    private ViewPager viewPager;

    private LinearLayout bottomLayout;
    private View emptyInputView;

    /**
     * 按住说话布局
     */
    private AudioInputSectionLinearLayout audioInputSection;

    private LinearLayout panelContainer;

    private LinearLayout topSectionLayout;

    private LinearLayout blockTipLayout;
    private TextView headerTitleText;
    private ImageView avatarView2;
    private ImageView closeIcon;
    private HeaderTipView headerTipView;
    private ImageView callIcon;
    private ImageView avatarView;
    private TextView subtitleText;
    private TextView moreText;

    private RelativeLayout bottomPanel2;
    private LinearLayout shortcutMoreLayout;
    private TextView shortcutText;
    private ImageView emptyStateIcon;
    private TextView emptyStateTitle;
    private TextView emptyStateSubtitle;
    private View emptyStateView;

    private LinearLayout noticeLayout;
    private TextView noticeText;
    private TextView noticeContentText;
    private LinearLayout quickReplyLayout;
    private TextView shortcutNameText;
    private TextView shortcutDescText;
    private LinearLayout footerLayout;
    private PraiseAndCertView praiseView;

    /**
     * 输入框
     */
    private EditText inputEditText;
    /**
     * Rebuilt in afterTextChanged before each emoji deletion, so the helper always gets a
     * reference to the current input field.
     */
    private WeakReference<EditText> inputEditTextRef;//输入框

    private ImageButton sendButton;
    private RelativeLayout bannerLayout;
    private GetCustomersTipView customersTipView;
    private LinearLayout bottomTipLayout;
    private TextView orderTipText;
    private SwipeRefreshLayoutWithHeaderView refreshLayout;
    private FunctionPanelView functionPanel;

    private NativeChatRecyclerVIew recyclerView;
    private ArrayList<YmtMessage> messages = new ArrayList<>();
    private boolean needsRefresh = false;
    private long peerUid;
    /**
     * Re-entry guard for afterTextChanged. Deleting an emoji edits the Editable, which fires the
     * watcher again. The nested call sees true and skips the deletion, so it cannot recurse.
     */
    private boolean hasSelection = false;
    private int chatType;
    private String pageSource;
    private int dialogType;
    @Nullable
    private String dialogId;
    @Nullable
    private String chatId;
    @SuppressFieldNotInitialized
    private LinearLayoutManager layoutManager;
    private MMKV kvStore;
    private String pageSource2;
    /**
     * Text captured in beforeTextChanged, so afterTextChanged can compare the old and new content.
     */
    private String lastInputText;
    private LinearLayout bottomPanelLayout;

    /**
     * Set both when onCreate gets a saved state and in onRestoreInstanceState, so either path
     * marks the page as restored.
     */
    private boolean actionsPending = false;//曾经调用过onRestoreInstanceState

    private boolean isIdleHandlerAdded = false;

    @Nullable
    private Runnable pendingRunnable;
    /**
     * Cleared together with delayedTasks in onDestroy, but only when delayedTasks is not empty.
     */
    private final Deque<Long> pendingAckIds = new ArrayDeque<>();
    /**
     * Tasks posted to mainHandler. onDestroy removes each one from the handler, so none runs after
     * the page is gone.
     */
    private final Map<Long, Runnable> delayedTasks = new HashMap<>();

    @Nullable
    private UnBinder rxBinder;
    /**
     * Static, so it is shared by every instance of this page and replaced on each onCreate.
     */
    private static Handler mainHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);

        // 验证手机号绑定状态，未绑定则直接跳转到验证页面
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            // Without a bound phone number the page goes to SMS verification and finishes before
            // any view is set up.
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this);
            finish();
            // Must close the create instrumentation on this early return too, or the begin call at
            // the top stays unmatched.
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }


        // 基础页面基本配置
        if (TextUtils.isEmpty(pre_stag)) {
            // Default stat tag used only when the page was opened without a pre_stag.
            merge_stag = "{\"st_channel\":\"聊天详情\"}";
        }

        initRtcManager();

        mainHandler = new Handler();

        YmtPushClientLocalManager.getInstance().dispose();

        YmtPushClientLocalManager.getInstance().keepAlive();

        initSensorManager();

        // 获取 MMKV 实例
        kvStore = MMKV.defaultMMKV();

        // 初始化视图
        panelContainer = findViewById(R.id.panel_container);
        tipContainer = findViewById(R.id.tip_container);

        subtitleText = findViewById(R.id.subtitle_text);
        blockTipLayout = findViewById(R.id.block_tip_layout);

        avatarView2 = findViewById(R.id.banner_avatar_view);
        headerTitleText = findViewById(R.id.top_title_text);
        closeIcon = findViewById(R.id.close_icon);

        blockTipLayout.setVisibility(View.GONE);

        View rightContainer = findViewById(R.id.important_right_container);
        moreText = findViewById(R.id.more_text);
        orderTipText = findViewById(R.id.order_tip_text);


        functionPanel = findViewById(R.id.function_panel);
        functionPanel.addImageProviderConfig(ImageLoadManager::loadImage);

        if (!YmtChatManager.getInstance().containsOfficialId(peerUid) && !UserInfoManager.getInstance().needsPhoneBind()) {
            functionPanel.addCreateOrder();
        }
        functionPanel.setOnItemClickListener(this);
        functionPanel.addNiushangCard();
        functionPanel.showFunctionView();
        functionPanel.updateData();

        rightContainer.setOnClickListener(this);
        moreText.setOnClickListener(this);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnPullListener(new SwipeRefreshLayoutWithHeaderView.OnPullListener() {
            @Override
            public void onCanRefreshing(View view) {
                LogUtil.logDevOnly("onCanRefreshing");
            }

            @Override
            public void onPulling(View view) {
                LogUtil.logDevOnly("onPulling");
                // Any pull on the list closes an open toolbar popup.
                if (toolBar != null)
                    toolBar.dismissPopup();
            }

            @Override
            public void onRefreshing(View view) {
                LogUtil.logDevOnly("onRefreshing");
                ((NativeChatDetailContract.Presenter) mPresenter).sendTextMessage(dialogId, peerUid, chatType);
            }
        });

        recyclerView = findViewById(R.id.ymt_recycler_view);
        recyclerView.setOnInputPanelListener(this);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        // 添加 滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only on idle: at the very top the section slides in, otherwise it slides aside.
                // Both happen only while a phone bind is still needed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 调用板块滑动效果
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        if (UserInfoManager.getInstance().needsPhoneBind()) {
                            slideInView();
                        }
                    } else {
                        if (UserInfoManager.getInstance().needsPhoneBind()) {
                            slideViewAside();
                        }
                    }
                }
                // Runs for every scroll state change, not only idle.
                if (toolBar != null)
                    toolBar.dismissPopup();
            }
        });

        adapter = new NativeChatMessageListAdapter(this, messages, dialogType, layoutManager, true);

        inputEditText = findViewById(R.id.msg_edit_text);
        inputEditTextRef = new WeakReference<>(inputEditText);
        inputEditText.setOnClickListener(view -> onInputClick(view));

        inputEditText.setOnLongClickListener(view -> onInputTouch(view));

        inputEditText.setOnFocusChangeListener((view, hasFocus) -> onInputFocusChange(view, hasFocus));

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Snapshot of the text before the edit. afterTextChanged compares it with the new
                // text to detect a deletion.
                lastInputText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                //手动监听删除表情
                if (!hasSelection && EmojiUtils.isLonger(lastInputText, content)) {
                    hasSelection = true;
                    WeakReference<Editable> editableWeakReference = new WeakReference<>(editable);
                    inputEditTextRef = new WeakReference<>(inputEditText);
                    String newContent = EmojiUtils.deleteEmojiBeforeCursor(inputEditTextRef, editableWeakReference, lastInputText, content);
                    if (newContent != null) {
                        content = newContent;
                    }
                }
                // Reset after every pass, so the next user edit is checked again.
                hasSelection = false;
                // 根据输入框内容切换显示状态
                if (TextUtils.isEmpty(content)) {
                    emptyInputView.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                    ackMessageStatusIfNeeded();
                } else {
                    emptyInputView.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                    acknowledgeMessages();
                }
                // Kept inside try so a prompt failure cannot escape the text watcher.
                try {
                    showCategoryPrompt(content);
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/activity/NativeChatDetailActivity$3");
                    e.printStackTrace();
                }
            }
        });

        bottomPanel = findViewById(R.id.bottom_panel_layout);
        viewPager = findViewById(R.id.view_pager);
        bottomLayout = findViewById(R.id.bottom_layout);
        emptyInputView = findViewById(R.id.empty_input_view);
        emptyInputView.setOnClickListener(this);
        audioInputSection = findViewById(R.id.audio_input_section);
        topSectionLayout = findViewById(R.id.top_section_layout);

        avatarView = findViewById(R.id.avatar_view);
        avatarView.setOnClickListener(this);

        sendButton = findViewById(R.id.send_btn);
        sendButton.setOnClickListener(view -> onSendClick(view));

        headerTipView = findViewById(R.id.top_header_tip);
        // Fixed notice text with no link or click handler.
        headerTipView.setInfo("对方已关注你，如遇骚扰，可在更多中设置免打扰或直接举报", "", null);

        initBottomPanel();
        initEmojiViews();
        try {
            //初始化撤回
            YmtChatCoreManager.getInstance().getMessageHandle().initDeleteMessage();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            e.printStackTrace();
        }

        // Intent handling runs before the voice and record setup below, which reads dialogId.
        dispatchIntent(getIntent());
        loadDialogProfileWechat();

        //初始化语音播放
        initVoiceManager(dialogId);
        initRecordManager();
        audioInputSection.setYmtVoiceManager(voiceManager);
        audioInputSection.setYmtRecordManager(recordManager);
        audioInputSection.setDialogId(dialogId);

        // The voice manager is handed to the adapter before the adapter is attached to the list.
        adapter.setVoiceManager(voiceManager);
        recyclerView.setAdapter(adapter);

        titleBar = findViewById(R.id.title_bar);
        aiTitleBar = findViewById(R.id.title_bar2);
        // Decides which title bar shows. isAiMode is checked right after.
        updateTitleBar2();

        toolBar = findViewById(R.id.toolbar);
        if (isAiMode) {
            toolBar.setVisibility(View.GONE);
        }

        initToolBar();
        initTitleBar();

        rxBinder = RxEvents.getInstance().binding(this);

        // 底部标签
        tipContainer.setVisibility(View.GONE);

        // The order tip starts shifted sideways by px_250.
        orderTipText.setTranslationX(getResources().getDimensionPixelOffset(R.dimen.px_250));

        orderTipText.setOnClickListener(view -> onOrderTipClick(view));

        bottomTipLayout = findViewById(R.id.bottom_tip_layout);
        shortcutMoreLayout = findViewById(R.id.shortcut_more_layout);
        shortcutText = findViewById(R.id.shortcut_text);
        bottomTipLayout.setVisibility(View.GONE);
        bottomTipLayout.setOnClickListener(this);
        shortcutMoreLayout.setOnClickListener(this);

        bottomPanel2 = findViewById(R.id.bottom_panel_layout2);
        emptyStateView = findViewById(R.id.empty_state_view);
        emptyStateIcon = findViewById(R.id.empty_state_icon);
        emptyStateTitle = findViewById(R.id.empty_state_title);
        emptyStateSubtitle = findViewById(R.id.empty_state_subtitle);

        noticeLayout = findViewById(R.id.notice_layout);
        quickReplyLayout = findViewById(R.id.quick_reply_layout);
        shortcutNameText = findViewById(R.id.shortcut_name_text);
        noticeLayout.setVisibility(View.GONE);
        quickReplyLayout.setOnClickListener(this);

        footerLayout = findViewById(R.id.footer_layout);
        shortcutDescText = findViewById(R.id.shortcut_desc_text);
        noticeContentText = findViewById(R.id.notice_content_text);
        footerLayout.setVisibility(View.GONE);
        praiseView = findViewById(R.id.praise_view);

        customersTipView = findViewById(R.id.customers_tip_view);

        initManagers();

        if (savedInstanceState != null) {
            // Same flag as onRestoreInstanceState. A recreated activity is marked as restored here
            // as well.
            actionsPending = true;
        }
        handleWebuyRequest();

        bannerLayout = findViewById(R.id.banner_layout);
        noticeText = findViewById(R.id.banner_text_view);
        callIcon = findViewById(R.id.call_icon);

        hideAllPanels2();
        try {
            // Uses the peerUid and dialogId that dispatchIntent has already read. A failure is
            // logged and does not stop page creation.
            ChatDatabaseController.interceptSensitiveWord(0, peerUid, dialogId);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            e.printStackTrace();
        }

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        // 关闭 ToolBar 弹窗
        if (toolBar != null) {
            // The popup is closed before super.onDestroy() so its window does not outlive the
            // activity.
            toolBar.dismissPopup();
        }

        dismissWechatRightsPopup();

        super.onDestroy();

        // Unbinds at most once. A binder that is already unbound is left alone.
        if (rxBinder != null && !rxBinder.isUnbind()) {
            rxBinder.unbind();
        }


        // 清理延迟任务
        if (mainHandler != null && !delayedTasks.isEmpty()) {
            for (Runnable task : delayedTasks.values()) {
                mainHandler.removeCallbacks(task);
            }
            delayedTasks.clear();
            pendingAckIds.clear();
        }

        // 清理 pendingRunnable 和 mainHandler 的所有消息
        if (pendingRunnable != null && mainHandler != null) {
            // Clears every pending message on the shared static handler, not only this page's
            // tasks. This happens only when pendingRunnable is set.
            mainHandler.removeCallbacks(pendingRunnable);
            mainHandler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent() calls see the new one and not the one
        // from the first launch.
        setIntent(intent);
        dispatchIntent(intent);
        updateTitleBar2();
    }


    /**
     * 页面暂停
     */
    @Override
    protected void onPause() {
        super.onPause();

        sendTextMessage();

        // Empty id while paused, so the message handle no longer treats this dialog as the open
        // one. onResume sets it back.
        YmtChatCoreManager.getInstance().getMessageHandle().setChattingDialogId("");

        // Posted to the app-wide handler, so the cleanup in onDestroy does not remove it.
        BaseYMTApp.getInstance().getMainHandler().postDelayed(() -> refreshAfterPause(), 300L);

        if (sensorManager != null) {
            sensorManager.release();
            sensorManager.setRegistered(true);
        }
        if (voiceManager != null) {
            // Voice playback stops when the page leaves the foreground.
            voiceManager.stopPlayer(true);
        }
        if (audioInputSection != null) {
            audioInputSection.cancelTimer();
        }
        // Acknowledgement also runs on pause, not only when the input is cleared.
        ackMessageStatusIfNeeded();
        inputEditText.clearFocus();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        actionsPending = true;
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();

        YmtChatCoreManager.getInstance().getMessageHandle().setChattingDialogId(dialogId);

        if (rtcManager != null && rtcManager.isToTele()) {
            // The flag is cleared before the call, so the customer-service call starts only once
            // per request.
            rtcManager.setToTele(false);
            callCustomerService();
        }

        BaseYMTApp.getInstance().getMainHandler().postDelayed(() -> refreshAfterResume(), 500L);

        loadOrderList();

        // Substring match on the source. Any listed fragment auto-opens the shortcut panel.
        if (!TextUtils.isEmpty(pageSource2) && (
                pageSource2.contains("video_detail")
                        || pageSource2.contains("SERVICE_SOURCE_USER_CARD")
                        || pageSource2.contains("supply_quick")
                        || pageSource2.contains("video")
                        || pageSource2.contains("xunjia"))) {
            showBottomPanel();
            StatServiceUtil.trackEventWithParams("native_chat_page", "function", "自动展示快捷键语", "source", pageSource2);
            // Cleared after one use, so the panel auto-opens only on the first resume from that
            // source.
            pageSource2 = null;
        }

        if (mPresenter != null) {
            ((NativeChatDetailContract.Presenter) mPresenter).refreshMessages();
        }

        // Marks the dialog read only with a non-empty dialogId and a positive peerUid.
        if (!TextUtils.isEmpty(dialogId) && peerUid > 0L) {
            YmtChatCoreManager.getInstance().getMessageHandle().setDialogRead(dialogId, peerUid);
        }

        // 通话评价弹窗
        CallEvaluationPopUpBuild build = new CallEvaluationPopUpBuild(BaseYMTApp.getInstance().getCurrentActivity());
        // Built on the app's current activity, which may not be this page.
        build.show(0, 0L, true, null, "chat_page");

        refreshBottomViews();

        // 主线程空闲时执行
        if (!isIdleHandlerAdded) {
            // Adds another idle handler on every resume unless the flag is already set. The
            // handler stays registered while onMessageQueueIdle() returns true and is dropped
            // after the first false.
            Looper.myQueue().addIdleHandler(() -> onMessageQueueIdle());
        }

        NBSAppInstrumentation.activityResumeEndIns();

    }
}
