package com.cyrotec.app.sdk.chat.user.activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.plugin.common.api.UserInfoApi;
import com.cyrotec.app.plugin.common.apiEntity.KandanbaoTipsEntity;
import com.cyrotec.app.plugin.common.entity.QuotedPriceInfoEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.popup.QuotedPriceLigaturePopup;
import com.cyrotec.app.plugin.common.ui.popup.QuotedPriceUserListPopup;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.UiUtil;
import com.cyrotec.app.plugin.common.view.HeaderTipView;
import com.cyrotec.app.plugin.common.view.PraiseAndCertView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.push.dao.SysTipsDao;
import com.cyrotec.app.push.entity.ChatSysTipsEntity;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.core.message.MessageSender;
import com.cyrotec.app.sdk.chat.emoji.EmojiPanelView;
import com.cyrotec.app.sdk.chat.function.FunctionPanelView;
import com.cyrotec.app.sdk.chat.function.OnFunctionPanelListener;
import com.cyrotec.app.sdk.chat.support.BaseNativeChatListActivity;
import com.cyrotec.app.sdk.chat.user.apiEntity.ChatPopupQuotesEntity;
import com.cyrotec.app.sdk.chat.user.provider.INotifyChanged;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.ActionManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.IActionProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.NativeChatMessageListAdapter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.PhraseAdapter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyLeadEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.DialogProfileWechatEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.contract.NativeChatDetailContract;
import com.cyrotec.app.sdk.chat.user.ymtinternal.listener.OnInputPanelListener;
import com.cyrotec.app.sdk.chat.user.ymtinternal.manager.YmtChatManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.popup.BuyerWechatRightsPopup;
import com.cyrotec.app.sdk.chat.user.ymtinternal.popup.ChatCategoryPromptPopup;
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
import com.cyrotec.app.util.JsonHelper;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Chat detail screen, routed under "native_chat". It implements the title bar, emoji, input and
 * function panel listeners so that all of their callbacks land in this activity.
 */
@NBSInstrumented
@Router(path = "native_chat")
@PageInfo(business = "jishi", owner = "zhangsan", pageSubtitle = "", pageName = "聊天-聊天详情页面")
@PageID("page_native_chat_detail")
@PageName("聊天|聊天详情页面")
public class NativeChatDetailActivity extends BaseNativeChatListActivity<NativeChatMessageListAdapter, NativeChatDetailContract.View,
        NativeChatDetailContract.Presenter> implements View.OnClickListener, NativeChatTitleBar.OnNativeChatTitleBarListener,
        NativeChatAITitleBar.OnNativeChatTitleBarListener, IActionProvider, NativeChatDetailContract.View, EmojiPanelView.OnEmojiPanelListener,
        OnInputPanelListener, NativeChatTitleBar.SubScribeListener, OnFunctionPanelListener {
    /**
     * 0x6D is 109.
     */
    public static final int REQUEST_CHAT_DETAIL = 0x6D;
    /**
     * 60 * 1000 ms.
     */
    private static final long ONE_MINUTE_MILLIS = 60000L;
    @Nullable
    private String chatId;
    @Nullable
    private String avatarImg;
    @Nullable
    private String peerName;
    @Nullable
    private String sourceTag;
    @Nullable
    private String objectId;
    private String tipText;
    private String customerTipText;
    private String pageSource;
    private String wechatId;
    private String quoteCategory;
    private String quoteProductName;
    private String customerTipUrl;
    private String inputDraft;
    private String serviceSource;
    @Nullable
    private String dialogId;
    private View bannerView;
    private ImageView bannerIcon;
    private TextView bannerTitle;
    private TextView bannerSubtitle;
    private ImageView avatarView;
    private View bottomLine;
    private ViewPager functionViewPager;
    private NativeChatTitleBar titleBar;
    private NativeChatAITitleBar aiTitleBar;
    private FunctionPanelView functionPanel;
    private MMKV mmkv;
    private boolean softInputShown;
    private boolean isWechatShown;
    private long enterTime;
    private NativeChatToolBar toolBar;
    private LinearLayout quickReplyLayout;
    private LinearLayout shortcutLayout;
    private ArrayList<String> imagePaths;
    @SuppressFieldNotInitialized
    private MessageSender messageSender;
    @Nullable
    private UnBinder rxUnBinder;
    private Intent lastIntent;
    private LinearLayout wechatLayout;
    private int keyboardHeight;
    private LinearLayout phoneLayout;
    private int screenHeight;
    private ImageView wechatIcon;
    private ImageView phoneIcon;
    private TextView wechatText;
    private TextView phoneText;
    private TextView subscribeText;
    private ImageView peerAvatarImage;
    private ImageView certImage;
    private TextView peerNameText;
    private LinearLayout peerInfoLayout;
    private LinearLayout praiseLayout;
    private PraiseAndCertView praiseAndCertView;
    private EditText inputEditText;
    private TextView praiseText;
    private WeakReference<EditText> inputEditTextRef;
    private LinearLayout tagLayout;
    @Nullable
    private BuyerWechatRightsPopup buyerWechatRightsPopup;
    private ImageButton sendButton;
    private TextView tagText;
    private DialogProfileWechatEntity wechatEntity;
    private View inputPanel;
    private LinearLayout orderLayout;
    private EmojiPanelView emojiPanel;
    private AudioInputSectionLinearLayout audioInputSection;
    private LinearLayout goodsLayout;
    private ActionManager actionManager;
    private HeaderTipView headerTipView;
    private int unreadCount;
    private TextView goodsText;
    private SwipeRefreshLayoutWithHeaderView swipeRefreshLayout;
    private NativeChatRecyclerVIew recyclerView;
    @SuppressFieldNotInitialized
    private LinearLayoutManager layoutManager;
    @Nullable
    private PhraseAdapter phraseAdapter;
    private TextView orderText;
    @Nullable
    private YmtConversation conversation;
    @Nullable
    private Runnable pendingRunnable;
    private int peerType;
    private TextView hintText;
    private long peerUid;
    private int chatType;
    private RelativeLayout bannerLayout;
    private ArrayList<YmtMessage> messages = new ArrayList<>();
    private long lastMessageTime = 0L;
    private boolean audioSwitchOn = true;
    private boolean isLoadingHistory = false;
    private boolean isFirstLoad = false;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private long lastClickTime = 0L;
    private boolean hasSentMessage = false;
    private boolean hasShownQuotePopup = false;
    private boolean isSubscribed = false;
    private boolean hasShownCategoryPrompt = false;
    private KandanbaoTipsEntity kandanbaoTips = null;
    private long lastTipTime = 0L;
    private boolean hasShownCustomersTip = false;
    private final Deque<Long> pendingMessageIds = new ArrayDeque<>();
    private final Map<Long, Runnable> messageRunnables = new HashMap<>();
    private final AtomicInteger requestCounter = new AtomicInteger(1);
    private boolean isAIChat = false;
    private boolean keyboardLayoutChanged = false;
    private boolean hasRequestedWechat = false;
    private boolean hasShownEmpowerPop = false;
    private boolean isPageDestroyed = false;
    private boolean isResumedOnce = false;
    @Nullable
    private String peerRemark;
    private boolean bottomPanelVisible;
    private GetCustomersTipView getCustomersTipView;
    private RelativeLayout bottomPanel2;
    private LinearLayout topSectionLayout;
    private void initEmojiPanel() {
        emojiPanel = (EmojiPanelView) findViewById(R.id.emojiPanelView);
        emojiPanel.setOnEmojiPanelListener(this);
    }

    private View createEmptyView() {
        // Inflating with a null parent drops the layout root's own params, so MATCH_PARENT (-1)
        // for both width and height is set explicitly below.
        View view = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        view.setLayoutParams(params);
        // Hiding the text and image leaves only the grey background visible.
        view.findViewById(R.id.tips).setVisibility(View.GONE);
        view.findViewById(R.id.empty_image).setVisibility(View.GONE);
        view.setBackgroundColor(getResources().getColor(R.color.tab_grey_bg));
        return view;
    }

    private LinearLayout bottomPanelLayout;
    private ImageView emojiToggle;
    private RelativeLayout contentLayout;
    private RelativeLayout functionPanel2;

    private void initViews() {
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        emojiToggle = (ImageView) findViewById(R.id.emoji_panel_icon);
        functionPanel2 = (RelativeLayout) findViewById(R.id.function_panel2);
        bottomPanelLayout = (LinearLayout) findViewById(R.id.bottom_panel_layout);
        emojiToggle.setOnClickListener(this);

        // A single Rect is reused by every global-layout callback. The callback fires on each
        // layout pass, including keyboard show and hide, so this avoids an allocation per pass.
        View rootView = findViewById(R.id.rela_parent);
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        Rect r = new Rect();
        observer.addOnGlobalLayoutListener(() -> checkKeyboardVisibility(rootView, r));

        // The null item only triggers the chain. The height is computed on an io thread, and
        // applied on the main thread because views may only be touched there.
        Observable.just(null).map(ignored -> getDefaultPanelHeight(ignored)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(height -> setInputPanelHeight(height));
    }

    /**
     * The progress dialog spans each phrase delete. peerUid must already be set, because the order
     * is loaded for it here.
     */
    private void initPhraseList() {
        findViewById(R.id.function_phrase_more).setOnClickListener(this);
        ListView phraseList = (ListView) findViewById(R.id.function_phrase_list);
        phraseList.setOnItemClickListener((parent, view, position, id) -> onPhraseItemClick(parent, view, position, id));
        phraseAdapter = new PhraseAdapter(this);
        phraseAdapter.setProgressListener(new PhraseAdapter.OnPhraseProgressListener() {
            @Override
            public void onDeleteStarted() {
                NativeChatDetailActivity.this.showProgressDialog();
            }

            @Override
            public void onDeleteFinished() {
                NativeChatDetailActivity.this.dismissProgressDialog();
            }
        });
        phraseList.setAdapter(phraseAdapter);
        mPresenter.loadOrder(peerUid);
    }


    /**
     * Adds a single incoming tip of type 37, but only to an empty conversation. Empty text is
     * ignored, and so is a conversation that already has any message. The message is written to
     * the database before the list refresh, so it survives a reload.
     */
    private void addLocalTipMessage(@NonNull String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (messages != null && !messages.isEmpty()) {
            return;
        }
        if (messageSender == null) {
            // buildMessage below dereferences messageSender, so the intent extras are parsed first
            // when no sender exists yet.
            parseIntentExtras(getIntent());
        }
        int type = 37;
        YmtMessage message = messageSender.buildMessage(text, type, "");
        message.setIs_mine(false);
        message.setStatus(100);
        // Kept although the field starts as an empty list, because messages can be reassigned
        // elsewhere.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(message);
        messageSender.updateDB(message);
        refreshListSafely();
        showRecallDialog();
    }

    /**
     * Only a successful response with a result is used. Type 3 shows the ligature popup, type 4
     * shows the user list popup, and any other type shows nothing. Both popups are built on the
     * application context rather than this activity.
     */
    private void requestEmpowerPop(long uid) {
        API.fetchInPage(new UserInfoApi.getCallEmpowerPopRequest("im_supply", "1", uid), new APICallback<UserInfoApi.getCallEmpowerPopResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.getCallEmpowerPopResponse response) {
                if (!response.isStatusError()) {
                    QuotedPriceInfoEntity result = response.result;
                    if (result != null) {
                        int type = result.type;
                        if (type == 3) {
                            new QuotedPriceLigaturePopup(BaseYMTApp.getAppContext()).show(result);
                        } else if (type == 4) {
                            new QuotedPriceUserListPopup(BaseYMTApp.getAppContext()).show(result);
                        }
                    }
                }
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    private static final long SERVICE_UID = 508368229477145L;
    private static final long baseTimestamp = 554582630577183L;
    private static  android.os.Handler mainHandler ;
    private static final String ST_CHANNEL_ARGS = "{\"st_channel\":\"聊天详情\"}";

    /**
     * True for either of the two fixed uids above.
     */
    private boolean isSpecialPeer(long uid) {
        return uid == SERVICE_UID || uid == baseTimestamp;
    }

    private void blockCurrentUser() {
        mPresenter.blockUser(peerUid);
    }

    private static final int DEFAULT_COUNT = 30;
    /**
     * Null-safe. It is true only for incoming messages with msg_type 9900.
     */
    private boolean isSysPopupMessage(@Nullable YmtMessage message) {
        return message != null && !message.isIs_mine() && message.getMsg_type() == 9900;
    }


    private List<ChatPopupQuotesEntity.ChatPopupIdentifyQuoteEntity> quoteEntities;

    /**
     * Reads the cached quoted-price popup list and applies a 24-hour expiry. For example, a cache
     * written 90,000,000 ms ago is older than 86,400,000 ms (24 * 60 * 60 * 1000), so it is
     * cleared. Entries whose time is 0 or less are neither cleared nor applied. Parse failures are
     * logged and swallowed.
     */
    private void loadQuotedPriceCache() {
        try {
            UiUtil.addTask(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    String cacheJson = BaseAppPreferences.getInstance().getString("chat_popup_quoted_content");
                    if (!TextUtils.isEmpty(cacheJson)) {
                        try {
                            ChatPopupQuotesEntity entity = JsonHelper.fromJson2(cacheJson, ChatPopupQuotesEntity.class);
                            long currentTime = new Date().getTime();
                            if (entity != null && entity.time > 0) {
                                if (currentTime - entity.time > 24 * 60 * 60 * 1000) {//过期时间为24小时
                                    BaseAppPreferences.getInstance().putString3("chat_popup_quoted_content", null);//清理cache
                                    quoteEntities = null;
                                } else {
                                    quoteEntities = entity.list;
                                    if (categoryPromptPopup != null) {
                                        categoryPromptPopup = new ChatCategoryPromptPopup(getActivity());
                                        categoryPromptPopup.dismissPopup();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/activity/NativeChatDetailActivity$5");
                            e.printStackTrace();
                        }
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
            // The task queued above only runs once the pending UI tasks are flushed here.
            UiUtil.runUiTasks();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            e.printStackTrace();
        }
    }

    ChatCategoryPromptPopup categoryPromptPopup;


    /**
     * Only null is rejected, so an empty list yields true. The result is boxed.
     */
    private static Boolean isNonNullList(ArrayList list) {
        return list != null;
    }

    /**
     * If the single-item notification throws, a full data-set refresh is tried instead. A second
     * failure is only logged.
     */
    private void refreshListIfIdle() {
        try {
            if (recyclerView.isComputingLayout() || recyclerView.isLayoutRequested()) {
                adapter.notifyItemInserted(adapter.getItemCount());
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            try {
                notifyAdapterChanged(null);
            } catch (Exception e1) {
                LocalLog.log(e1, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
                e1.printStackTrace();
            }
        }
    }

    /**
     * Scans the whole list, so the last unread (status 0) "kaidanbao_im_popup" tip wins. Every tip
     * of that type for this dialog is then marked status 1 and the tips are reloaded, so the same
     * popup is not returned on the next call. Returns null when none is unread. tips must not be
     * null, and every element must be a ChatSysTipsEntity or the cast throws.
     */
    private ChatSysTipsEntity findKaiDanBaoTips(ArrayList tips) {
        int tipIndex = -1;

        for (int i = 0; i < tips.size(); i++) {
            ChatSysTipsEntity entity = (ChatSysTipsEntity) tips.get(i);
            if ("kaidanbao_im_popup".equals(entity.getType()) && entity.getStatus() == 0) {
                tipIndex = i;
            }
        }

        if (tipIndex > -1) {
            new SysTipsDao().updateSysTipsStatusByDialogId(dialogId, "kaidanbao_im_popup", 1);
            YmtChatCoreManager.getInstance().getMessageHandle().reloadSysTips(dialogId);
            return (ChatSysTipsEntity) tips.get(tipIndex);
        }

        return null;
    }


    /**
     * Acts only when a sys tip exists for the message, its type equals the given type exactly, and
     * its meta has canDelete == 1. Meta parse failures are logged and swallowed.
     */
    private static void dismissAutoReplyTip(YmtMessage message, String type) {
        ChatSysTipsEntity entity = new SysTipsDao().querySysTips(message.getMsgId());
        if (entity != null) {
            if (entity.getType().equals(type)) {
                try {
                    AutoReplyLeadEntity autoReplyLeadEntity = JsonHelper.fromJson2(entity.getMeta(), AutoReplyLeadEntity.class);
                    if (autoReplyLeadEntity.canDelete == 1) {
                        YmtChatManager.dismissAutoReplyLead(message, entity.getMessage_id(), message.getDialog_id());
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * The enter and exit instrumentation calls bracket the handler, so the exit call must stay
     * last.
     */
    private void onVideoCallClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.goRtc(15, peerUid, chatId, avatarImg, 5873);
        StatServiceUtil.trackEventWithValidation("record_video", "function", "publish_video_call");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Reads audioSwitchOn without changing it. When it is true the text input is shown. When it is
     * false the keyboard and every panel are hidden before the audio section appears. The category
     * prompt tip follows the text input's visibility.
     */
    private void toggleInputMode() {
        if (audioSwitchOn) {
            avatarView.setImageResource(R.drawable.aio_bottombar_speak);
            topSectionLayout.setVisibility(View.VISIBLE);
            audioInputSection.setVisibility(View.GONE);
            if (categoryPromptPopup != null && categoryPromptPopup.isShowing()) {
                categoryPromptPopup.setTipVisible(true);
            }
        } else {
            hideImm();
            hideEmojiPanel();
            hideQuickPanel();
            hideShortcutPanel();
            avatarView.setImageResource(R.drawable.aio_bottombar_txt);
            topSectionLayout.setVisibility(View.GONE);
            audioInputSection.setVisibility(View.VISIBLE);
            if (categoryPromptPopup != null && categoryPromptPopup.isShowing()) {
                categoryPromptPopup.setTipVisible(false);
            }
        }
        // Runs in both branches so the send button matches the mode just shown.
        updateSendButtonState();
   }

    /**
     * The callback runs only after the adapter notification succeeded. An exception from either is
     * logged and not rethrown.
     */
    private void notifyDataChangedSafely(INotifyChanged notifyChanged) {
        try {
            adapter.notifyDataSetChanged();
            if (notifyChanged != null) {
                notifyChanged.onChanged();
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
        }
    }

    /**
     * Shows the toast, then closes the screen.
     */
    private void showInvalidUserError() {
        ToastUtil.show("用户id参数错误");
        finish();
    }

    /**
     * Shows the toast, then closes the screen.
     */
    private void showSelfChatError() {
        ToastUtil.show("不能和自己进行聊天~");
        finish();
    }

    /**
     * Peer detail and status are requested only for chatType 0 with a non-zero peerUid. Any other
     * chat hides the header tip instead.
     */
    private void refreshConversationState() {
        if (chatType == 0 && peerUid != 0) {
            requestMessageDetail(peerUid);
            requestPeerStatus();

            if (toolBar != null && actionManager != null) {
                toolBar.updateTools(actionManager.getActions());
            }
        } else {
            headerTipView.setVisibility(View.GONE);
        }

        // An empty remark does not overwrite a remark already held.
        if (conversation != null && !TextUtils.isEmpty(conversation.getRemark())) {
            peerRemark = conversation.getRemark();
        }

        if (conversation != null) {
            // The notification id is native_id narrowed to int, so values beyond the int range
            // wrap.
            YmtChatManager.getInstance().cancelNotification((int) conversation.getNative_id());
        }

        // Set even when dialogId is null.
        YmtChatCoreManager.getInstance().getMessageHandle().setChattingDialogId(dialogId);
    }

    /**
     * Sends the ask-WeChat request with source "imBanner".
     */
    private void requestAskWechatBanner() {
        API.fetchInPage(new UserInfoApi.askWechatRequest(peerUid,"imBanner"), new APICallback<UserInfoApi.askWechatResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.askWechatResponse response) {
                //没有业务处理
            }
        },BaseYMTApp.getInstance().getCurrentPage());

    }

    /**
     * The action manager is set up before the presenter data is loaded.
     */
    private void initData() {
        initActionManager();
        loadPresenterData();
    }


}
