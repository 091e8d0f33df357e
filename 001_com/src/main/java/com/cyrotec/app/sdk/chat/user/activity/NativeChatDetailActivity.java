/*
 * Drives the screen for one chat dialog. onCreate sets up the views and an adapter over the shared
 * messages list, then dispatchIntent parses the extras, fills in peer and dialog ids from any
 * stored conversation, and creates the MessageSender. The presenter loads history, tips, tools and
 * orders and answers through the contract methods here, which refill or append to messages and
 * notify the adapter, posting the notify while the RecyclerView is in layout. Sends append the
 * message immediately, arm a three-minute refreshList on the static mainHandler, and may adopt a
 * dialog id the server returns. @Receive methods get bus events between the RxEvents binding in
 * onCreate and the unbind in onDestroy.
 */
package com.cyrotec.app.sdk.chat.user.activity;
import com.cyrotec.app.sdk.chat.core.listener.LoadHistoryMsgCallback;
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
import android.content.DialogInterface;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.AdapterView;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.badge.BadgeNumberManager;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.ui.dialog.InputDialogBuild;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.push.entity.TextAdditionalMeta;
import com.cyrotec.app.sdk.chat.core.listener.SendMessageCallBack;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.provider.IChatUserPreferencesProvider;
import com.cyrotec.app.sdk.chat.user.ymtinternal.YmtUserChatHolder;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.BaseAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.YmtActionFactory;
import com.cyrotec.app.sdk.chat.user.ymtinternal.api.NativeChatUserApi;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.PhraseEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.utils.WeChatUtils;
import android.content.Context;
import android.view.WindowManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.apiEntity.ChatToolsEntity;
import com.cyrotec.app.plugin.common.apiEntity.KaiDanBaoCardEntity;
import com.cyrotec.app.plugin.common.util.DistrictPopupUtil;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.AssuredAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.CallAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.CameraAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.ChatEvaluationAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.DefaultAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.LocationAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.NeedWeChatAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.PayAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.PhraseAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.SMSAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.SupplyAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.TakePhotoAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.action.WeChatAction;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.ChatAlbumEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.UserInfoEntity;
import java.text.SimpleDateFormat;
import java.util.Locale;
import android.animation.ObjectAnimator;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.plugin.common.apiEntity.PriceEntityEntity;
import com.cyrotec.app.plugin.common.manager.CallTransferManager;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.util.StringMatchUtil;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.stat.ShowServiceUtil;
import org.apache.http.Header;
import android.app.Activity;
import android.graphics.BitmapFactory;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.cyrotec.app.persistence.FileManager;
import com.cyrotec.app.persistence.ymtinternal.entity.FileInput;
import com.cyrotec.app.persistence.ymtinternal.utils.FileUtils;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.apiEntity.BootstrApping;
import com.cyrotec.app.plugin.common.ui.popup.KaiDanBaoPaySucPopUp;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.sdk.chat.emoji.EmojiUtils;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.MarketVideoMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.WeChatUserCardMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.popup.EditWeChatUserCardPopUp;
import com.cyrotec.app.sdk.media.improve.uploader.entry.State;
import com.cyrotec.app.util.AESToolsUtil;
import java.io.File;
import java.io.InputStream;
import android.view.inputmethod.InputMethodManager;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.plugin.common.entity.AssuredMsgMeta;
import com.cyrotec.app.plugin.common.ui.popup.IMKaiDanBaoPopUp;
import com.cyrotec.app.plugin.common.ui.popup.KaiDanBaoBuyPopUp;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.sdk.chat.function.FunctionEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyCardMsgMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.presenter.NativeChatDetailPresenter;
import com.cyrotec.app.sdk.chat.user.ymtinternal.view.SelectRtcChatTypePop;
import android.view.MotionEvent;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.plugin.common.apiEntity.PraiseAndCertData;
import com.cyrotec.app.plugin.common.entity.ChatEventAlias;
import com.cyrotec.app.plugin.common.entity.MessageBusinessEntity;
import com.cyrotec.app.plugin.common.entity.UserGuideEventEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.NewWechatMsgMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.popup.CallCommunicatePopup;
import android.Manifest;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.ui.dialog.YMTDialogUtil;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import androidx.recyclerview.widget.RecyclerView;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.ui.popup.CallEvaluationPopUpBuild;
import com.cyrotec.app.push.controllers.ChatDatabaseController;
import com.cyrotec.app.push.ymtpush.YmtPushClientLocalManager;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import com.cyrotec.app.mass.user.api.CommonApi;
import com.cyrotec.app.sdk.chat.support.adapter.BaseNativeChatListAdapter;
import com.cyrotec.app.sdk.chat.user.fragment.ChatOrderFragment;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.ChatOrderListEntity;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.ChatOrderListItemEntity;
import com.cyrotec.app.util.ReflectUtil;
import org.jetbrains.annotations.NotNull;

/**
 * Registered at router path native_chat. createChatIntent puts every id in as a string extra,
 * because parseIntentExtras reads them back with Long.parseLong and Integer.parseInt and falls
 * back to 0 when parsing fails.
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
     * Equals 109, the request code that onActivityResult handles by reading videoFilePath, the
     * preview path, the duration and the sync flag from the result and then sending the video.
     */
    public static final int REQUEST_CHAT_DETAIL = 0x6D;
    private static final long ONE_MINUTE_MILLIS = 60000L;
    /**
     * Holds the peer's display name, not an id. parseIntentExtras reads it from the peer_name
     * extra and falls back to the stored conversation's peer name. The title bars, the message
     * sender and the settings page all receive it.
     */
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
    /**
     * Key of this dialog. It comes from the dialog_id extra or the stored conversation, or else is
     * built from both user ids. A send whose server reply carries a different dialog id replaces
     * it, and setTitle overwrites it as well.
     */
    @Nullable
    private String dialogId;
    private View bannerView;
    private ImageView bannerIcon;
    private TextView bannerTitle;
    private TextView bannerSubtitle;
    private ImageView avatarView;
    private View bottomLine;
    private NativeChatTitleBar titleBar;
    private NativeChatAITitleBar aiTitleBar;
    private FunctionPanelView functionPanel;
    private boolean softInputShown;
    private boolean isWechatShown;
    private long enterTime;
    private NativeChatToolBar toolBar;
    private LinearLayout quickReplyLayout;
    private LinearLayout shortcutLayout;
    private ArrayList<String> imagePaths;
    @SuppressFieldNotInitialized
    private MessageSender messageSender;
    private Intent lastIntent;
    private LinearLayout wechatLayout;
    /**
     * Last keyboard height in pixels, which is also the height given to contentLayout. It starts
     * from the stored value read in initBottomPanel and changes only while checkKeyboardVisibility
     * is still measuring.
     */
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
    private EditText inputEditText;
    private TextView praiseText;
    private WeakReference<EditText> inputEditTextRef;
    private LinearLayout tagLayout;
    private ImageButton sendButton;
    private TextView tagText;
    private View inputPanel;
    private LinearLayout orderLayout;
    private EmojiPanelView emojiPanel;
    private AudioInputSectionLinearLayout audioInputSection;
    private LinearLayout goodsLayout;
    private ActionManager actionManager;
    private HeaderTipView headerTipView;
    private int unreadCount;
    private TextView goodsText;
    private NativeChatRecyclerVIew recyclerView;
    @SuppressFieldNotInitialized
    private LinearLayoutManager layoutManager;
    @Nullable
    private PhraseAdapter phraseAdapter;
    private TextView orderText;
    @Nullable
    private YmtConversation conversation;
    /**
     * The refreshList task that every send re-arms three minutes ahead. It is created on the first
     * send and then reused, so removeCallbacks cancels the earlier arming before the new one.
     * onPendingTaskDone and onDestroy also cancel it.
     */
    @Nullable
    private Runnable pendingRunnable;
    private int peerType;
    private TextView hintText;
    /**
     * Peer user id, where 0 means unknown. parseIntentExtras parses it from the peer_uid string
     * and replaces it with the stored conversation's uid when a dialog id was given.
     */
    private long peerUid;
    /**
     * Peer type from the peer_type extra or the stored conversation. Type 0 is the case that gets
     * tips, online state and the self-chat check.
     */
    private int chatType;
    private RelativeLayout bannerLayout;
    /**
     * The list object passed to the adapter constructor in onCreate. The reload methods clear and
     * refill this same object instead of assigning a new list. The null checks elsewhere only
     * recreate it if it was never set.
     */
    private ArrayList<YmtMessage> messages = new ArrayList<>();
    private long lastMessageTime = 0L;
    /**
     * True while the text input row is shown, false while the audio recording section is shown. It
     * is saved per dialog under dialogId_isTextType and restored in restoreChatState, defaulting
     * to true.
     */
    private boolean audioSwitchOn = true;
    private boolean isLoadingHistory = false;
    private boolean isFirstLoad = false;
    /**
     * Order card fragments for the pager built in showOrderList. Each call rebuilds the list, and
     * onActivityResult forwards request code 135 to every fragment in it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private long lastClickTime = 0L;
    private boolean hasSentMessage = false;
    private boolean hasShownQuotePopup = false;
    private boolean isSubscribed = false;
    private boolean hasShownCategoryPrompt = false;
    private long lastTipTime = 0L;
    private boolean hasShownCustomersTip = false;
    private boolean keyboardLayoutChanged = false;
    private boolean hasRequestedWechat = false;
    private boolean hasShownEmpowerPop = false;
    private boolean isPageDestroyed = false;
    private boolean isResumedOnce = false;
    @Nullable
    private String peerRemark;
    /**
     * Tracks whether bottomPanelLayout is shown. showBottomPanel and hideShortcutPanel keep this
     * flag in step with the view's visibility.
     */
    private boolean bottomPanelVisible;
    private RelativeLayout bottomPanel2;
    private LinearLayout topSectionLayout;
    private void initEmojiPanel() {
        emojiPanel = (EmojiPanelView) findViewById(R.id.emojiPanelView);
        emojiPanel.setOnEmojiPanelListener(this);
    }

    /**
     * Builds the list's empty view from the shared empty layout with its tip text and image
     * hidden, so an empty chat shows only the grey background. showSendFailure installs it on the
     * adapter.
     */
    private View createEmptyView() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_empty, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        view.findViewById(R.id.tips).setVisibility(View.GONE);
        view.findViewById(R.id.empty_image).setVisibility(View.GONE);
        view.setBackgroundColor(getResources().getColor(R.color.tab_grey_bg));
        return view;
    }

    private LinearLayout bottomPanelLayout;
    private ImageView emojiToggle;
    private RelativeLayout contentLayout;
    private RelativeLayout functionPanel2;

    /**
     * Binds the panel views and starts two things: a global layout listener that re-measures the
     * keyboard on every layout pass, and a one-off read of the stored panel height.
     */
    private void initBottomPanel() {
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        emojiToggle = (ImageView) findViewById(R.id.emoji_panel_icon);
        functionPanel2 = (RelativeLayout) findViewById(R.id.function_panel2);
        bottomPanelLayout = (LinearLayout) findViewById(R.id.bottom_panel_layout);
        emojiToggle.setOnClickListener(this);

        View rootView = findViewById(R.id.rela_parent);
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        Rect r = new Rect();
        // The Rect is created once and reused by every layout callback, which refills it through
        // getWindowVisibleDisplayFrame.
        observer.addOnGlobalLayoutListener(() -> checkKeyboardVisibility(rootView, r));

        // Reads the stored panel height on the io thread and applies it on the main thread, so
        // contentLayout has a height before any keyboard has been measured.
        Observable.just(null).map(ignored -> getDefaultPanelHeight(ignored)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(height -> setInputPanelHeight(height));
    }

    /**
     * Wires up the quick-phrase list. A tap sends the phrase through onPhraseItemClick, and a
     * delete shows a progress dialog while it runs. The presenter is then asked for peerUid's
     * phrases, which arrive in showPhrases.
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
        mPresenter.loadPhrases(peerUid);
    }


    /**
     * Inserts a local tip as an incoming type 37 message with status 100, saved to the database,
     * but only into an empty chat. sendWelcomeMessage uses it to show the welcome text. Empty
     * text, or any message already in the list, makes it return without doing anything.
     */
    private void addLocalTipMessage(@NonNull String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (messages != null && !messages.isEmpty()) {
            return;
        }
        // The sender is created by parseIntentExtras, so a call that arrives before that has run
        // parses the current intent first.
        if (messageSender == null) {
            parseIntentExtras(getIntent());
        }
        int type = 37;
        YmtMessage message = messageSender.buildMessage(text, type, "");
        message.setIs_mine(false);
        message.setStatus(100);
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(message);
        messageSender.updateDB(message);
        refreshListSafely();
        showRecallDialog();
    }

    /**
     * Asks the server which follow-up popup to show after an inquiry. Result type 3 shows the
     * ligature popup and type 4 the user-list popup; any other type, a status error or a null
     * result shows nothing. createAndSendMessage calls this only for supply_quick and xunjia
     * sources.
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

    /**
     * The two peer uids that isSpecialPeer treats as the AI-mode peer. findWelcomeText matches the
     * same two values to choose a welcome code for each.
     */
    private static final long SERVICE_UID = 508368229477145L;
    private static final long baseTimestamp = 554582630577183L;
    /**
     * Static, so it holds the handler of the most recently created page; onCreate assigns it. Send
     * paths, placeholder timers and delayed scrolls post to it.
     */
    private static  android.os.Handler mainHandler ;
    /**
     * This page's own handler. When a send has armed pendingRunnable, onDestroy clears every
     * message queued on it.
     */
    private android.os.Handler pageHandler;
    private static final String ST_CHANNEL_ARGS = "{\"st_channel\":\"聊天详情\"}";

    private boolean isSpecialPeer(long uid) {
        return uid == SERVICE_UID || uid == baseTimestamp;
    }

    private void blockCurrentUser() {
        mPresenter.blockUser(peerUid);
    }

    /**
     * Page size for loadLocalMessages: the first read from local storage fetches at most 30
     * messages.
     */
    private static final int DEFAULT_COUNT = 30;
    /**
     * Type 9900 messages not sent by the user are the placeholders that addPendingMessage inserts.
     * removeMessageById removes only these, so a real message that happens to share an id is kept.
     */
    private boolean isSysPopupMessage(@Nullable YmtMessage message) {
        return message != null && !message.isIs_mine() && message.getMsg_type() == 9900;
    }


    /**
     * Product and breed entries from the cached quote list, which showCategoryPrompt matches typed
     * text against. Null or empty means no prompt is ever shown.
     */
    private List<ChatPopupQuotesEntity.ChatPopupIdentifyQuoteEntity> quoteEntities;

    /**
     * Loads the cached quote list that drives the category prompt. An entry older than 24 hours is
     * deleted from preferences and the list is dropped. Parse errors are logged and leave
     * quoteEntities unchanged.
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
                            // A null entity, or a time of zero or less, leaves quoteEntities as it
                            // was.
                            if (entity != null && entity.time > 0) {
                                // Example: an entry saved 25 hours ago is 90000000 ms old, which
                                // is above 86400000, so the cache is cleared and quoteEntities
                                // becomes null.
                                if (currentTime - entity.time > 24 * 60 * 60 * 1000) {//过期时间为24小时
                                    BaseAppPreferences.getInstance().putString3("chat_popup_quoted_content", null);//清理cache
                                    quoteEntities = null;
                                } else {
                                    quoteEntities = entity.list;
                                    // An existing popup is replaced with a new, dismissed one.
                                    // With no popup yet, showCategoryPrompt creates one the first
                                    // time it is needed.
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
            UiUtil.runUiTasks();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            e.printStackTrace();
        }
    }

    /**
     * Created lazily by showCategoryPrompt. toggleInputMode hides its tip in audio mode and shows
     * it again in text mode.
     */
    ChatCategoryPromptPopup categoryPromptPopup;


    /**
     * Filter step in checkSysTips. It drops a null tip list, so findKaiDanBaoTips never receives
     * null.
     */
    private static Boolean isNonNullList(ArrayList list) {
        return list != null;
    }

    /**
     * Notifies one insertion at index getItemCount() when the RecyclerView is not computing
     * layout. It is called right after a message has been added to messages. Any exception falls
     * back to a full refresh, and a failure there is only logged.
     */
    private void refreshListIfIdle() {
        try {
            if (!recyclerView.isComputingLayout()) {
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
     * Scans all tips and keeps the index of the last kaidanbao_im_popup entry with status 0. For
     * example, matches at 1 and 4 return the tip at 4. When one is found, every such tip of this
     * dialog is set to status 1 in the database and the tips are reloaded, so the popup is offered
     * once. Otherwise it returns null.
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
     * Loads the system tip stored under the message's id. When the tip's type equals type and its
     * meta has canDelete 1, asks YmtChatManager to dismiss the auto-reply lead. Meta that fails to
     * parse is logged and skipped.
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
     * Footer click installed by refreshList. It opens a video call to the peer through
     * PluginWorkHelper.goRtc and records the event.
     */
    private void onVideoCallClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        PluginWorkHelper.goRtc(15, peerUid, chatId, avatarImg, 5873);
        StatServiceUtil.trackEventWithValidation("record_video", "function", "publish_video_call");
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Applies audioSwitchOn to the input row. True shows the text row with the speak icon; false
     * hides the keyboard and all panels and shows the audio section. The category prompt's tip
     * follows the same choice. Callers set audioSwitchOn before calling this.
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
        // Run at the end because whether the send button or the placeholder shows depends on both
        // the mode and the current text.
        updateSendButtonState();
   }

    /**
     * Deferred form of notifyAdapterChanged, run from the main handler after the RecyclerView has
     * left layout. The callback runs after the notify, and any exception is only logged.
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
     * Runs when the intent has neither a dialog id nor a peer uid. The page closes, because there
     * is no peer to chat with.
     */
    private void showInvalidUserError() {
        ToastUtil.show("用户id参数错误");
        finish();
    }

    private void showSelfChatError() {
        ToastUtil.show("不能和自己进行聊天~");
        finish();
    }

    /**
     * Posted 500 ms after each resume. For a type 0 chat with a known uid it loads the tips and
     * online state and refreshes the tool bar; otherwise it hides the header tip. It then copies
     * the stored remark, cancels this conversation's notification and marks the dialog as the one
     * being chatted in.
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

        if (conversation != null && !TextUtils.isEmpty(conversation.getRemark())) {
            peerRemark = conversation.getRemark();
        }

        if (conversation != null) {
            YmtChatManager.getInstance().cancelNotification((int) conversation.getNative_id());
        }

        YmtChatCoreManager.getInstance().getMessageHandle().setChattingDialogId(dialogId);
    }

    /**
     * Reports a click on the ask banner to the server when the banner has no target URL. The
     * response is not used.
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
     * Creates a new ActionManager, dropping any registered actions, then asks the presenter for
     * marketing data.
     */
    private void initData() {
        initActionManager();
        loadPresenterData();
    }
    /**
     * Set by updateTitleBar2 from isSpecialPeer. In AI mode the AI title bar replaces the normal
     * one, the tool bar and top tips are hidden, and a welcome text may be inserted.
     */
    private boolean isAiMode;
    private TextView emptyStateTitle;
    private TextView emptyStateSubtitle;
    private View emptyStateView;
    private ImageView emptyStateIcon;
    private long contactType = 0L;
    @Nullable
    private String autoSendText, helloText;
    private int lastRequestCode;
    private int lastResultCode;
    /**
     * Set when the page is restored from saved state. onActivityResult then keeps the last result
     * so dispatchPendingActivityResult can replay it once showChatTools has registered the
     * actions.
     */
    private boolean actionsPending = false;
    private boolean isIdleHandlerAdded = false;
    private static final long DELAY_INTERVAL = 60 * 1000;
    /**
     * Latest dialog profile from loadDialogProfileWechat. needsWechatPurchase, jumpToBottomPopup
     * and showBuyerWechatRights all read it, and until it arrives nothing is locked.
     */
    private DialogProfileWechatEntity wechatProfile;
    /**
     * Ids of placeholder rows from addPendingMessage, oldest first. processNextPendingAck removes
     * the head, and removeMessageById drops any id it removes.
     */
    private final Deque<Long> pendingAckIds = new ArrayDeque<>();
    /**
     * One pending removal Runnable per placeholder id, so a timer can be cancelled by its id.
     * showMessages and onDestroy clear it together with the queue.
     */
    private final Map<Long, Runnable> delayedTasks = new HashMap<>();
    /**
     * True while contentLayout, the panel sized to the keyboard height, is visible.
     * fixUiAfterDataLoad sets it and hideQuickPanel clears it; clicks and back presses branch on
     * it.
     */
    private boolean contentVisible = false;
    /**
     * Once true, checkKeyboardVisibility stops resizing contentLayout. The first keyboard reading
     * above 100 px sets it, and so can the webuy request callback through markNeedRefresh.
     */
    private boolean needsRefresh = false;
    private boolean fromNotification = false;
    private static final String KEY_ASR = "popup_right_show";
    /**
     * True after a code 4 status ack has gone out and before the matching code 5 ack. It stops the
     * pair from repeating on every keystroke.
     */
    private boolean ackSent = false;
    @Nullable
    private BuyerWechatRightsPopup buyerWechatPopup;
    /**
     * Refreshes whichever title bar matches isAiMode and leaves the other alone. onCreate and the
     * alias-change event call it.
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

    /**
     * Posted on the decor view when busSource is call-match-free-call, so the free-call page opens
     * after the chat page's first layout.
     */
    private void jumpToFreeCall() {
        PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.user/phone_negotiation_free_call?peer_uid=" + peerUid);
    }



    /**
     * Refreshes the tool bar only when YmtActionFactory.canHandleAction returns true for aClass
     * and the current manager.
     */
    private void updateToolsForAction(Class<?> aClass) {
        if (toolBar != null && YmtActionFactory.getInstance().canHandleAction(actionManager, aClass)) {
            toolBar.updateTools(actionManager.getActions());
        }
    }

    /**
     * Stores a measured keyboard height through the preferences provider's setUnreadCount.
     * getDefaultPanelHeight reads the same value back through getUnreadCount. It returns null only
     * so it fits an Rx map step.
     */
    private static Object saveKeyboardHeight(int height, Object o) {
        IChatUserPreferencesProvider preferencesProvider = YmtUserChatHolder.getInstance().getPreferencesProvider();
        if (preferencesProvider != null) {
            preferencesProvider.setUnreadCount(height);
        }
        return null;
    }

    /**
     * Walks backwards so that removing a row does not shift the indexes still to be visited. Only
     * placeholders with that id are removed. After a removal the id's timer and queue entry are
     * dropped, and refreshRequired decides whether the adapter is notified now.
     */
    private void removeMessageById(long id, boolean refreshRequired) {
        if (messages == null) {
            return;
        }
        boolean shouldRefresh = false;
        for (int i = messages.size() - 1; i >= 0; i--) {
            YmtMessage message = messages.get(i);
            if (isSysPopupMessage(message) && message.getMsgId() == id) {
                messages.remove(i);
                shouldRefresh = true;
            }
        }
        if (shouldRefresh) {
            cancelDelayedTask(id);
            pendingAckIds.remove(id);
            if (refreshRequired) {
                notifyListChanged();
            }
        }
    }

    /**
     * Cancels and forgets the timer for one placeholder. An id with no timer, or a null
     * mainHandler, does nothing.
     */
    private void cancelDelayedTask(long messageId) {
        if (mainHandler == null) {
            return;
        }
        Runnable pending = delayedTasks.remove(messageId);
        if (pending != null) {
            mainHandler.removeCallbacks(pending);
        }
    }

    /**
     * Runs on every layout pass. The keyboard height is the root height minus the visible frame's
     * bottom and top: a 2000 px root with a visible top of 80 and bottom of 1200 gives 720. The
     * second check uses root minus bottom only, and treats a gap under 100 px as a closed
     * keyboard.
     */
    private void checkKeyboardVisibility(View rootLayout, Rect rect) {
        rootLayout.getWindowVisibleDisplayFrame(rect);
        if (!needsRefresh) {
            int keyboardHeight = rootLayout.getRootView().getHeight() - rect.bottom - rect.top;
            // The local reading is compared with the field. Only equal or larger readings are
            // applied, so a smaller one leaves the panel height as it is.
            if (keyboardHeight >= this.keyboardHeight) {
                if (keyboardHeight > 100) {
                    Observable.just(null).map(o -> saveKeyboardHeight(keyboardHeight, o)).subscribeOn(Schedulers.io()).subscribe();
                }
                ((LinearLayout.LayoutParams) contentLayout.getLayoutParams()).height = this.keyboardHeight = keyboardHeight;
            }
            // The first reading above 100 px sets needsRefresh, which ends the measuring; a
            // reading of 100 or less counts as a closed keyboard and sends the pending ack.
            if (keyboardHeight > 100) {
                needsRefresh = true;
            } else {
                ackMessageStatusIfNeeded();
            }
        }

        if (rootLayout.getRootView().getHeight() - rect.bottom < 100) {
            // 键盘关闭时，尝试进行消息已读确认
            ackMessageStatusIfNeeded();
        }
    }

    /**
     * Takes the oldest placeholder id and removes that placeholder. setInputEnabled(false) calls
     * this, so each failure clears one placeholder in the order they were added. An empty queue
     * does nothing.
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
     * Stored keyboard height from the preferences provider, or the px_518 dimension when there is
     * no provider. It runs on the io thread from initBottomPanel.
     */
    private Integer getDefaultPanelHeight(Object o) {
        IChatUserPreferencesProvider preferencesProvider = YmtUserChatHolder.getInstance().getPreferencesProvider();
        return preferencesProvider != null ?
                preferencesProvider.getUnreadCount() :
                getResources().getDimensionPixelSize(R.dimen.px_518);
    }


    /**
     * Fetches this dialog's profile and locks or unlocks the input. No dialog id, a failed or
     * empty response, or has_buyer_wechat false all restore normal input. Otherwise the bottom
     * bar, empty-state views, hint and focus follow result.rights.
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
                        if (response == null || response.isStatusError() || response.result == null) {
                            resetInputState();
                            return;
                        }
                        // Stored before the has_buyer_wechat check, so for a peer without one,
                        // needsWechatPurchase sees the profile and returns false.
                        wechatProfile = response.result;
                        if (!response.result.has_buyer_wechat) {
                            resetInputState();
                            return;
                        }

                        BaseAppPreferences.getInstance().getBooleanWithDefault(KEY_ASR, false);
                        if (bottomPanel2 != null) {
                            bottomPanel2.setVisibility(View.VISIBLE);
                            if (response.result.rights) {
                                bottomPanel2.setBackgroundColor(NativeChatDetailActivity.this.getResources().getColor(R.color.color_14b602));
                            } else {
                                bottomPanel2.setBackgroundColor(NativeChatDetailActivity.this.getResources().getColor(R.color.color_D6561C));
                            }
                            // With rights, the bar opens the chat through WeChatUtils for this
                            // dialog. Without rights it follows bottom_popup's target URL, and
                            // does nothing if there is none.
                            bottomPanel2.setOnClickListener(view -> {
                                NBSActionInstrumentation.onClickEventEnter(view);
                                if (response.result.rights) {
                                    WeChatUtils.openWechat(dialogId);
                                } else {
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
                        // Without rights the input cannot take focus and the shortcut panel is
                        // closed, so typing is blocked. resetInputState undoes the focus and hint
                        // changes.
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
        mPresenter.checkMySupplyList();
    }

    /**
     * Main-thread half of the stored-height read in initBottomPanel. It keeps keyboardHeight and
     * contentLayout's height equal.
     */
    private void setInputPanelHeight(Integer inputPanelHeight) {
        keyboardHeight = inputPanelHeight;
        ((LinearLayout.LayoutParams) contentLayout.getLayoutParams()).height = keyboardHeight;
    }

    private void requestMessageDetail(long messageId) {
        mPresenter.loadChatTips(messageId);
    }

    /**
     * Sends the tapped phrase as a type 1 message. The adapter position indexes the phrase list
     * directly; a missing adapter, empty data or an empty phrase sends nothing.
     */
    private void onPhraseItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (phraseAdapter == null) {
            return;
        }
        List<PhraseEntity> data = phraseAdapter.getPhrases();
        if (data == null || data.isEmpty()) {
            return;
        }
        PhraseEntity phraseItem = data.get(position);
        if (phraseItem == null) {
            return;
        }
        StatServiceUtil.trackEventFullCompat("native_chat_page",
                "click",
                "send_phrase_message",
                "",
                "" + phraseItem.phrase);
        if (!TextUtils.isEmpty(phraseItem.phrase)) {
            StatServiceUtil.trackEventWithValidation("native_chat_page", "function", "点击发送快捷短语");
            TextAdditionalMeta meta = new TextAdditionalMeta(1L);
            // With sendChatMessage's parameter order, send_phrase is the scene code and the
            // TextAdditionalMeta JSON fills the requestId slot, which becomes the built message's
            // meta.
            sendChatMessage(phraseItem.phrase, 1, "", "send_phrase", meta.toJsonStr(), new SendMessageCallBack() {
                @Override
                public void onMessageSendSuccess(YmtMessage message) {
                    super.onMessageSendSuccess(message);
                }
            });
        }
    }

    /**
     * Parses the extras first, because the presenter's initChat receives fields that
     * parseIntentExtras fills, such as conversationId from target_msg_id and the hello and
     * auto_send_text extras.
     */
    private void dispatchIntent(Intent intent) {
        parseIntentExtras(intent);
        mPresenter.initChat(fromNotification, conversationId, dialogId, helloText, peerUid, autoSendText, intent);
    }

    /**
     * Posted form of setUnreadCount's item notify, run after the RecyclerView has left layout.
     * Failures are logged.
     */
    private void notifyItemChangedSafely(int position) {
        try {
            adapter.notifyItemChanged(position);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            e.printStackTrace();
        }
    }

    /**
     * Only the two AI-mode peer uids have a welcome code, one each. The first entry whose code
     * matches and whose description is not empty wins. Any other peer, a status error or missing
     * data gives null.
     */
    @Nullable
    private String findWelcomeText(@Nullable NativeChatUserApi.WelcomeMsgListResponse response) {
        if (response == null || response.isStatusError()) {
            return null;
        }
        if (response.data == null) {
            return null;
        }
        String codeCheck;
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
            if (codeCheck.equals(entity.code) && !TextUtils.isEmpty(entity.description)) {
                return entity.description;
            }
        }
        return null;
    }

    private void requestPeerStatus() {
        mPresenter.checkUserOnline(peerUid);
    }

    /**
     * Posted form of setMessagePosition's removal notify, run after the RecyclerView has left
     * layout. Failures are logged.
     */
    private void notifyItemRemovedSafely(int position) {
        try {
            adapter.notifyItemRemoved(position);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            e.printStackTrace();
        }
    }

    /**
     * Sends nothing. It stores the current input mode under dialogId_isTextType and passes the
     * trimmed input to the presenter as this dialog's draft, together with the title bar's user
     * info. finish and onPause call it, and restoreChatState reads both values back.
     */
    private void sendTextMessage() {
        String content = inputEditText != null && inputEditText.getText() != null ?
                inputEditText.getText().toString().trim() : "";

        if (!TextUtils.isEmpty(dialogId)) {
            YmtPluginApp.getPluginPrefrs().save(dialogId + "_isTextType", audioSwitchOn);
            mPresenter.saveDraft(dialogId, content, getCurrentUserInfo());
        }
    }

    /**
     * Passes the clicked notice link's tip type, tip_ban or tip_warning, to the presenter's
     * closeTips.
     */
    private void queryPhrases(String keyword) {
        mPresenter.closeTips(keyword);
    }

    /**
     * Runs 100 ms after the function button brings the keyboard back. It closes the three panels
     * and scrolls to the end.
     */
    private void resetPanels() {
        hideQuickPanel();
        hideEmojiPanel();
        hideShortcutPanel();
        showRecallDialog();
    }

    /**
     * Starts or restarts the one-minute removal timer for a placeholder. Any earlier timer for the
     * same id is cancelled first, so each id has at most one pending removal. Nothing happens
     * before onCreate has set mainHandler.
     */
    private void scheduleDelayedTask(long messageId) {
        if (mainHandler == null) {
            return;
        }
        Runnable existing = delayedTasks.remove(messageId);
        if (existing != null) {
            mainHandler.removeCallbacks(existing);
        }
        Runnable taskRunnable = () -> reloadMessages(messageId);
        delayedTasks.put(messageId, taskRunnable);
        mainHandler.postDelayed(taskRunnable, DELAY_INTERVAL);
    }

    /**
     * Adds a type 24 message built by the sender to the list and shows it. It is neither stored
     * nor sent.
     */
    private void appendLocalTextMessage(String text) {
        YmtMessage message = messageSender.buildMessage(text, 24, "");
        messages.add(message);
        refreshListSafely();
        showRecallDialog();
    }

    /**
     * The presenter creates the phrase. On success showPhraseDialog adds it and dismisses this
     * dialog; on failure showTipText shows a toast.
     */
    private void submitInputDialog(InputDialogBuild inputDialogBuild, String message) {
        mPresenter.createPhrase(message, inputDialogBuild);
    }

    /**
     * Cancels the add-phrase dialog on the first back press only (repeat count 0). It returns
     * false so the key event keeps its default handling.
     */
    private static boolean onDialogKeyBack(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dialog.cancel();
        }
        return false;
    }

    /**
     * Checks at most the last three messages, indexes size−1 down to size−3 and never below 0.
     * With 5 messages, indexes 4, 3 and 2 are checked. Each type 999 message has its tip checked
     * on the main handler. The parameter carries the tip type, autoreply_lead from
     * handleSendClick, and fewer than two messages returns at once.
     */
    private void updateRecentMessagesWithText(String message) {
        try {
            if (ListUtil.isEmpty(messages) || messages.size() <= 1) {
                return;
            }
            for (int i = messages.size() - 1; i >= messages.size() - 3 && i >= 0; i--) {
                YmtMessage text = messages.get(i);
                if (text.getMsg_type() == 999) {
                    BaseYMTApp.getInstance().getMainHandler().post(() -> dismissAutoReplyTip(text, message));
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            e.printStackTrace();
        }
    }

    /**
     * Long-press listener of the input field. A locked chat goes to the bottom popup; otherwise it
     * switches to resize mode, closes open panels and scrolls after 100 ms. It returns false so
     * the default long press still runs.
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
        inputEditText.postDelayed(this::showRecallDialog, 100);
        return false;
    }

    /**
     * Dismisses and forgets the rights popup, so the next showBuyerWechatRights builds a new one.
     */
    private void dismissWechatRightsPopup() {
        if (buyerWechatPopup != null) {
            buyerWechatPopup.dismiss();
            buyerWechatPopup = null;
        }
    }

    /**
     * On gaining focus, does the same as a click on the input: resize mode, close open panels,
     * scroll after 100 ms. Losing focus changes nothing.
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

    /**
     * Status 0 shows the unfollowed toast and any other value the followed toast. Either way the
     * presenter re-checks the collect state for this peer.
     */
    @Override
    public void onSubscribeStatusChanged(int status) {
        if (status == 0) {
            onUnsubscribed();
        } else {
            onSubscribed();
        }
        if (mPresenter != null) {
            mPresenter.checkCollectSupplyShop(peerUid);
        }
    }

    // Caps the app badge at 99
    private static void updateBadgeNumber() {
        // Example: 150 unread messages set the badge to 99, and 7 set it to 7.
        BadgeNumberManager.setBadgeNumber(Math.min(UnreadMessageManager.getInstance().getAllUnread(), 99));
    }

    /**
     * Callback of appendMessages' refresh. It scrolls to the end, hides panelContainer and cancels
     * the three-minute refreshList armed by the last send.
     */
    private void onPendingTaskDone() {
        showRecallDialog();
        hideQuotePanel();
        if (pendingRunnable != null) {
            mainHandler.removeCallbacks(pendingRunnable);
        }
    }

    /**
     * Same as updateBadgeNumber. onPause posts it 300 ms later.
     */
    private static void refreshBadgeNumber() {
        BadgeNumberManager.setBadgeNumber(Math.min(UnreadMessageManager.getInstance().getAllUnread(), 99));
    }

    // Replays the stored activity result to every action
    private void dispatchPendingActivityResult() {
        // actionsPending is cleared only when a manager exists. showChatTools calls this after
        // registering actions, so results that arrived after a restore reach actions created
        // later.
        if (actionManager != null) {
            for (BaseAction action : actionManager.getActions()) {
                action.onActivityResult(lastRequestCode, lastResultCode, lastIntent);
            }
            actionsPending = false;
        }
    }

    /**
     * Sends the code 5 ack, with an empty id list, only if acknowledgeMessages has sent code 4
     * since the last call. Clearing ackSent either way means each code 4 is followed by at most
     * one code 5.
     */
    private void ackMessageStatusIfNeeded() {
        if (ackSent) {
            long[] messageIds = new long[0];
            YmtChatCoreManager.getInstance().getMessageHandle().ackMessageStatus(dialogId, peerUid, 5, messageIds);
        }
        ackSent = false;
    }

    /**
     * Records that the idle handler has run, so onResume stops adding new ones. A false argument
     * leaves the flag unchanged.
     */
    private void onIdleHandlerAdded(boolean added) {
        if (added) {
            isIdleHandlerAdded = true;
        }
    }
    private ViewPager viewPager;
    /**
     * The pager listener from the last showOrderList call. It is removed before a new one is
     * added, so only one updates the page dots.
     */
    @Nullable
    private ViewPager.OnPageChangeListener orderPageListener;
    /**
     * Default MMKV store used for the album-hint counters, the SMS-tip time, the skip-order close
     * time and the per-peer welcome flag.
     */
    private MMKV kvStore;
    /**
     * From the seller_auto_reply extra. Together with a positive pendingId, it makes
     * restoreChatState ask the presenter for older messages.
     */
    private boolean hasPendingId;
    private long pendingId;
    private LinearLayout panelContainer;
    /**
     * Icon target URL of the Sms tool. The SendSMS function item jumps to it and does nothing
     * while it is empty.
     */
    private String smsIconUrl;
    private String needWechatIconUrl;
    private ImageButton actionImageButton;
    private View inputAreaView;
    private SwipeRefreshLayoutWithHeaderView refreshLayout;
    /**
     * Tip meta parsed in checkSysTips. sendKaiDanBaoCard takes its supplyId and clears it, and the
     * payment-success popup shows its msg3.
     */
    private KandanbaoTipsEntity kaiDanBaoTips = null;
    /**
     * Id stored by showKaiDanBaoPopup for sendKaiDanBaoRemind, which sets it back to 0 after a
     * card is sent.
     */
    private long kaiDanBaoRemindId = 0L;

    /**
     * Changes only the top margin, and only when it differs, so repeated tips do not request a new
     * layout. Zero gives the list its full height.
     */
    private void setRefreshTopMargin(int margin) {
        if (refreshLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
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
                // WeChat is registered only once. When addWechatCard reports a change, the
                // function panel's data is refreshed.
                if (actionManager.findAction(WeChatAction.class) == null) {
                    actionManager.addAction(YmtActionFactory.getInstance().createAction(WeChatAction.class, tools, this));
                    if (functionPanel.addWechatCard()) {
                        functionPanel.updateData();
                    }
                }
                break;
            case "SendPaymentOrder":
                // Pay and goods actions use addActionIfAbsent, so registering them again keeps the
                // action already there instead of adding a second one. The other cases call
                // addAction every time this method runs.
                actionManager.addActionIfAbsent(YmtActionFactory.getInstance().createAction(PayAction.class, tools, this), PayAction.class);
                break;
            case "SendChatPhrase":
                actionManager.addAction(YmtActionFactory.getInstance().createAction(PhraseAction.class, tools, this));
                break;
            case "Sms":
                actionManager.addAction(YmtActionFactory.getInstance().createAction(SMSAction.class, tools, this));
                // The target URL is kept for the SendSMS function item; the card is added to the
                // function panel as well.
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
                // The target URL is kept for the NeedWeChat function item, which appends the
                // peer's cid before jumping.
                needWechatIconUrl = tools.iconTargetUrl;
                StatServiceUtil.trackEvent("要微信名片", "function", "入口曝光");
                if (functionPanel.addNeedWechatCard()) {
                    functionPanel.updateData();
                }
                break;
            case "Location":
                actionManager.addAction(YmtActionFactory.getInstance().createAction(LocationAction.class, tools, this));
                break;
            case "SendGoods":
                actionManager.addActionIfAbsent(YmtActionFactory.getInstance().createAction(SupplyAction.class, tools, this), SupplyAction.class);
                break;
            default:
                // Unknown tool types still get a DefaultAction, so every tool type the server
                // lists gets an action.
                actionManager.addAction(YmtActionFactory.getInstance().createAction(DefaultAction.class, tools, this));
                break;
        }
    }

    /**
     * The webuy popup helper gets markNeedRefresh as its callback, so its result sets
     * needsRefresh, the same flag that stops keyboard measuring.
     */
    private boolean handleWebuyRequest() {
        DistrictPopupUtil.getInstance().handlerWebuyRequest(0L, 0L, 0L, peerUid, this::markNeedRefresh);
        return false;
    }

    /**
     * 更新消息状态
     */
    private void updateMessageStatus(int newStatus, int originStatusCode, int msgId) {
        // Walks from newest to oldest and stops at the first type 35 message with msgId and status
        // originStatusCode. That message takes newStatus and its row is refreshed. Only status 3
        // is also written to the database, on the io thread.
        if (adapter.getMessageList() == null || adapter.getMessageList().size() == 0)
            return;
        for (int i = adapter.getMessageList().size() - 1; i >= 0; i--) {
            YmtMessage msg = adapter.getMessageList().get(i);
            if (msg.getMsg_type() == 35)
                if (msg.getMsgId() == msgId && msg.getStatus() == originStatusCode) {
                    msg.setStatus(newStatus);
                    setUnreadCount(i);
                    if (newStatus == 3)
                        Observable.fromCallable(() -> {
                            return setMessageStatus(msg, newStatus);
                        }).subscribeOn(Schedulers.io()).subscribe();
                    return;
                }
        }
    }

    /**
     * Builds the intent that parseIntentExtras reads. uid and friendType are passed as strings
     * because they are parsed with Long.parseLong and Integer.parseInt.
     */
    public static Intent createChatIntent(Context context, String uid, String friendType,
                                          String userName, String iconUrl,
                                          String serviceSource, String objectId) {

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
            // The prefixes are tried in order. For example, business_seller_no_product_detail
            // becomes business_seller_no_product, and a source matching no prefix is kept
            // unchanged.
            serviceSource = serviceSource.startsWith("business_purchaser_have_product") ? "business_purchaser_have_product" : serviceSource.startsWith("business_purchaser_no_product") ? "business_purchaser_no_product" : serviceSource.startsWith("business_seller_have_product") ? "business_seller_have_product" : serviceSource.startsWith("business_seller_no_product") ? "business_seller_no_product" : serviceSource;
        }
        // Only debug builds warn about an unregistered source; every build still puts it in the
        // intent.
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
        // Chooses the title bar from the peer uid and wires only that bar's listeners.
        // hideAllPanels2 runs after isAiMode is set because it returns early when it is false.
        isAiMode = isSpecialPeer(peerUid);
        if (titleBar != null) {
            titleBar.setVisibility(isAiMode ? View.GONE : View.VISIBLE);
        }

        if (aiTitleBar != null) {
            aiTitleBar.setVisibility(isAiMode ? View.VISIBLE : View.GONE);
        }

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
        // The supplyId comes from the current tips, or 0 when there are none. The tips are cleared
        // before the request, so a later call starts again from 0. A response with data is sent as
        // a type 56 card whose meta is the whole entity as JSON.
        long supplyId = 0L;
        if (kaiDanBaoTips != null && kaiDanBaoTips.supplyId > 0L) {
            supplyId = kaiDanBaoTips.supplyId;
        }
        kaiDanBaoTips = null;
        API.fetchWithCallback(new UserInfoApi.getKaiDanBaoCardRequest(supplyId), new APICallback<UserInfoApi.getKaiDanBaoCardResponse>() {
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
                }
            }
        }, YMTSupportApp.getInstance().getCurrentPageName());
    }

    /**
     * Scrolls to the index equal to the size of the given list; a list of 20 scrolls to position
     * 20. updateMessages calls it 200 ms after a refresh.
     */
    private void scrollToListEnd(ArrayList list) {
        recyclerView.scrollToPosition(list.size());
    }

    /**
     * 发送开单无忧提醒卡片
     */
    private void sendKaiDanBaoRemind() {
        // Uses the id stored by showKaiDanBaoPopup. The id is reset to 0 only when a card came
        // back and was sent.
        API.fetchWithCallback(new UserInfoApi.getKaiDanBaoRemindRequest(kaiDanBaoRemindId), new APICallback<UserInfoApi.getKaiDanBaoCardResponse>() {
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
                    kaiDanBaoRemindId = 0L;
                }
            }
        }, YMTSupportApp.getInstance().getCurrentPageName());
    }

    /**
     * Callback of showSendFailure's adapter refresh. For an official peer, or a user who must
     * still bind a phone, the create-order item is removed. The draft and input mode are restored,
     * and the newest local messages are loaded.
     */
    private void restoreChatState() {
        resetPendingState();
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

        // Defaults to text mode when nothing is saved for this dialog.
        audioSwitchOn = YmtPluginApp.getPluginPrefrs().getBool(dialogId + "_isTextType", true);
        loadLocalMessages();
        try {
            // Only a seller auto-reply entry with a positive stall customer id asks the presenter
            // for older messages beyond the local page.
            if (hasPendingId && pendingId > 0) {
                mPresenter.loadMoreMessages(dialogId, peerUid, chatType);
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
        // Keyed per customer and per tool type. The stored entry holds a yyyyMMdd day and that
        // day's count. With a limit of 5 and a stored count of 4 today, the count becomes 5 and
        // true is returned, and the next call that day returns false.
        long customerId = UserInfoManager.getInstance().getCustomerId();
        String strInfo = kvStore.decodeString("chat_evaluation_album_hint_" + customerId + "_" + from);
        ChatAlbumEntity chatAlbumEntity = new Gson().fromJson(strInfo, new TypeToken<ChatAlbumEntity>() {
        }.getType());
        String todayTime = chatAlbumEntity != null ? chatAlbumEntity.getTodayTime() : "";
        String currentTime = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        if (currentTime.equals(todayTime)) {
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
        // A new day, or no stored entry, writes count 1 and returns true without comparing with
        // maxShowNumber, so even a limit of 0 lets the day's first call through.
        AtomicInteger atomicInteger = new AtomicInteger(0);
        atomicInteger.getAndIncrement();
        ChatAlbumEntity newEntity = new ChatAlbumEntity();
        newEntity.setTodayTime(currentTime);
        newEntity.setShowNumber(atomicInteger.get());
        kvStore.encode("chat_evaluation_album_hint_" + customerId + "_" + from, JsonHelper.toJson3(newEntity));
        return true;
    }

    /**
     * Target of a placeholder's one-minute timer. It removes that placeholder and refreshes the
     * list.
     */
    private void reloadMessages(long startMsgId) {
        removeMessageById(startMsgId, true);
    }

    /**
     * Click listener of the input field. A locked chat goes to the bottom popup; otherwise it
     * switches to resize mode, closes open panels and scrolls after 100 ms.
     */
    private void handleEmojiToggleClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (needsWechatPurchase()) {
            jumpToBottomPopup();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (contentVisible) hideQuickPanel();
        if (emojiPanel.isEmojiViewShowing()) hideEmojiPanel();
        if (bottomPanelVisible) hideShortcutPanel();
        inputEditText.postDelayed(() -> showRecallDialog(), 100L);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Send button. A locked chat goes to the bottom popup. Trimmed text is sent with the
     * TextAdditionalMeta, then recent auto-reply leads are checked for dismissal; blank text only
     * shows a toast.
     */
    private void handleSendClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        if (needsWechatPurchase()) {
            jumpToBottomPopup();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        StatServiceUtil.trackEventFullCompat("native_chat_page", "click", "send_text", "", "");

        if (!TextUtils.isEmpty(inputEditText.getText().toString().trim())) {
            sendTextWithOptionalMeta(inputEditText.getText().toString().trim(), true);
            updateRecentMessagesWithText("autoreply_lead");
        } else {
            ToastUtil.show("消息不能为空");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Tap on the order tip: the tip slides out and a pull refresh starts, which loads older
     * messages through onRefreshing.
     */
    private void handleRefreshClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        slideOutView();
        refreshLayout.startRefresh();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * User info from whichever title bar matches the mode. It is null when that bar is absent or
     * has no data yet.
     */
    @Nullable
    private UserInfoEntity getCurrentUserInfo() {
        if (isAiMode) {
            return aiTitleBar != null ? aiTitleBar.getUserInfo() : null;
        }
        return titleBar != null ? titleBar.getUserInfo() : null;
    }

    /**
     * Sets status 3, the same value that upload errors use in updateMessageStatus, and refreshes
     * the whole list.
     */
    private void markMessageFailed(YmtMessage loadingMessage) {
        loadingMessage.setStatus(3);
        if (adapter != null) {
            this.notifyAdapterChanged(null);
        }
    }

    /**
     * 显示表情面板
     */
    private void showEmojiPanel() {
        // Shows the emoji panel, forces text mode through enableInput and switches the toggle
        // icon. hideEmojiPanel restores the other icon.
        emojiPanel.setVisibility(View.VISIBLE);
        emojiPanel.showEmojiView();
        enableInput();
        emojiToggle.setImageResource(2131232065);
    }

    /**
     * 最后一条自己发出的消息状态为100且距上次提示超过12小时时，请求短信提醒
     */
    private void checkSmsTips() {
        // Checks only the last message. It must be the user's own with status 100, and at least 12
        // hours must have passed since the last request for this customer and peer.
        if (messages != null && !ListUtil.isEmpty(messages)) {
            long lastTipTime = kvStore.getLong("message_sms_tips_key_" + UserInfoManager.getInstance().getCustomerId() + "-" + peerUid, 0L);
            // 43200000 ms is 12 hours. A last tip 13 hours ago passes. The new time is stored
            // before the request, so another request waits 12 hours even if this one fails.
            if (System.currentTimeMillis() - lastTipTime > 43200000L) {
                YmtMessage lastMessage = messages.get(messages.size() - 1);
                if (lastMessage.isIs_mine() && lastMessage.getStatus() == 100 && mPresenter != null) {
                    kvStore.putLong("message_sms_tips_key_" + UserInfoManager.getInstance().getCustomerId() + "-" + peerUid, System.currentTimeMillis());
                    mPresenter.sendTips(peerUid);
                }
            }
        }
    }
    private LinearLayout noticeLayout;
    private View emptyInputView;
    /**
     * Target message id from target_msg_id. The adapter uses it with highlightStr, and the
     * presenter's initChat receives it.
     */
    private long conversationId = 0;
    private String pageSource2;
    /**
     * Dialog type from the dialog_type extra or the stored conversation. MessageSender is built
     * with it, and setTitleCount overwrites it.
     */
    private int dialogType;
    /**
     * Parsed from the video_id extra, 0 when absent or invalid. getGroupId returns it.
     */
    private long lastRequestTime = 0;
    private String busType;
    private String peerShootIcon;
    private String autoFrom;
    private boolean autoSendWechat = false;

    private boolean autoSendWechatDone = false;
    @Nullable
    private String highlightStr;
    private TextView orderTipText;
    /**
     * Per-page counter added to placeholder ids, so two placeholders created in the same
     * millisecond still get different ids.
     */
    private final AtomicInteger msgIdSequence = new AtomicInteger(1);
    private TextView noticeText;

    /**
     * Guards sendWelcomeMessage. It is set while the welcome request runs and stays set after a
     * welcome was inserted. Only an empty lookup result or a failed request clears it.
     */
    private boolean isLoadingMore;

    /**
     * Shows bottomPanelLayout and records the state that refreshChat and the input handlers read.
     */
    private void showBottomPanel() {
        bottomPanelLayout.setVisibility(View.VISIBLE);
        bottomPanelVisible = true;
    }

    /**
     * Moves orderTipText back to its resting position over 200 ms. onCreate starts it shifted
     * right by px_250, and slideOutView moves it there again.
     */
    private void slideInView() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(orderTipText, "translationX", new float[]{0.0F});
        animator.setDuration(200);
        animator.start();
    }

    private void slideOutView() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(orderTipText, "translationX",
                new float[]{getResources().getDimensionPixelOffset(com.cyrotec.app.sdk.chat.user.R.dimen.px_250)});
        animator.setDuration(200);
        animator.start();
    }

    /**
     * In audio mode the placeholder always shows. In text mode, empty text shows the placeholder
     * and sends the pending code 5 ack, while any text shows the send button and sends code 4
     * once.
     */
    private void updateSendButtonState() {
        if (!audioSwitchOn) {
            emptyInputView.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
            return;
        }
        if (inputEditText != null) {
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

    /**
     * Sends code 4 once. ackSent blocks repeats until ackMessageStatusIfNeeded clears it.
     */
    private void acknowledgeMessages() {
        if (!ackSent) {
            long[] msgIds = new long[0];
            ackSent = true;
            YmtChatCoreManager.getInstance().getMessageHandle().ackMessageStatus(dialogId, peerUid, 4, msgIds);
        }
    }

    /**
     * Forces text mode. Showing the emoji panel and fixUiAfterDataLoad use it so the text row is
     * visible beside the panel.
     */
    private void enableInput() {
        audioSwitchOn = true;
        toggleInputMode();
    }

    /**
     * Adds a placeholder row: type 9900, not the user's own, empty content, status 100, with this
     * dialog and peer. Its id is queued and a one-minute removal timer is started.
     * setInputEnabled(false) or that timer removes it.
     */
    private void addPendingMessage() {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        // The id is current millis × 1000 plus a counter. At 5000 ms with counter 3 it is 5000003.
        // Current millis times 1000 stays far inside the long range.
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
        messages.add(ymtMessage);
        pendingAckIds.addLast(clientMsgId);
        refreshListSafely();
        showRecallDialog();
        scheduleDelayedTask(clientMsgId);
    }

    /**
     * While layout is being computed, the insertion notice is posted to the main handler instead,
     * because RecyclerView rejects adapter changes in the middle of layout.
     */
    private void refreshListSafely() {
        if (recyclerView.isComputingLayout()) {
            BaseYMTApp.getInstance().getMainHandler().post(this::refreshListIfIdle);
        } else {
            refreshListIfIdle();
        }
    }

    /**
     * Full refresh, deferred while the RecyclerView is computing or waiting for layout. The
     * callback runs only after the notify, either now or in the posted task. Errors are logged,
     * not thrown.
     */
    private void notifyAdapterChanged(final INotifyChanged iNotifyChanged) {
        try {
            if (recyclerView.isComputingLayout() || recyclerView.isLayoutRequested()) {
                BaseYMTApp.getInstance().getMainHandler().post(() -> notifyDataChangedSafely(iNotifyChanged));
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

    /**
     * Full refresh followed by a scroll to the last message.
     */
    private void notifyListChanged() {
        notifyAdapterChanged(this::showRecallDialog);
    }

    /**
     * Acts only when the video record switch is on. It turns off the list's load-more footer, and
     * refreshList turns it back on three minutes after a send.
     */
    private void disableAdapterFooter() {
        if (adapter != null && ClientConfigManager.getVideoRecordSwitch()) {
            adapter.setLoadMoreEnabled(false);
            notifyAdapterChanged(null);
        }
    }

    private void initActionManager() {
        actionManager = ActionManager.create();
    }

    private void loadPresenterData() {
        mPresenter.checkMarketing();
    }

    /**
     * Refreshes the list, closes the quick and emoji panels and scrolls. onResume runs it every
     * time, and refreshChat runs it when the shortcut panel is already shown.
     */
    private void refreshPanels() {
        notifyListChanged();
        hideQuickPanel();
        hideEmojiPanel();
        showRecallDialog();
    }

    /**
     * Delayed half of refreshChat: it opens the shortcut panel, closes the quick and emoji panels,
     * then scrolls.
     */
    private void showPanelsAndRefresh() {
        showBottomPanel();
        hideQuickPanel();
        hideEmojiPanel();
        showRecallDialog();
    }

    private static void logChatTypeDismiss() {
        LogUtil.logDevDump("select rtc chat type dismiss");
    }

    /**
     * Reads every extra into fields and runs again for each new intent; fields whose extra is
     * absent keep their earlier values. It ends by building a new MessageSender and running
     * showSendFailure. With no peer, or the peer being the user, it schedules an error and a
     * finish instead.
     */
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
        // A missing or non-numeric extra lands in the catch and falls back to 0. The same pattern
        // follows for peer_uid and peer_type.
        try {
            String dialogTypeStr = intent.getStringExtra("dialog_type");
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

        // Only the string 1 sets the flag, and nothing here clears it, so it stays set for later
        // intents of this page.
        if ("1".equals(intent.getStringExtra("from_notification"))) {
            fromNotification = true;
        }
        String msgId = intent.getStringExtra("target_msg_id");
        // For a bad or missing target_msg_id only a log is written, so conversationId keeps its
        // previous value.
        try {
            conversationId = Long.parseLong(msgId);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
        }
        // The highlight string is read only when a target message id is present.
        if (conversationId > 0) {
            highlightStr = intent.getStringExtra("hight_light_str");
        }

        try {
            // The value is kept as a number and returned by getGroupId; a missing value gives 0.
            lastRequestTime = Long.parseLong(intent.getStringExtra("video_id"));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            lastRequestTime = 0;
            if (BaseYMTApp.getInstance().isDebugMode()) e.printStackTrace();
        }

        objectId = intent.getStringExtra("object_id");


        pageSource = intent.getStringExtra("service_source");
        // A second copy that onResume uses once to decide whether to open the shortcut panel, then
        // sets to null.
        pageSource2 = pageSource;

        // With neither key there is no peer. The error toast and finish are scheduled, and the
        // method returns before a sender exists.
        if (TextUtils.isEmpty(dialogId) && peerUid == 0) {

            runOnUiThread(this::showInvalidUserError);
            return;
        }
        if (!TextUtils.isEmpty(dialogId)) {
            // A dialog id takes precedence. The stored conversation then supplies peer uid and
            // type, and the name and icon only where the intent gave none.
            conversation = YmtChatDbManager.getInstance().getConversionDao().queryConversionByDialogId(dialogId);
            if (conversation != null) {
                peerUid = conversation.getPeer_uid();
                chatType = conversation.getPeer_type();
                if(TextUtils.isEmpty(chatId)) chatId = conversation.getPeer_name();
                if(TextUtils.isEmpty(avatarImg)) avatarImg = conversation.getPeer_icon_url();
            }
        } else if (peerUid != 0) {
            // Without a dialog id, the conversation stored for the peer uid supplies the dialog id
            // and dialog type.
            conversation = YmtChatDbManager.getInstance().getConversionDao().queryConversionByCustomerId(peerUid);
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
            // Example: peer 95 and self 1234. As strings "95" sorts after "1234", so the id is
            // c_95-c_1234. The comparison is by text, not by number.
            dialogId = (String.valueOf(peerUid).compareTo(String.valueOf(chatStartId)) > 0) ? ("c_" + peerUid + "-c_" + chatStartId) : ("c_" + chatStartId + "-c_" + peerUid);
        }

        try {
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

        // Built from the final ids after the conversation lookup. Every call replaces the sender,
        // so after onNewIntent sends use the new values.
        messageSender = new MessageSender(dialogId, dialogType, peerUid, chatType, chatId,avatarImg, pageSource, objectId, "", peerShootIcon);
        messageSender.setThisConversion(conversation);

        // A type 0 chat with the user's own uid shows an error and closes before any setup runs.
        if (YmtChatManager.isSelfUser(peerUid) && chatType == 0) {
            runOnUiThread(this::showSelfChatError);
            return;
        }

        // showSendFailure finishes setting up the list for this peer. On the main thread,
        // runOnUiThread runs it at once, before this method returns.
        runOnUiThread(this::showSendFailure);

        try {
            autoSendWechat = intent.getBooleanExtra("auto_send_wechat", false);
            autoSendWechatDone = false;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            e.printStackTrace();

        }
        // Posted to the decor view, so the free-call page opens after this page has laid out.
        if ("call-match-free-call".equals(busSource)) {
            getWindow().getDecorView().post(this::jumpToFreeCall);
        }
    }

    /**
     * Hides panelContainer. onPendingTaskDone calls it after each appended batch.
     */
    private void hideQuotePanel() {
        if (panelContainer != null) {
            panelContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the input back to its normal state: rights popup dismissed, bottom bar hidden, focus
     * and the normal hint restored.
     */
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

    /**
     * createAndSendMessage passes dialogId and the sent text as the two ids. Only a result with
     * popups 1 opens the popup page, whose URL carries the result fields plus this peer's uid and
     * name, and specList as JSON when it is not empty.
     */
    private void requestChatPrice(String supplyId, String breedId) {
        API.fetchInPage(new UserInfoApi.getChatPriceRequest(supplyId, breedId), new APICallback<UserInfoApi.getChatPriceResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, UserInfoApi.getChatPriceResponse response) {
                if (!response.isStatusError() && response.result != null) {
                    PriceEntityEntity priceData = response.result;
                    if (priceData.popups != 1) return;
                    String url = "ymtpage://com.cyrotec.app.mass/chat_detail_popup?start_anim=-1&supplyId=" + priceData.supplyId + "&breedId=" + priceData.breedId + "&breedName=" + priceData.breedName + "&productId=" + priceData.productId + "&productName=" + priceData.productName + "&locationId=" + priceData.locationId + "&planting=" + priceData.planting + "&inventory=" + priceData.inventory + "&messageTime=" + priceData.messageTime + "&dialogId=" + priceData.dialogId + "&peerUid=" + peerUid + "&peerName=" + chatId;
                    if (priceData.specList != null && priceData.specList.size() > 0) {
                        url = url + "&specList=" + JsonHelper.toJson3(priceData.specList);
                    }
                    PluginWorkHelper.jump(url);
                }
            }
        }, BaseYMTApp.getInstance().getCurrentPage());
    }

    /**
     * io-thread step of updateMessageStatus that writes the status to the database; it returns
     * null only to fit fromCallable.
     */
    private static Object setMessageStatus(YmtMessage message, int status) throws Exception {
        YmtChatDbManager.getInstance().getMessageDao().setStatus(message, status);
        return null;
    }

    /**
     * Runs after every text change. The trimmed text is matched against each cached product and
     * breed name. Any match keeps the popup shown, and no match dismisses it.
     */
    private void showCategoryPrompt(final String inputText) {
        String content = inputText.trim();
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
                // A first element of 0 or more from StringMatchUtil.contain counts as a match.
                // Each match shows the popup only if it is not already showing.
                if (productMatch[0] >= 0 || breedMatch[0] >= 0) {
                    if (!categoryPromptPopup.isShowing()) {
                        categoryPromptPopup.show(avatarView, content, categoryInfo, chatId, peerUid, new ChatCategoryPromptPopup.OnSendMessageListener() {

                            @Override
                            public void onSendMessage(String msg) {
                                // Sent with scene im_supply_info_collect. On success the popup is
                                // dismissed and the input cleared.
                                sendChatMessage(msg, 1, "", "im_supply_info_collect", "", new SendMessageCallBack() {
                                    @Override
                                    public void onMessageSendSuccess(YmtMessage message) {
                                        super.onMessageSendSuccess(message);
                                        if (categoryPromptPopup != null) {
                                            categoryPromptPopup.dismissPopup();
                                        }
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
        if (!hasPopup && categoryPromptPopup != null) {
            categoryPromptPopup.dismissPopup();
        }
    }

    /**
     * In AI mode the notice is always hidden. Otherwise it shows the given text when at least
     * three days have passed since the user last closed it. Closing it through iv_close_tips
     * stores the time under chat_skip_order.
     */
    private void showSkipOrderTip(String tip) {
        if (isAiMode) {
            handleAiModeSkipOrder();
            return;
        }
        long lastTime = kvStore.getLong("chat_skip_order", 0L);
        // Show the warning at most once every three days
        if (System.currentTimeMillis() - lastTime > 259200000L && !TextUtils.isEmpty(tip) && noticeContentText != null) {
            noticeLayout.setVisibility(View.VISIBLE);
            noticeContentText.setText(tip);
            ShowServiceUtil.trackEvent("聊天详情页跳单警示", "显示");
        }
    }

    /**
     * Called from replaceMessages. It shows contentLayout, forces text mode and records the panel
     * as visible.
     */
    private void fixUiAfterDataLoad() {
        contentLayout.setVisibility(View.VISIBLE);
        enableInput();
        contentVisible = true;
    }

    /**
     * Called from onResume when the RTC manager asks for a phone transfer. It places the call
     * through CallTransferManager with this peer's uid.
     */
    private void callCustomerService() {
        CallTransferManager.getInstance().call400(this, "chatting", String.valueOf(peerUid), peerUid);
    }

    /**
     * Inserts a server-provided welcome text only in AI mode, only into an empty chat, only when
     * no request is running, and only if this peer's welcome flag is not yet set in the store.
     */
    private void sendWelcomeMessage() {
        if (!isAiMode) {

            return;
        }
        if (isLoadingMore) {

            return;
        }
        if (messages != null && !messages.isEmpty()) {

            return;
        }

        if (kvStore != null && kvStore.decodeBool("welcome_msg_sent_" + peerUid, false)) {

            return;
        }

        isLoadingMore = true;
        API.fetchInPage(new NativeChatUserApi.WelcomeMsgListRequest(), new APICallback<NativeChatUserApi.WelcomeMsgListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, NativeChatUserApi.WelcomeMsgListResponse response) {

                // With no welcome text the guard is released, so a later showMessages or
                // replaceMessages can try again. With text, the message is inserted and the
                // per-peer flag stored, so it is not inserted twice.
                String welcomeText = findWelcomeText(response);
                if (TextUtils.isEmpty(welcomeText)) {
                    isLoadingMore = false;

                    return;
                }
                addLocalTipMessage(welcomeText);
                if (kvStore != null) {
                    kvStore.encode("welcome_msg_sent_" + peerUid, true);
                }
            }

            @Override
            public void failedResponse(int status, String errorNo, Header[] headers) {
                super.failedResponse(status, errorNo, headers);

                isLoadingMore = false;
            }
        }, this);
    }
    private static final long refreshIntervalMs = 60_000L;
    private boolean pendingSync = false;
    private boolean isOnline = false;
    /**
     * Found by the same bottom_panel_layout id as bottomPanelLayout in initBottomPanel, so both
     * fields name one view. showOrderList and showEmptyView change its visibility through this
     * field.
     */
    private View bottomPanel;
    private LinearLayout bottomTipLayout;


    private LinearLayout footerLayout;
    private LinearLayout blockTipLayout;
    private LinearLayout tipContainer;
    private GetCustomersTipView customersTipView;

    /**
     * Scrolls the list to the latest message. Safe before the list is set up.
     */
    @Override
    public void showRecallDialog() {
        if (recyclerView != null && adapter != null) {
            scrollToEnd();
        }
    }

    /**
     * Loads the latest page of this dialog's stored messages and shows them.
     */
    private void loadLocalMessages() {
        if (TextUtils.isEmpty(dialogId)) {
            return;
        }
        // Starts at offset 0 and fetches DEFAULT_COUNT, 30 messages. A non-empty result is
        // appended through runOnUiThread; an empty result or a failure leaves the list unchanged.
        YmtChatCoreManager.getInstance().getMessageHandle().loadMsgLimit(dialogId, peerUid, chatType, 0L, DEFAULT_COUNT, 0, new LoadHistoryMsgCallback() {
            @Override
            public void onLoaded(ArrayList<YmtMessage> list, boolean isHasMore) {
                if (list != null && !list.isEmpty()) {
                    runOnUiThread(() -> appendMessages(list));
                }
            }

            @Override
            public void onLoadFailure() {
            }
        });
    }

    /**
     * Sets up the tool bar with the actions of this chat.
     */
    private void initToolBar() {
        if (toolBar != null && actionManager != null) {
            toolBar.updateTools(actionManager.getActions());
        }
    }

    /**
     * Applies the tool order the server sent for this peer.
     */
    private void onTabSelected(@Nullable HashMap<String, String> positions) {
        if (toolBar != null && actionManager != null && positions != null) {
            toolBar.updateTools(actionManager.getActions(), positions);
        }
    }

    /**
     * Callback of the webuy request. It sets the flag that also stops keyboard measuring in
     * checkKeyboardVisibility.
     */
    private void markNeedRefresh(boolean refresh) {
        needsRefresh = refresh;
    }

    private void onSubscribed() {
        ToastUtil.show("已关注");
    }

    private void onUnsubscribed() {
        ToastUtil.show("已取消关注");
    }

    /**
     * Hides every banner above the list and gives the list its full height back.
     */
    private void hideTopTips() {
        View[] tips = {tipContainer, bottomTipLayout, blockTipLayout, advice_layout, bannerLayout, praiseView, customersTipView};
        for (View tip : tips) {
            if (tip != null) {
                tip.setVisibility(View.GONE);
            }
        }
        setRefreshTopMargin(0);
    }

    /**
     * The AI assistant shows no skip-order warning.
     */
    private void handleAiModeSkipOrder() {
        if (noticeLayout != null) {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once when the main thread is first idle after resume: the app badge is brought up to
     * date, and the handler is not kept.
     */
    private boolean onMessageQueueIdle() {
        updateBadgeNumber();
        onIdleHandlerAdded(true);
        return false;
    }

    /**
     * Acts only in AI mode, where it hides the header tip, the bottom tips, the footer, the notice
     * and the banners. onCreate calls it again after the banner views are bound, because the call
     * from updateTitleBar2 runs before they exist.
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
     * Merges a loaded batch into the shared list, removes duplicates, orders it and refreshes.
     * When the refresh is done, onPendingTaskDone scrolls to the end and cancels the pending
     * three-minute refresh.
     */
    @Override
    public void appendMessages(ArrayList<YmtMessage> list) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.addAll(list);
        // Duplicates are removed by YmtChatManager.distinctMessages and the result is copied back
        // into the same list object, which reorderMessages then orders in place.
        List<YmtMessage> tempList = YmtChatManager.getInstance().distinctMessages(messages);
        messages.clear();
        messages.addAll(tempList);
        YmtChatCoreManager.getInstance().getMessageHandle().reorderMessages(messages);
        notifyAdapterChanged(() -> {
            onPendingTaskDone();
        });
    }

    /**
     * Despite its name, this refreshes the row at position. The notify is posted while the
     * RecyclerView is in layout.
     */
    @Override
    public void setUnreadCount(int position) {
        try {
            if (this.recyclerView.isComputingLayout() || this.recyclerView.isLayoutRequested()) {
                BaseYMTApp.getInstance().getMainHandler().post(() -> {
                    notifyItemChangedSafely(position);
                });
            } else {
                adapter.notifyItemChanged(position);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            e.printStackTrace();
        }
    }

    /**
     * Ignores events for other dialogs. The first message with the same id takes the new meta and
     * the list is refreshed; an unknown id changes nothing.
     */
    @Receive(tag = "notify_data_update")
    public void onNotifyDataUpdate(YmtMessage message) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        if (dialogId == null || !dialogId.equals(message.getDialog_id())) return;
        if (messages.size() > 0) {
            for (int i = 0; i < messages.size(); i++) {
                if (message.getMsgId() == messages.get(i).getMsgId()) {
                    messages.get(i).setMeta(message.getMeta());
                    notifyAdapterChanged(null);
                    break;
                }
            }
        }
    }

    /**
     * The payload must be a Long[]. It is unboxed to long[] for the presenter, and any other type
     * throws ClassCastException, which is logged.
     */
    @Receive(tag = "update_delete_with_message_ids", thread = 1)
    public void onUpdateDeleteWithMessageIds(Object object) {
        try {
            Long[] m_ids = (Long[]) object;
            long[] msg_ids = new long[m_ids.length];
            for (int i = 0; i < m_ids.length; i++) {
                msg_ids[i] = m_ids[i].longValue();
            }
            mPresenter.removeMessages(msg_ids, peerUid);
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
        // videoPosition is the message id stored under market_video_chat_position, which marks the
        // video row being uploaded.
        if (adapter.getMessageList() == null) return;
        int videoPosition = YmtPluginPrefrences.getInstance().getInt("market_video_chat_position");
        LogUtil.logDevOnly("market_video=" + state.getStatus() + "--" + state.getProgress() + "---" + videoPosition);
        switch (state.getStatus()) {
            // Status 2 is a progress report. The newest matching type 35 row still at status 0 or
            // 3 takes the progress and is set back to 0.
            case 2: {
                if (adapter.getMessageList() == null) return;

                for (int i = adapter.getMessageList().size() - 1; i >= 0; i--) {
                    YmtMessage message = adapter.getMessageList().get(i);
                    if (message.getMsg_type() == 35 && message.getMsgId() == videoPosition) {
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

    /**
     * The presenter deletes the message with this dialog's id.
     */
    @Receive(tag = "message_delete", thread = 1)
    public void onMessageDelete(YmtMessage entry) {
        mPresenter.deleteMessage(dialogId, entry);
    }

    /**
     * Called by the message RecyclerView through OnInputPanelListener. It hides the keyboard and
     * all three panels.
     */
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

    /**
     * Appends a pushed message for this dialog unless one with the same id is already listed.
     */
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
            // A message that is already present and last in the list only triggers a scroll; one
            // present elsewhere changes nothing.
            if (entry.getMsgId() == messages.get(messages.size() - 1).getMsgId() && isSame) {
                runOnUiThread(this::showRecallDialog);
            }
        }
        if (!isSame) {
            messages.add(entry);
            notifyAdapterChanged(this::showRecallDialog);
        }
    }

    /**
     * The presenter applies the status change to the shared list using this page's dialog type,
     * peer and name.
     */
    @Receive(tag = "update_message_status_ui", thread = 1)
    public void onUpdateMessageStatusUi(Intent data) {
        mPresenter.onMessageStatusChanged(data, dialogType, messages, peerUid, chatId);
    }

    /**
     * Despite its name, this marks the peer offline in the stored conversation, in isOnline and in
     * the normal title bar. hideTipsView does the reverse.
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

    /**
     * Passes the sender to the adapter only; the field used for sending keeps its own value.
     */
    @Override
    public void setMessageSender(MessageSender messageSender) {
        adapter.setMessageSender(messageSender);
    }


    /**
     * Any chat_action event stops location updates.
     */
    @Receive(tag = "chat_action", thread = 1)
    public void onChatAction(String string) {
        stopLocation();
    }

    /**
     * The presenter withdraws the message, using the peer name held in chatId.
     */
    @Receive(tag = "update_message_delete", thread = 1)
    public void onUpdateMessageDelete(YmtMessage ymtMessage) {
        mPresenter.withdrawMessage(ymtMessage, chatId);
    }

    /**
     * Returns the service_source extra, not a numeric type.
     */
    @Override
    public String getChatType() {
        return pageSource;
    }

    /**
     * Finds the uploading video by its stored id and dialog, and only when content and duration
     * match between the two metas. The row then takes the uploaded target, preview and video URLs
     * and status 1.
     */
    @Receive(tag = "chat_notify_data", thread = 1)
    public void onChatNotifyData(YmtMessage entry) {
        if (adapter.getMessageList() == null || adapter.getMessageList().size() == 0)
            return;
        int videoPosition = YmtPluginPrefrences.getInstance().getInt("market_video_chat_position");
        for (int i = adapter.getMessageList().size() - 1; i >= 0; i--) {
            YmtMessage message = adapter.getMessageList().get(i);
            if (entry.getMsg_type() == 35 && message.getMsg_type() == 35 && videoPosition == message.getMsgId() && entry.getDialog_id() != null && entry.getDialog_id().equals(message.getDialog_id())) {
                MarketVideoMeta entry_meta = JsonHelper.fromJson2(entry.getMeta(), MarketVideoMeta.class);
                MarketVideoMeta message_meta = JsonHelper.fromJson2(message.getMeta(), MarketVideoMeta.class);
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

    /**
     * Logging out closes the chat, which also saves the draft through finish.
     */
    @Receive(tag = "logout")
    public void onLogout(Object o) {
        finish();
    }

    /**
     * The payload must be a long[]; any other type throws, which is logged.
     */
    @Receive(tag = "update_status_with_message_ids", thread = 1)
    public void onUpdateStatusWithMessageIds(Object object) {
        try {
            mPresenter.markMessagesRead((long[]) object, peerUid);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, this hides the notice layout, the bottom tip and, in AI mode, the other
     * panels.
     */
    @Override
    public void hideKeyboard() {

        this.noticeLayout.setVisibility(View.GONE);
        this.bottomTipLayout.setVisibility(View.GONE);
        hideAllPanels2();
    }

    /**
     * Clears the input once the presenter has prepared a send.
     */
    @Override
    public void onSendPrepared() {
        inputEditText.setText("");
    }

    /**
     * Dispatches on weexNotifyStr. wechat fetches rights and sends a user card, kaidanbao_pop
     * shows the success popup and sends the card, kaidanbao_remind_card sends the reminder card,
     * and ai_wechat reloads the dialog profile. A null map or an unknown type does nothing.
     */
    @Receive(tag = "pay_succ_notify_weex", thread = 1)
    public void onPaySuccNotifyWeex(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        String type = (String) map.get("weexNotifyStr");
        if ("wechat".equals(type)) {
            API.fetchInPage(autoSendWechat ? new UserInfoApi.getWeChatUserRightsRequest(getPeerUid(), "weChatCardAuto", 1, "wechat_card") : new UserInfoApi.getWeChatUserRightsRequest(getPeerUid(), 1, "wechat_card"), new APICallback<UserInfoApi.getWeChatUserRightsResponse>() {
                @Override
                public void completedResponse(IAPIRequest req, UserInfoApi.getWeChatUserRightsResponse res) {
                    if (res.isStatusError() || res.result == null || !res.result.hasRights || res.result.weChatCard == null) {
                        return;
                    }
                    WeChatUserCardMeta message = new WeChatUserCardMeta();
                    message.cid = res.result.weChatCard.cid;
                    message.avatar = res.result.weChatCard.avatar;
                    message.title = res.result.weChatCard.company_name;
                    message.position = res.result.weChatCard.position;
                    message.wechat_display = res.result.weChatCard.wechat_display;
                    // The card's numbers are encrypted with AESToolsUtil.encryptWithDefaultKey
                    // before they go into the message meta.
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
                    // An empty number opens the edit popup with the prefilled card instead of
                    // sending. Otherwise the card is sent as a type 49 message.
                    if (TextUtils.isEmpty(res.result.weChatCard.wechat_num)) {
                        new EditWeChatUserCardPopUp(BaseYMTApp.getAppContext()).showForCard(message, true);
                    } else {
                        sendWechatUserCard(message);
                    }
                }
            }, BaseYMTApp.getInstance().getCurrentPage());
        } else if ("kaidanbao_pop".equals(type)) {
            // Shows the success popup with the tips' msg3 text, or empty text, then sends the
            // card. sendKaiDanBaoCard reads and clears the same tips.
            KaiDanBaoPaySucPopUp popup = new KaiDanBaoPaySucPopUp(BaseYMTApp.getAppContext());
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
        // Builds a type 5 video placeholder that shows before the upload completes.
        YmtMessage.VideoMsgMeta videoMeta = new YmtMessage.VideoMsgMeta();
        if (FileUtils.isContentUri(localPath))
            videoMeta.preview_url_recorded = localPath;
        else
            videoMeta.preview_url_recorded = "file://" + localPath;
        videoMeta.video_url = vid;
        videoMeta.duration = duration;
        videoMeta.video_sync = isUploading;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only bounds are decoded, so the preview size is read without loading pixels. The stream
        // is closed in finally even when decoding throws.
        options.inJustDecodeBounds = true;
        FileInput input = FileInput.newBuilder().setFile(new File(localPath)).build();
        InputStream is = FileManager.getInstance().openInputStream(input);
        try {
            NBSBitmapFactoryInstrumentation.decodeStream(is, null, options);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(is);
        }
        videoMeta.preview_height = options.outHeight;
        videoMeta.preview_width = options.outWidth;
        if (bootstrapEntety != null && !TextUtils.isEmpty(bootstrapEntety.copywriting)) {
            videoMeta.copywriting = bootstrapEntety.copywriting;
            videoMeta.link = bootstrapEntety.link;
        }
        // Built as type 5, stored through the sender and appended. The scroll runs 500 ms later on
        // mainHandler.
        YmtMessage message = messageSender.buildMessage("[短视频]", 5, JsonHelper.toJson3(videoMeta));
        messages.add(message);
        messageSender.updateDB(message);
        refreshListSafely();
        mainHandler.postDelayed(this::showRecallDialog, 500);
        return message;
    }

    /**
     * Placeholders are not part of the loaded page, so their timers and queued ids are dropped
     * here before the welcome check runs.
     */
    @Override
    public void showMessages(ArrayList<YmtMessage> messages) {
        // Fills the list the adapter holds, so the loaded page is what it shows.
        this.messages.clear();
        if (messages != null) {
            this.messages.addAll(messages);
        }

        if (mainHandler != null && !delayedTasks.isEmpty()) {
            for (Runnable r : delayedTasks.values()) {
                mainHandler.removeCallbacks(r);
            }
        }
        delayedTasks.clear();

        pendingAckIds.clear();
        resetPendingState();
        this.sendWelcomeMessage();
    }

    /**
     * New pushed messages go to the presenter together with this dialog's id and peer.
     */
    @Receive(tag = "push_new_chat_msgs", thread = 1)
    public void onPushNewChatMsgs(ArrayList<YmtMessage> messages) {
        mPresenter.onNewMessages(messages, dialogId, peerUid);
    }

    /**
     * Despite its name, this stores the count as dialogType.
     */
    @Override
    public void setTitleCount(int count) {
        dialogType = count;
    }

    /**
     * Every input entry point checks this first and, when it returns true, sends the user to
     * jumpToBottomPopup instead.
     */
    public boolean needsWechatPurchase() {
        DialogProfileWechatEntity p = this.wechatProfile;
        if (p == null) return false;          // 未初始化，先不要拦
        if (!p.has_buyer_wechat) return false; // 对方没配 → 不拦
        return !p.rights;                      // 对方配了：没权益才拦
    }

    /**
     * Despite its name, this replaces dialogId, which later drafts, sends and tip queries use.
     */
    @Override
    public void setTitle(String title) {
        dialogId = title;
    }

    /**
     * Hides the order pager's panel, the view bound as bottomPanel.
     */
    @Override
    public void showEmptyView() {
        bottomPanel.setVisibility(View.GONE);
    }

    /**
     * Delete key of the emoji panel. It removes text before the cursor through EmojiUtils.
     */
    @Override
    public void onDeleteClicked() {
        if (inputEditText != null) {
            inputEditTextRef = new WeakReference<>(inputEditText);

            EmojiUtils.sendDeleteKey(inputEditTextRef);
        }
    }
    private boolean hasSelection = false;
    private TextView headerTitleText;
    private ImageView headerIconView;
    private int viewState;

    @Override
    public void hideEmptyView() {

    }

    /**
     * Sends a type 19 contract card only when the contract's peer is this page's peer.
     */
    @Receive(tag = "com.cyrotec.app.sendmessage.contractid", thread = 1)
    public void onAssuredContractReceived(AssuredMsgMeta assuredMsgMeta) {
        if (assuredMsgMeta.peer_uid == peerUid) {
            createAndSendMessage("[放心付合同]", 19, JsonHelper.toJson(assuredMsgMeta), new SendMessageCallBack() {
                @Override
                public void onMessageSendSuccess(YmtMessage ymtMessage) {
                    super.onMessageSendSuccess(ymtMessage);
                }
            });
        }
    }

    /**
     * Despite its name, this only hides the soft keyboard from the input field.
     */
    @Override
    public void notifyBeforeAction() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    /**
     * Rebinds the adapter to the shared list, scrolls, turns off the footer, marks the dialog read
     * in the database and checks system tips.
     */
    @Receive(tag = "update_chat_ui")
    public void onChatUiUpdate(Object event) {
        //刷新自己列表
        adapter.setData(messages);
        showRecallDialog();
        disableAdapterFooter();
        if (!TextUtils.isEmpty(dialogId)) {
            YmtChatDbManager.getInstance().getConversionDao().updateConversionReadByDialogId(0, dialogId);
        }
        checkSysTips();
    }

    /**
     * Builds a message through the current sender without adding or sending it.
     */
    @Override
    public YmtMessage createMessage(String msg, int msgType, String meta) {
        return messageSender.buildMessage(msg, msgType, meta);
    }

    /**
     * Success callback of submitInputDialog: the new phrase joins the list and the input dialog
     * closes.
     */
    @Override
    public void showPhraseDialog(PhraseEntity phrase, InputDialogBuild dialog) {
        if (phraseAdapter != null) {
            phraseAdapter.addPhrase(phrase);
        }
        dialog.dismiss();
    }

    public void loadOrderList() {
        mPresenter.loadTransactionOrders(peerUid);
    }

    /**
     * Phrases loaded by the presenter are added to the list adapter, if it exists.
     */
    @Override
    public void showPhrases(List<PhraseEntity> phraseList) {
        if (phraseAdapter != null) {
            phraseAdapter.addPhrases(phraseList);
        }
    }

    @Receive(tag = "chat_refresh_order_list")
    public void onOrderListRefresh(Object data) {
        loadOrderList();
    }

    /**
     * When a range is selected, hasSelection is set so that afterTextChanged skips its
     * emoji-deletion check for this replacement.
     */
    @Override
    public void onEmojiSelected(String emoji) {
        if (inputEditText != null) {
            StatServiceUtil.trackEventWithParams("native_chat_page", "function", "表情点击", "source", emoji);
            if (inputEditText.getSelectionStart() != inputEditText.getSelectionEnd()) {
                hasSelection = true;
            }
            inputEditTextRef = new WeakReference<>(inputEditText);
            EmojiUtils.insertEmoji(inputEditTextRef, emoji);
        }
    }

    /**
     * Actions the server did not register are created here with default titles and appended, so
     * later clicks reuse them. Other items jump to a page built from the peer's uid.
     */
    @Override
    public void onFunctionClicked(FunctionEntity func) {
        switch (func.getType()) {
            case "Shoot":
                CameraAction cameraAction = actionManager.findAction(CameraAction.class);
                if (cameraAction == null) {
                    cameraAction = YmtActionFactory.getInstance().createActionWithoutTools(CameraAction.class, "拍摄", this);
                    actionManager.appendAction(cameraAction);
                }
                if (cameraAction != null) {
                    cameraAction.execute2();
                }
                break;
            case "NeedWeChat":
                if (toolBar != null) {
                    toolBar.dismissPopup();
                }
                if (!TextUtils.isEmpty(needWechatIconUrl)) {
                    // The cid is added with ? or & depending on whether the stored URL already has
                    // a query.
                    if (needWechatIconUrl.indexOf('?') != -1) {
                        needWechatIconUrl = needWechatIconUrl + "&cid=" + peerUid;
                    } else {
                        needWechatIconUrl = needWechatIconUrl + "?cid=" + peerUid;
                    }
                    PluginWorkHelper.jump(needWechatIconUrl);
                } else {
                    PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.user/need_wechat_user_card?cid=" + peerUid);
                }
                StatServiceUtil.trackEventWithValidation("要微信名片", "function", "功能区入口点击");
                break;
            case "SendNiushangCard":
                StatServiceUtil.trackEventWithValidation("牛商名片", "function", "功能区入口点击");
                PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.user/niushang_card?cid=" + peerUid);
                break;
            case "SendSMS": {
                if (smsIconUrl != null && !TextUtils.isEmpty(smsIconUrl)) {
                    PluginWorkHelper.jump(smsIconUrl);
                    StatServiceUtil.trackEventWithValidation("发短信", "function", "工具区入口点击");
                }
                break;
            }
            case "SendGoods":
                SupplyAction supplyAction = actionManager.findAction(SupplyAction.class);
                if (supplyAction != null) {
                    supplyAction.execute2();
                } else {
                    supplyAction = YmtActionFactory.getInstance().createActionWithoutTools(SupplyAction.class, "发商品", this);
                    actionManager.appendAction(supplyAction);
                    if (supplyAction != null) {
                        supplyAction.execute2();
                    }
                }
                break;
            case "WeChat":
                if (toolBar != null) {
                    toolBar.dismissPopup();
                }
                StatServiceUtil.trackEventWithValidation("微信名片", "function", "功能区入口点击");
                PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.user/wechat_user_card?cid=" + peerUid);
                break;
            case "Location":
                LocationAction locationAction = actionManager.findAction(LocationAction.class);
                if (locationAction == null) {
                    locationAction = YmtActionFactory.getInstance().createActionWithoutTools(LocationAction.class, "发送位置", this);
                    actionManager.appendAction(locationAction);
                }
                if (locationAction != null) {
                    locationAction.execute2();
                }
                break;
            case "Album":
                TakePhotoAction takePhotoAction = actionManager.findAction(TakePhotoAction.class);
                if (takePhotoAction == null) {
                    takePhotoAction = YmtActionFactory.getInstance().createActionWithoutTools(TakePhotoAction.class, "相册", this);
                    actionManager.appendAction(takePhotoAction);
                }
                if (takePhotoAction != null) {
                    takePhotoAction.takePhoto(true);
                }
                break;
            case "SendAssuredPay":
                StatServiceUtil.trackEventWithValidation("native_chat_page", "function", "放心付点击");
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=assured_contract_list&peer_uid=" + peerUid);
                break;
            case "SendPaymentOrder":
                PayAction payAction = actionManager.findAction(PayAction.class);
                if (payAction != null) {
                    payAction.execute2();
                } else {
                    payAction = YmtActionFactory.getInstance().createActionWithoutTools(PayAction.class, "付款单", this);
                    actionManager.appendAction(payAction);
                    if (payAction != null) {
                        payAction.execute2();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void prependMessages(ArrayList<YmtMessage> msgList) {
        adapter.setData(messages);
    }

    @Override
    public void clearInput() {
        updateToolsForAction(CallAction.class);
    }

    /**
     * Sends the tapped question as type 32 with scene chat_question. The question id goes in the
     * meta slot passed to sendMsg.
     */
    @Receive(tag = "auto_reply_send_question", thread = 1)
    public void onAutoReplyQuestion(AutoReplyCardMsgMeta.Question question) {
        sendChatMessage(question.question, 32, String.valueOf(question.id), "chat_question", "", new SendMessageCallBack() {
            @Override
            public void onMessageSendSuccess(YmtMessage ymtMessage) {
                super.onMessageSendSuccess(ymtMessage);
            }
        });
    }

    /**
     * Sends the text as a plain type 1 message with no meta.
     */
    @Receive(tag = "auto_send_message", thread = 1)
    public void onAutoSendMessage(String message) {
        createAndSendMessage(message, 1, "", new SendMessageCallBack() {
        });
    }

    /**
     * Sends an already built message; with no sender, nothing happens.
     */
    @Override
    public void sendMessage(YmtMessage message, SendMessageCallBack callBack) {
        if (messageSender != null) {
            messageSender.sendMsg(message, callBack);
        }
    }

    /**
     * Synchronized because the sender may call it from another thread. The message is appended
     * without a duplicate check, and the refresh runs on the UI thread.
     */
    @Override
    public synchronized void onMessageUpdated(YmtMessage message) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(message);
        resetPendingState();
        runOnUiThread(this::resetAndRefresh);
    }

    /**
     * The failure status is set on the UI thread, where the list refresh runs.
     */
    @Override
    public void onMessageSendFailed(YmtMessage message) {
        runOnUiThread(() -> markMessageFailed(message));
    }

    @Override
    public int getChatRole() {
        return chatType;
    }


    public void focusBeforeDescendants() {
        if (refreshLayout != null) {
            refreshLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        }
    }

    @Override
    public void onImageNotUploadable() {
        resetPendingState();
    }

    @Override
    public void onActivityRequest(Activity activity, String msg) {
        DialogHelper.showProgressDialog(activity, msg);
    }

    /**
     * Restores the last known online state on the normal title bar.
     */
    @Override
    public void showTips() {
        if (!isAiMode && titleBar != null) titleBar.setOnlineState(isOnline);
    }

    /**
     * 查询会话的系统提示，必要时弹出开单宝弹窗，并按需自动跳转微信名片页
     */
    public void checkSysTips() {
        // The query runs on the io thread; the result is handled on the main thread.
        Observable.fromCallable(() -> YmtChatDbManager.getInstance().getSysTipsDao().querySysTips(dialogId))
                .subscribeOn(Schedulers.io())
                .filter(NativeChatDetailActivity::isNonNullList)
                .map(this::findKaiDanBaoTips)
                .observeOn(AndroidSchedulers.mainThread()) // 切换到主线程处理 UI
                .subscribe(tipAction -> {
                    // show records whether the popup opened and is passed as noPopup to the
                    // auto-send jump. When the tip query returns null, the filter drops it and
                    // none of this block runs.
                    boolean show = false;
                    //开单宝
                    if (tipAction != null && !TextUtils.isEmpty(tipAction.getMeta()) && "kaidanbao_im_popup".equals(tipAction.getType())) {
                        this.kaiDanBaoTips = JsonHelper.fromJson(tipAction.getMeta(), KandanbaoTipsEntity.class);
                        if (kaiDanBaoTips != null) {
                            notifyBeforeAction();
                            // Confirming checks the balance: rightsStatus true sends the card,
                            // anything else opens the buy popup. A null DataResponse only hides
                            // the progress dialog.
                            new IMKaiDanBaoPopUp(BaseYMTApp.getAppContext(), new IMKaiDanBaoPopUp.ConfirmCallBack() {
                                @Override
                                public void confirm() {
                                    showProgressDialog();
                                    API.fetchInPage(new UserInfoApi.checkBalanceRequest("kaidianbao"),
                                            new IAPICallback<UserInfoApi.checkBalanceResponse>() {

                                                @Override
                                                public void completedResponse(IAPIRequest<UserInfoApi.checkBalanceResponse> iapiRequest, DataResponse<UserInfoApi.checkBalanceResponse> dataResponse) {
                                                    dismissProgressDialog();
                                                    if (dataResponse != null) {
                                                        UserInfoApi.checkBalanceResponse checkBalanceResponse = (UserInfoApi.checkBalanceResponse) dataResponse.responseData;
                                                        if (!checkBalanceResponse.isStatusError() && checkBalanceResponse.data != null && checkBalanceResponse.data.rightsStatus) {
                                                            sendKaiDanBaoCard();
                                                        } else {
                                                            new KaiDanBaoBuyPopUp(BaseYMTApp.getAppContext()).show();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void receivedResponse(IAPIRequest<UserInfoApi.checkBalanceResponse> iapiRequest, DataResponse<UserInfoApi.checkBalanceResponse> dataResponse) {

                                                }
                                            }, YMTSupportApp.getInstance2().getCurrentPage());
                                }
                            }).show(peerUid, kaiDanBaoTips);
                            show = true;
                        }
                    }

                    //自动发送 小卡片
                    if (autoSendWechat && !autoSendWechatDone) {
                        // Runs once per page, after the first tip check, because
                        // autoSendWechatDone is set straight after the jump.
                        PluginWorkHelper.jump("ymtaction://com.cyrotec.app.mass.user/wechat_user_card?cid=" + peerUid + "&type=weChatCardAuto" + "&noPopup=" + show);
                        autoSendWechatDone = true;
                    }
                });
    }

    /**
     * Hides the tip container and the bottom tip, and in AI mode the other panels.
     */
    @Override
    public void showOrderPanel() {
        tipContainer.setVisibility(View.GONE);
        bottomTipLayout.setVisibility(View.GONE);
        hideAllPanels2();
    }

    /**
     * Opens the RTC type chooser for this peer after closing the quick panel; dismissing it only
     * writes a log line.
     */
    @Override
    public void clearInput2() {
        hideQuickPanel();
        final SelectRtcChatTypePop chatTypePopup = new SelectRtcChatTypePop(this,
                peerUid, chatId, avatarImg);
        chatTypePopup.initPopup();
        chatTypePopup.setOnDismissListener(NativeChatDetailActivity::logChatTypeDismiss);
        chatTypePopup.toggle(getWindow().getDecorView());
    }

    /**
     * Shows the message before the server answers, then sends it. It turns off the footer and
     * re-arms the three-minute refreshList. On success the list is refreshed, a new dialog id from
     * the server is adopted, and the caller's callback runs.
     */
    public void sendChatMessage(String line, int type, String meta, String sceneCode, String requestId, SendMessageCallBack callBack) {
        if (messageSender == null) {
            parseIntentExtras(this.getIntent());
        }
        // The requestId argument, not meta, is what buildMessage receives as the message meta;
        // meta and sceneCode go to sendMsg. For example, onPhraseItemClick passes its
        // TextAdditionalMeta JSON as requestId.
        YmtMessage message = messageSender.buildMessage(line, type, requestId);

        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(message);
        resetPendingState();
        refreshListSafely();
        showRecallDialog();
        disableAdapterFooter();
        if (pendingRunnable == null) {
            pendingRunnable = this::refreshList;
        }
        // 三分钟后刷新列表
        mainHandler.removeCallbacks(pendingRunnable);
        mainHandler.postDelayed(pendingRunnable, 180000L);

        messageSender.sendMsg(message, meta, sceneCode, new SendMessageCallBack() {
            private void refreshMessages() {
                showRecallDialog();
            }

            @Override
            public void onMessageSendError(YmtMessage message) {
                if (callBack != null)
                    callBack.onMessageSendError(message);
                notifyAdapterChanged(this::refreshMessages);
            }

            @Override
            public void onMessageSendSuccess(YmtMessage ymtMessage) {
                notifyListChanged();
                // 记录服务端返回的新会话 id
                if (!TextUtils.isEmpty(ymtMessage.getDialog_id())
                        && !ymtMessage.getDialog_id().equals(dialogId)) {
                    dialogId = ymtMessage.getDialog_id();
                }
                if (callBack != null)
                    callBack.onMessageSendSuccess(ymtMessage);
            }
        });
    }

    /**
     * The presenter is attached to this view at once, so presenter calls in onCreate can reach
     * back into the page.
     */
    @Override
    @NonNull
    protected NativeChatDetailContract.Presenter createPresenter() {
        NativeChatDetailPresenter nativeChatDetailPresenter = new NativeChatDetailPresenter();
        nativeChatDetailPresenter.attachView(this);
        return nativeChatDetailPresenter;
    }
    private TextView warningText;
    private TextView warningBtn;
    private TextView title;
    private TextView btn;
    private ImageView callIcon;
    private ImageView callBtn;
    private TextView block_title;
    private TextView block_content;
    private ImageView imageView2;
    private ImageView imageView;
    private LinearLayout advice_layout;
    private TextView advice_des;
    private TextView advice_btn;
    private boolean hasInitialized = false;


    /**
     * Handles a server result for a message of this dialog. A row matching the old or new id takes
     * the new status and id. When no row matches, the carried message is appended. An empty list
     * ignores the event.
     */
    @Receive(tag = "sendMsgOnNetBusiness", thread = 1)
    public void onSendMsgOnNetBusiness(MessageBusinessEntity entity) {
        if (entity == null || dialogId == null || !dialogId.equals(entity.getDialog_id())) {
            return;
        }
        if (messages != null && messages.size() > 0) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                // Matching either id also updates a row that an earlier event already renamed.
                if ((messages.get(i).getMsgId() == entity.oldId) || (messages.get(i).getMsgId() == entity.getMsgId())) {
                    //更新当前消息
                    if (adapter != null) {
                        messages.get(i).setStatus(entity.getStatus());
                        messages.get(i).setMsgId(entity.getMsgId());
                        notifyAdapterChanged(() -> showRecallDialog());
                    }
                    return;
                }
            }
            // 列表中没有当前message，则添加
            if (adapter != null && entity.ymtMessage != null) {
                messages.add(entity.ymtMessage);
                notifyAdapterChanged(() -> showRecallDialog());
            }
            notifyListChanged();
        }
    }

    /**
     * Resends over the network through the sender with empty meta and scene; with no sender,
     * nothing happens.
     */
    @Override
    public void resendMessage(YmtMessage message, SendMessageCallBack imSendMessageCallBack) {
        if (messageSender != null) {
            messageSender.sentMsgOnNet(message, "", "", imSendMessageCallBack);
        }
    }

    /**
     * Sends the new-style card as a type 69 message after hiding the keyboard.
     */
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
        notifyAdapterChanged(null);
    }

    /**
     * In AI mode all top tips are hidden. Otherwise the tip type chooses which bar shows.
     */
    @Override
    public void showTipsResult(NativeChatUserApi.ChatDetailTipsResponse.TipsResultEntity entity) {
        if (isAiMode) {
            hideTopTips();
            return;
        }
        if (!TextUtils.isEmpty(entity.type)) {
            StatServiceUtil.trackEventWithValidation("聊天顶部tips", "function", entity.type + "显示");
        }
        String content = entity.content;
        if (!TextUtils.isEmpty(entity.type) && "tip_warning".equals(entity.type)) {
            // Bars shown above the list push it down by px_84. Branches that show nothing there
            // reset the margin to 0.
            setRefreshTopMargin(SizeUtil.px(R.dimen.px_84));
            bottomTipLayout.setVisibility(View.VISIBLE);
            String target_url = entity.target_url;
            if (!TextUtils.isEmpty(target_url)) {
                bottomTipLayout.setTag(target_url);
            }
            if (!TextUtils.isEmpty(content) && warningText != null) {
                warningText.setText(content);
            }
        } else if (!TextUtils.isEmpty(entity.type) && "tip_ban".equals(entity.type)) {
            setRefreshTopMargin(SizeUtil.px(R.dimen.px_84));
            tipContainer.setVisibility(View.VISIBLE);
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
                praiseView.setVisibility(View.VISIBLE);
                praiseView.setData(entity.data, peerUid);
                setRefreshTopMargin(SizeUtil.px(R.dimen.px_84));
            } else {
                praiseView.setVisibility(View.GONE);
                setRefreshTopMargin(0);
            }
            showSkipOrderTip(entity.userRemindContent);
        } else if (!TextUtils.isEmpty(entity.type) && "tip_purchaseObtain".equals(entity.type)) {
            setRefreshTopMargin(0);
            PraiseAndCertData data = entity.data;
            // Once the customers tip is showing, later tips of this type return here, skipping the
            // tracking and the call popup below.
            if (data == null || customersTipView.isShowing()) {//已经显示，不做更新
                return;
            }
            customersTipView.show(data.countDown, data.summary, data.targetUrl);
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
                            requestAskWechatBanner();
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
            // The deposit bar gets icon, button and click target only when each is present; its
            // title falls back to empty text.
            blockTipLayout.setVisibility(View.VISIBLE);
            setRefreshTopMargin(0);
            //保证金视图
            if (!TextUtils.isEmpty(entity.icon)) {
                ImageLoadManager.loadImage(this, entity.icon, imageView2);
            }
            if (!TextUtils.isEmpty(entity.button)) {
                ImageLoadManager.loadImage(this, entity.button, imageView);
            }
            if (!TextUtils.isEmpty(entity.target_url)) {
                blockTipLayout.setOnClickListener(new View.OnClickListener() {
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
            showSkipOrderTip(entity.userRemindContent);
        }
        // Every tip that reaches this point is tracked with its type and whether it has a target
        // URL, and any of them can ask for the call popup.
        StatServiceUtil.trackEventWithValidation("聊天详情页", "function", "吸顶banner_" + entity.type + "_" + (!TextUtils.isEmpty(entity.target_url)));
        if (entity.canShowCallPop) {
            CallCommunicatePopup popup = new CallCommunicatePopup(BaseYMTApp.getAppContext());
            popup.showWithTips(entity);
        }
    }

    /**
     * Posts the SMS tip check to the main handler.
     */
    public void scheduleSmsTipsCheck() {
        BaseYMTApp.getInstance().getMainHandler().post(() -> checkSmsTips());
    }

    /**
     * Despite its name, this marks the peer online in the stored conversation, in isOnline and in
     * the normal title bar.
     */
    @Override
    public void hideTipsView() {
        if (conversation != null) {
            conversation.setOnline_status(1);
        }
        isOnline = true;
        if (!isAiMode && titleBar != null) {
            titleBar.setOnlineState(true);
        }
    }

    /**
     * Clears the input before sending. hideMeta true attaches a TextAdditionalMeta; false sends
     * empty meta.
     */
    public void sendTextWithOptionalMeta(String trim, boolean hideMeta) {
        inputEditText.setText("");
        String meta = new String();
        if (hideMeta) {
            meta = new TextAdditionalMeta(1L).toJsonStr();
        }
        createAndSendMessage(trim, 1, meta, new SendMessageCallBack() {
        });
    }

    /**
     * An exception during dispatch is logged and traced, and the event is reported as not handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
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

    /**
     * The main send path: the message shows immediately, the footer is turned off, and the
     * three-minute refreshList is re-armed before sending. Both outcomes refresh the list and call
     * the caller's callback; success also adopts a new dialog id from the server.
     */
    @Override
    public void createAndSendMessage(String content, int type, String meta, SendMessageCallBack callBack) {
        if (messageSender == null) {
            parseIntentExtras(getIntent());
        }
        YmtMessage pendingMessage = messageSender.buildMessage(content, type, meta);
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(pendingMessage);
        resetPendingState();
        refreshListSafely();
        showRecallDialog();
        disableAdapterFooter();
        //发送状态设置：刷新列表
        if (pendingRunnable == null) {
            pendingRunnable = this::refreshList;
        }
        mainHandler.removeCallbacks(pendingRunnable);
        mainHandler.postDelayed(pendingRunnable, 180000);
        //消息发送
        messageSender.sendMsg(pendingMessage, new SendMessageCallBack() {
            @Override
            public void onMessageSendError(YmtMessage message) {
                if (callBack != null) {
                    callBack.onMessageSendError(message);
                }
                notifyListChanged();
            }

            @Override
            public void onMessageSendSuccess(YmtMessage message) {
                notifyListChanged();
                if (!TextUtils.isEmpty(message.getDialog_id())) {
                    if (!message.getDialog_id().equals(dialogId)) {
                        dialogId = message.getDialog_id();
                    }
                }
                if (callBack != null) {
                    callBack.onMessageSendSuccess(message);
                }
                // Text messages (type 1) trigger the price lookup. For supply_quick or xunjia
                // sources outside a one-second double-click window, they also trigger the empower
                // popup, using objectId parsed as a long or 0 when it is empty.
                if (pendingMessage.getMsg_type() == 1) {
                    requestChatPrice(dialogId, message.getContent());

                    if (!TextUtils.isEmpty(pageSource) && (pageSource.contains("supply_quick") || pageSource.contains("xunjia")) && !OnSingleClickListenerUtil.isQuickDoubleClick(1000)) {
                        requestEmpowerPop(!TextUtils.isEmpty(objectId) ? Long.parseLong(objectId) : 0);
                    }
                }
            }

        });

    }

    /**
     * Puts the edited text into the input and moves the cursor to its end.
     */
    @Receive(tag = "edit_message", thread = 1)
    public void applyEditedMessage(String str) {
        inputEditText.setText(str);
        inputEditText.setSelection(inputEditText.length());
    }

    /**
     * Sends the card as a type 49 message after hiding the keyboard; onPaySuccNotifyWeex also
     * calls it directly.
     */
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

    /**
     * Adds the assured-pay item to the function panel; showBlockedState removes it again.
     */
    @Override
    public void showRefresh() {
        if (functionPanel.addChooseAssured()) {
            functionPanel.updateData();
        }
    }

    /**
     * The new alias is kept for the settings page, and the active title bar is refreshed.
     */
    @Receive(tag = "edit_user_alias_change", thread = 1)
    public void onUserAliasChanged(ChatEventAlias chatEventAlias) {
        peerRemark = chatEventAlias.alias;
        updateTitleBar();
    }

    /**
     * Saves the draft before closing, so every path that finishes the page keeps the input.
     */
    @Override
    public void finish() {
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

    /**
     * Sets a white, light status bar while returning the layout.
     */
    @Override
    protected int getLayoutId() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white_FFFFFF), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        return R.layout.activity_native_chat_detail;
    }

    /**
     * Despite its name, this finishes list setup for the parsed peer. With no sender the page
     * closes, and a self chat returns without setup.
     */
    @Override
    public void showSendFailure() {
        if (messageSender == null) {
            finish();
            return;
        }
        if (YmtChatManager.isSelfUser(peerUid)) {//屏蔽跟自己的聊天
            return;
        }
        // The adapter gets the target message id and the highlight text. restoreChatState runs as
        // the refresh callback, after the adapter has been notified.
        adapter.setContext(conversationId, highlightStr);
        adapter.setEmptyView(createEmptyView());
        notifyAdapterChanged(() -> restoreChatState());
    }

    @Override
    public MessageSender getMessageSender() {
        return messageSender;
    }

    /**
     * Posts a user-guide bubble anchored on whichever title bar is in use; touching it dismisses
     * it.
     */
    @Receive(tag = "advice_ymt_call")
    public void onAdviceYmtCall(Object object) {
        UserGuideEventEntity userGuideEventEntity = new UserGuideEventEntity();
        userGuideEventEntity.view = isAiMode ? aiTitleBar : titleBar;
        userGuideEventEntity.content = "通过一亩田安全号码打电话，产生了纠纷才有保障呐~";
        userGuideEventEntity.ontouchDismiss = true;
        RxEvents.getInstance().post("show_user_guide", userGuideEventEntity);
    }

    /**
     * Success adds a placeholder row and failure removes the oldest one, so the two stay paired.
     */
    @Override
    public void setInputEnabled(boolean isSuccess) {
        if (!isAiMode && titleBar != null) {
            titleBar.setInputState(isSuccess);
        }
        if (isSuccess) {
            addPendingMessage();
        } else {
            processNextPendingAck();
        }
    }

    /**
     * The text argument is ignored; the toast always reports a failed phrase add.
     */
    @Override
    public void showTipText(String text) {
        ToastUtil.showInCenter("添加快捷语失败");
    }
    private TextView shortcutNameText;

    /**
     * Keeps the id for sendKaiDanBaoRemind and opens the buy popup. The popup carries
     * kaidanbao_remind_card, the same string that onPaySuccNotifyWeex sends to
     * sendKaiDanBaoRemind.
     */
    @Receive(tag = "show_kaidanbao_pop", thread = 1)
    public void showKaiDanBaoPopup(Long id) {
        kaiDanBaoRemindId = id;
        KaiDanBaoBuyPopUp kaiDanBaoBuyPopUp = new KaiDanBaoBuyPopUp(BaseYMTApp.getAppContext());
        kaiDanBaoBuyPopUp.show(false, "开通交易权限，让买家下单",
                "kaidanbao_remind_card", "{\"st_channel\":\"开单宝_收藏加购tips引导\"}");
    }

    /**
     * Stores the text as the conversation's summary when a conversation is loaded.
     */
    @Override
    public void setSubtitle(String subtitle) {
        if (conversation != null)
            conversation.setSummary(subtitle);
    }

    // source 为 null 时使用页面已有的对方信息
    @Override
    public void onSettingsRequested(@Nullable UserInfoEntity source) {
        // Locked chats go to the bottom popup. Otherwise the settings page gets the peer uid and
        // dialog id, plus name, avatar, remark and icon from source or from the page's own fields.
        if (needsWechatPurchase()) {
            jumpToBottomPopup();
            return;
        }
        Intent intent = YmtPluginActivity.newIntent2(MoreContactsChatSettingsActivity.class);
        intent.putExtra("peer_uid", peerUid);
        intent.putExtra("dialog_id", dialogId);
        if (source != null) {
            intent.putExtra("nickname", source.getPeer_name());
            intent.putExtra("avatar", source.getPortrait());
            intent.putExtra("remark", source.getRemark());
            intent.putExtra("address", source.getLocation());
            intent.putExtra("shootIcon", source.getTarget_shoot_icon());
        } else {
            intent.putExtra("nickname", chatId);
            intent.putExtra("avatar", avatarImg);
            intent.putExtra("dialog_id", dialogId);
            intent.putExtra("remark", peerRemark);
            intent.putExtra("shootIcon", peerShootIcon);
        }
        this.startActivity(intent);
    }

    /**
     * Reuses one popup while the profile has a buyer account; otherwise it dismisses any open
     * popup.
     */
    public void showBuyerWechatRights() {
        if (wechatProfile != null && wechatProfile.has_buyer_wechat) {
            if (buyerWechatPopup == null)
                buyerWechatPopup = new BuyerWechatRightsPopup(this);
            buyerWechatPopup.showWithEntity(wechatProfile, dialogId);
        } else {
            dismissWechatRightsPopup();
        }
    }

    /**
     * Runs three minutes after the last send when the video record switch is on. It turns the
     * footer back on with the video-call click and scrolls to the end.
     */
    @Override
    public void refreshList() {
        if (adapter != null && ClientConfigManager.getVideoRecordSwitch()) {
            adapter.setFooterClickListener(v -> onVideoCallClick(v));
            adapter.setLoadMoreEnabled(true);
            showRecallDialog();
        }
    }

    /**
     * Returns the number parsed from the video_id extra.
     */
    @Override
    public long getGroupId() {
        return lastRequestTime;
    }

    public void onPanelStateReset() {

    }

    /**
     * true adds the supply and pay actions only if they are absent; false refreshes the tool bar
     * for each of them. Either way the tool bar is redrawn.
     */
    @Override
    public void setAutoScroll(boolean b) {
        if (b) {
            actionManager.addActionIfAbsent(YmtActionFactory.getInstance().createActionWithoutTools(SupplyAction.class, "发商品", this), SupplyAction.class);
            actionManager.addActionIfAbsent(YmtActionFactory.getInstance().createActionWithoutTools(PayAction.class, "付款单", this), PayAction.class);
        } else {
            updateToolsForAction(SupplyAction.class);
            updateToolsForAction(PayAction.class);
        }
        if (toolBar != null)
            toolBar.updateTools(actionManager.getActions());
    }

    /**
     * Inserts the older messages at the head of the shared list without notifying the adapter.
     */
    @Override
    public void showNewMessages(List<YmtMessage> messages) {
        this.messages.addAll(0, messages);
    }

    // 跳转底部弹窗链接
    public void jumpToBottomPopup() {
        // Jumps only when the profile has a bottom popup with a target URL.
        if (wechatProfile != null && wechatProfile.bottom_popup != null && !TextUtils.isEmpty(wechatProfile.bottom_popup.targetUrl)) {
            PluginWorkHelper.jump(wechatProfile.bottom_popup.targetUrl);
        }
    }

    /**
     * After a restore, the result is kept for dispatchPendingActivityResult. Every registered and
     * pending action receives it. A CameraAction also gets it as a media result when there is no
     * TakePhotoAction.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logMessage("sample_dev---code" + requestCode + "--" + resultCode);
        if (actionsPending) {
            lastRequestCode = requestCode;
            lastResultCode = resultCode;
            lastIntent = data;
        }
        if (actionManager != null) {
            // 没有 TakePhotoAction 时由 CameraAction 处理拍照结果
            boolean takePhotoActionFound = false;
            CameraAction cameraAction = null;
            for (BaseAction action : actionManager.getActions()) {
                if (action instanceof CameraAction) {
                    cameraAction = (CameraAction) action;
                } else if (action instanceof TakePhotoAction) {
                    takePhotoActionFound = true;
                }
                action.onActivityResult(requestCode, resultCode, data);
            }
            for (BaseAction action : actionManager.getPendingActions()) {
                if (action instanceof CameraAction) {
                    cameraAction = (CameraAction) action;
                } else if (action instanceof TakePhotoAction) {
                    takePhotoActionFound = true;
                }
                action.onActivityResult(requestCode, resultCode, data);
            }
            if (!takePhotoActionFound && cameraAction != null) {
                cameraAction.onMediaResult(requestCode, resultCode, data);
            }
        }

        switch (requestCode) {
            // 135 goes to every order fragment, 109 sends a recorded video unless cancelled, and
            // 1215 closes the page unless the result has key_has_verified set to true.
            case 135: {
                for (Fragment fragment : fragments) {
                    fragment.onActivityResult(135, resultCode, data);
                }
                break;
            }
            case 109:
                if (resultCode != RESULT_CANCELED) {
                    String videoFilePath = data.getStringExtra("videoFilePath");
                    String videoPreviewFilePath = data.getStringExtra("videoPreviewFilePath");
                    String videoDurationInSecond = data.getStringExtra("videoDurationInSecond");
                    boolean videoSync = data.getBooleanExtra("videoSync", false);
                    if (!TextUtils.isEmpty(videoFilePath)) {
                        sendVideo(videoFilePath, videoPreviewFilePath, videoDurationInSecond, videoSync);
                    }
                }
                break;
            case 1215:
                if (data == null || !data.getBooleanExtra("key_has_verified", false)) {
                    finish();
                }
                break;
        }
    }

    /**
     * Back first stops a running pull refresh, then closes the quick panel; only when neither
     * applies does it hide the keyboard and leave.
     */
    @Override
    public void onBackPressed() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            return;
        }
        if (contentVisible) {
            hideQuickPanel();
            showRecallDialog();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }else {
            hideImm();
            super.onBackPressed();
        }
    }

    /**
     * Clicks within the double-click window are dropped. Entry points that allow input go to the
     * bottom popup when the chat is locked.
     */
    @Override
    public void onClick(View v) {

        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }

        if (v.getId() == R.id.message_appbar_left_view) { //功能面板
            if (needsWechatPurchase()) {
                jumpToBottomPopup();
                return;
            }
            StatServiceUtil.trackEventFullCompat("native_chat_page", "click", "more_functions", "", "");
            // With the quick panel open, the first tap opens functionPanel2 and hides the shortcut
            // panel. A tap while functionPanel2 is already shown brings back the keyboard and
            // closes the panels 100 ms later.
            if (contentVisible) {
                if (functionPanel2.getVisibility() == View.GONE) {
                    functionPanel2.setVisibility(View.VISIBLE);
                    bottomPanelLayout.setVisibility(View.GONE);
                    return;
                }
                inputEditText.requestFocus();
                showSoftInput2();
                inputEditText.postDelayed(() -> resetPanels(), 100);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } else {
                // With the quick panel closed, functionPanel2 is shown, the other panels closed,
                // panelContainer shown and pan mode set.
                if (functionPanel2.getVisibility() == View.GONE) {
                    functionPanel2.setVisibility(View.VISIBLE);
                    bottomPanelLayout.setVisibility(View.GONE);
                }
                hideEmojiPanel();
                hideShortcutPanel();
                showPanelContainer();
                showRecallDialog();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
                notifyBeforeAction();
            }
        } else if (v.getId() == R.id.iv_expression_emoji) { //表情按钮点击
            if (needsWechatPurchase()) {
                jumpToBottomPopup();
                return;
            }
            //表情面板是否显示
            if (!emojiPanel.isEmojiViewShowing()) {
                // Opening: the keyboard is hidden and focus cleared, and the emoji panel shows 100
                // ms later.
                notifyBeforeAction();
                inputEditText.clearFocus();
                StatServiceUtil.trackEventWithValidation("native_chat_page", "function", "表情入口");
                inputEditText.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideQuickPanel();
                        hideShortcutPanel();
                        showEmojiPanel();
                        showRecallDialog();
                    }
                }, 100);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } else {
                // Closing: focus and keyboard come back, and all panels close 100 ms later.
                inputEditText.requestFocus();
                showSoftInput2();
                inputEditText.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideQuickPanel();
                        hideEmojiPanel();
                        hideShortcutPanel();
                        showRecallDialog();
                    }
                }, 100);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            //添加快捷语
        } else if (v.getId() == R.id.ll_add_phrase) {
            StatServiceUtil.trackEventFullCompat("native_chat_page", "click", "add_phrase", "", "");
            // No more than 30 phrases are allowed; a missing phrase adapter shows the same toast.
            if (phraseAdapter == null || phraseAdapter.getPhrases().size() >= 30) {
                ToastUtil.showInCenter("添加的快捷语最多添加30条");
                return;
            }
            InputDialogBuild builder = YMTDialogUtil.createDialog_phrase(NativeChatDetailActivity.this, "添加快捷语", (dialog, content) -> {
                submitInputDialog(dialog, content);
                //点击按钮事件
            });
            builder.setOnKeyListener((dialog, keyCode, event) -> {
                return onDialogKeyBack(dialog, keyCode, event);
            });
            builder.show();
        } else if (v.getId() == R.id.iv_audio_switch_button) { //语音开关
            if (toolBar != null)
                toolBar.dismissPopup();
            if (needsWechatPurchase()) {
                jumpToBottomPopup();
                return;
            }
            //麦克风权限
            YMTPeimissionDialog.startRequestPermissiononChick("没有语音权限可没法发语音消息哦，请您一定不要拒绝哦～", "请在“权限”设置中开启语音和权限，您才可以发消息。", new PermissionPluglnUtil.PermissionCallback() {

                private void refreshView() {
                    showRecallDialog();
                }

                @Override
                public void ymt2Menu() {
                }

                @Override
                public void ymtCancel() {
                }

                @Override
                public void ymtGanted() {
                    // Each granted tap flips the input mode. Switching to text focuses the input,
                    // shows the keyboard and scrolls 200 ms later; toggleInputMode applies either
                    // mode.
                    StatServiceUtil.trackEventFullCompat("native_chat_page", "click", "audio_switch", "", "");
                    audioSwitchOn = !audioSwitchOn;
                    if (audioSwitchOn) {
                        inputEditText.setFocusable(true);
                        inputEditText.setFocusableInTouchMode(true);
                        inputEditText.requestFocus();
                        if (mImm != null) {
                            mImm.showSoftInput(inputEditText, 0);
                        }
                        mainHandler.postDelayed(() -> refreshView(), 200);
                    }
                    toggleInputMode();

                }

            }, "为了方便您上传语音信息，是否可以获取您的语音权限？", Manifest.permission.RECORD_AUDIO);

        } else if (v.getId() == R.id.tv_notice_tips_black) {//查看禁忌
            // Both notice links pass their tip type to the presenter's closeTips.
            queryPhrases("tip_ban");
        } else if (v.getId() == R.id.tv_notice_tips_warning) {//查看警示
            queryPhrases("tip_warning");
        } else if (v.getId() == R.id.bottom_tip_layout) {
            // The warning bar registers this listener and carries its target URL as the tag.
            String target = String.valueOf(v.getTag());
            if (!TextUtils.isEmpty(target)) {
                PluginWorkHelper.jump(target);
            }
        } else if (v.getId() == R.id.tv_notice_tips_open) {
            if (v.getTag() != null) {
                String target = String.valueOf(v.getTag());
                if (!TextUtils.isEmpty(target)) {
                    PluginWorkHelper.jump(target);
                }
            }
        } else if (v.getId() == R.id.iv_close_tips) {
            // The stored close time starts the three-day wait checked by showSkipOrderTip.
            noticeLayout.setVisibility(View.GONE);
            StatServiceUtil.trackEventWithValidation("聊天详情页跳单警示", "function", "点击关闭按钮");
            kvStore.putLong("chat_skip_order", System.currentTimeMillis());
        }
    }

    private LinearLayout bottomLayout;
    private ImageView avatarView2;
    private ImageView closeIcon;
    private TextView subtitleText;
    private TextView moreText;
    private LinearLayout shortcutMoreLayout;
    private TextView shortcutText;
    private TextView noticeContentText;
    private TextView shortcutDescText;
    private PraiseAndCertView praiseView;
    private String lastInputText;

    @Nullable
    private UnBinder rxBinder;

    /**
     * Setup order matters: views, adapter and input are bound before dispatchIntent,
     * dispatchIntent runs before the managers that need dialogId, and the title bars are chosen
     * once the peer is known. A user whose phone number is not bound is sent to verification and
     * the page closes at once.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);

        // 验证手机号绑定状态，未绑定则直接跳转到验证页面
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this);
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }


        // 基础页面基本配置
        if (TextUtils.isEmpty(pre_stag)) {
            // merge_stag gets the default channel only when pre_stag is empty.
            merge_stag = "{\"st_channel\":\"聊天详情\"}";
        }

        initRtcManager();

        pageHandler = new Handler();
        // The static mainHandler now points at this page's handler.
        mainHandler = pageHandler;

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

        // peerUid has not been parsed yet at this point. restoreChatState runs the same check
        // after parsing and removes the item when it applies.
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
        // Pulling only closes the tool bar popup. Refreshing asks the presenter for older
        // messages, and setRefreshing ends the spinner.
        refreshLayout.setOnPullListener(new SwipeRefreshLayoutWithHeaderView.OnPullListener() {
            @Override
            public void onCanRefreshing(View view) {
                LogUtil.logDevOnly("onCanRefreshing");
            }

            @Override
            public void onPulling(View view) {
                LogUtil.logDevOnly("onPulling");
                if (toolBar != null)
                    toolBar.dismissPopup();
            }

            @Override
            public void onRefreshing(View view) {
                LogUtil.logDevOnly("onRefreshing");
                mPresenter.loadMoreMessages(dialogId, peerUid, chatType);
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
                // When scrolling stops with the first item fully visible, the order tip slides in;
                // anywhere else it slides out. Both happen only for users who must bind a phone.
                // Any scroll closes the tool bar popup.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 调用板块滑动效果
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        if (UserInfoManager.getInstance().needsPhoneBind()) {
                            slideInView();
                        }
                    } else {
                        if (UserInfoManager.getInstance().needsPhoneBind()) {
                            slideOutView();
                        }
                    }
                }
                if (toolBar != null)
                    toolBar.dismissPopup();
            }
        });

        // Created over the shared list before dispatchIntent, because parsing runs
        // showSendFailure, which configures this adapter.
        adapter = new NativeChatMessageListAdapter(this, messages, dialogType, layoutManager, true);

        inputEditText = findViewById(R.id.msg_edit_text);
        inputEditTextRef = new WeakReference<>(inputEditText);
        // A click on the input runs handleEmojiToggleClick, a long press runs onInputTouch, and
        // focus changes run onInputFocusChange.
        inputEditText.setOnClickListener(view -> handleEmojiToggleClick(view));

        inputEditText.setOnLongClickListener(view -> onInputTouch(view));

        inputEditText.setOnFocusChangeListener((view, hasFocus) -> onInputFocusChange(view, hasFocus));

        // Keeps the text from before each change so afterTextChanged can tell whether an emoji was
        // partly deleted. It then updates the send button, sends status acks and matches
        // categories.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                lastInputText = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                //手动监听删除表情
                if (!hasSelection && EmojiUtils.isLonger(lastInputText, content)) {
                    // When the text got shorter and no selection was being replaced, EmojiUtils
                    // may delete the rest of an emoji before the cursor. hasSelection is set
                    // first, so the edit that deletion causes skips this check.
                    hasSelection = true;
                    WeakReference<Editable> editableWeakReference = new WeakReference<>(editable);
                    inputEditTextRef = new WeakReference<>(inputEditText);
                    String newContent = EmojiUtils.deleteEmojiBeforeCursor(inputEditTextRef, editableWeakReference, lastInputText, content);
                    if (newContent != null) {
                        content = newContent;
                    }
                }
                // Reset after every change, so the emoji-deletion check runs again for the next
                // edit.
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
                // Category matching errors are logged, so a bad cache entry cannot break typing.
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
        sendButton.setOnClickListener(view -> handleSendClick(view));

        headerTipView = findViewById(R.id.top_header_tip);
        headerTipView.setInfo("对方已关注你，如遇骚扰，可在更多中设置免打扰或直接举报", "", null);

        initBottomPanel();
        initEmojiPanel();
        try {
            //初始化撤回
            YmtChatCoreManager.getInstance().getMessageHandle().initDeleteMessage();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            e.printStackTrace();
        }

        // Must come after the adapter, list, input and send button exist, and before
        // initVoiceManager, which needs the parsed dialogId.
        dispatchIntent(getIntent());
        loadDialogProfileWechat();

        //初始化语音播放
        initVoiceManager(dialogId);
        initRecordManager();
        audioInputSection.setYmtVoiceManager(voiceManager);
        audioInputSection.setYmtRecordManager(recordManager);
        audioInputSection.setDialogId(dialogId);

        adapter.setVoiceManager(voiceManager);
        recyclerView.setAdapter(adapter);

        titleBar = findViewById(R.id.title_bar);
        aiTitleBar = findViewById(R.id.title_bar2);
        // Runs after the peer is known. isAiMode is set here, and the tool bar check just below
        // depends on it.
        updateTitleBar2();

        toolBar = findViewById(R.id.toolbar);
        if (isAiMode) {
            toolBar.setVisibility(View.GONE);
        }

        // The tool bar is drawn with the current actions, and updateTitleBar then fills in the
        // chosen title bar's data.
        initToolBar();
        updateTitleBar();

        // From here on the @Receive methods get bus events; onDestroy unbinds them.
        rxBinder = RxEvents.getInstance().binding(this);

        // 底部标签
        tipContainer.setVisibility(View.GONE);

        orderTipText.setTranslationX(getResources().getDimensionPixelOffset(R.dimen.px_250));

        orderTipText.setOnClickListener(view -> handleRefreshClick(view));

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

        // A saved state means results from other screens may arrive before the tools are loaded,
        // so they are kept for replay.
        if (savedInstanceState != null) {
            actionsPending = true;
        }
        handleWebuyRequest();

        bannerLayout = findViewById(R.id.banner_layout);
        noticeText = findViewById(R.id.banner_text_view);
        callIcon = findViewById(R.id.call_icon);
        callBtn = findViewById(R.id.call_btn);
        warningText = findViewById(R.id.warning_text);
        warningBtn = findViewById(R.id.warning_btn);
        title = findViewById(R.id.title);
        btn = findViewById(R.id.tv_notice_tips_open);
        block_title = findViewById(R.id.block_title);
        block_content = findViewById(R.id.block_content);
        imageView = findViewById(R.id.block_button);
        imageView2 = findViewById(R.id.block_icon);
        advice_layout = findViewById(R.id.advice_layout);
        advice_des = findViewById(R.id.advice_des);
        advice_btn = findViewById(R.id.advice_btn);

        // Runs again now that the banner and tip views are bound, since the call in
        // updateTitleBar2 ran before they were found.
        hideAllPanels2();
        try {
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
            // Popups are closed before super.onDestroy so none stays attached to a finishing
            // window.
            toolBar.dismissPopup();
        }

        dismissWechatRightsPopup();

        super.onDestroy();

        // Unbinding stops bus events from reaching a destroyed page.
        if (rxBinder != null && !rxBinder.isUnbind()) {
            rxBinder.unbind();
        }


        // 清理延迟任务
        if (mainHandler != null && !delayedTasks.isEmpty()) {
            // Placeholder timers are cancelled so that no removal runs against a destroyed page.
            for (Runnable task : delayedTasks.values()) {
                mainHandler.removeCallbacks(task);
            }
            delayedTasks.clear();
            pendingAckIds.clear();
        }

        // 清理 pendingRunnable 和 mainHandler 的所有消息
        if (pendingRunnable != null && mainHandler != null) {
            // Clears the pending messages on the handler this page created, leaving a handler that
            // a newer page holds untouched. This happens only when pendingRunnable is set.
            mainHandler.removeCallbacks(pendingRunnable);
            pageHandler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * setIntent makes later getIntent calls see the new intent. The extras are parsed again, the
     * chat is re-initialised and the title bar is chosen again for the possibly new peer.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        dispatchIntent(intent);
        updateTitleBar2();
    }


    /**
     * 页面暂停
     */
    @Override
    protected void onPause() {
        // Saves the draft, clears the chatting dialog so new messages count as unread, and updates
        // the badge 300 ms later. It also releases the sensor, stops playback, cancels the
        // recording timer and sends the pending status ack.
        super.onPause();

        sendTextMessage();

        YmtChatCoreManager.getInstance().getMessageHandle().setChattingDialogId("");

        BaseYMTApp.getInstance().getMainHandler().postDelayed(() -> refreshBadgeNumber(), 300L);

        if (sensorManager != null) {
            sensorManager.release();
            sensorManager.setRegistered(true);
        }
        if (voiceManager != null) {
            voiceManager.stopPlayer(true);
        }
        if (audioInputSection != null) {
            audioInputSection.cancelTimer();
        }
        ackMessageStatusIfNeeded();
        inputEditText.clearFocus();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Restoring state means activity results may arrive before the tools are loaded, so they are
     * kept for replay.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        actionsPending = true;
    }


    /**
     * Each resume marks this dialog as the one being chatted in, refreshes the conversation state
     * after 500 ms, reloads orders and checks assured pay. It also marks the dialog read when a
     * uid is known, offers the call evaluation popup and resets the panels.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();

        YmtChatCoreManager.getInstance().getMessageHandle().setChattingDialogId(dialogId);

        if (rtcManager != null && rtcManager.isToTele()) {
            rtcManager.setToTele(false);
            callCustomerService();
        }

        BaseYMTApp.getInstance().getMainHandler().postDelayed(() -> refreshConversationState(), 500L);

        loadOrderList();

        // Some entry sources open the shortcut panel on the first resume only, because pageSource2
        // is cleared afterwards.
        if (!TextUtils.isEmpty(pageSource2) && (
                pageSource2.contains("video_detail")
                        || pageSource2.contains("SERVICE_SOURCE_USER_CARD")
                        || pageSource2.contains("supply_quick")
                        || pageSource2.contains("video")
                        || pageSource2.contains("xunjia"))) {
            showBottomPanel();
            StatServiceUtil.trackEventWithParams("native_chat_page", "function", "自动展示快捷键语", "source", pageSource2);
            pageSource2 = null;
        }

        if (mPresenter != null) {
            ((NativeChatDetailContract.Presenter) mPresenter).checkAssuredPay();
        }

        // Marking read needs both a dialog id and a positive peer uid.
        if (!TextUtils.isEmpty(dialogId) && peerUid > 0L) {
            YmtChatCoreManager.getInstance().getMessageHandle().setDialogRead(dialogId, peerUid);
        }

        // 通话评价弹窗
        CallEvaluationPopUpBuild build = new CallEvaluationPopUpBuild(BaseYMTApp.getInstance().getCurrentActivity());
        build.show(0, 0L, true, null, "chat_page");

        refreshPanels();

        // 主线程空闲时执行
        if (!isIdleHandlerAdded) {
            // Added on each resume until it has run once; onMessageQueueIdle sets
            // isIdleHandlerAdded.
            Looper.myQueue().addIdleHandler(() -> onMessageQueueIdle());
        }

        NBSAppInstrumentation.activityResumeEndIns();

    }
    private boolean hasShownNoNewTips = false;
    private boolean pendingUpdate = false;

    /**
     * After the base class starts, its mUnBinder field is read by reflection. If still bound, it
     * is unbound and the field set to null, so the base class no longer holds that binding.
     */
    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        // 通过反射解除基类的 mUnBinder 绑定
        UnBinder uBinder = (UnBinder) ReflectUtil.readField(this, "mUnBinder");
        if (uBinder != null && !uBinder.isUnbind()) {
            uBinder.unbind();
            ReflectUtil.writeField(this, "mUnBinder", null);
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop(); // 调用基类的 onStop
    }

    /**
     * Removes the assured-pay item from the function panel and redraws it only if something was
     * removed.
     */
    @Override
    public void showBlockedState() {
        if (functionPanel.removeChooseAssured()) {
            functionPanel.updateData();
        }
    }

    /**
     * An official peer turns off avatar jumps in the list.
     */
    public void onOfficialFlagChanged(boolean isOfficialFlag) {
        BaseNativeChatListAdapter baseNativeChatListAdapter = this.adapter;
        if (baseNativeChatListAdapter != null) {
            ((NativeChatMessageListAdapter) baseNativeChatListAdapter).setDisableAvatarJump(isOfficialFlag);
        }
    }

    /**
     * Toggles the shortcut panel. When hidden, the keyboard is hidden and the panel opens 100 ms
     * later in pan mode; when shown, refreshPanels runs 100 ms later.
     */
    @Override
    public void refreshChat() {
        if (!bottomPanelVisible) {
            notifyBeforeAction();
            inputEditText.clearFocus();
            StatServiceUtil.trackEventWithValidation("native_chat_page", "function", "点击快捷短语入口");
            inputEditText.postDelayed(this::showPanelsAndRefresh, 100);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } else {
            inputEditText.postDelayed(this::refreshPanels, 100);
        }
    }

    /**
     * Only scrolls to the last message.
     */
    @Override
    public void onRefresh() {
        scrollToEnd();
    }

    @Override
    public void replaceMessages(ArrayList<YmtMessage> messages) {
        // The list the adapter holds is refilled, not merged, and the views are refreshed before
        // the welcome message is sent.
        this.messages.clear();
        if (messages != null) {
            this.messages.addAll(messages);
        }
        fixUiAfterDataLoad();
        sendWelcomeMessage();
    }

    /** 隐藏表情面板 */
    public void hideEmojiPanel() {
        emojiPanel.setVisibility(View.GONE);
        emojiPanel.hideEmojiView();
        emojiToggle.setImageResource(2131232064);
    }

    /** 阻止刷新布局的子 View 获取焦点 */
    public void blockRefreshFocus() {
        if (refreshLayout != null) {
            refreshLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    /**
     * The argument is ignored; the pull refresh always stops.
     */
    @Override
    public void setRefreshing(boolean isFinish) {
        refreshLayout.setRefreshing(false);
    }

    /** 滚动到底部 */
    public void scrollToEnd() {
        // Posted so that it runs after pending layout. Integer.MIN_VALUE is LinearLayoutManager's
        // INVALID_OFFSET, so the first call acts like scrollToPosition on the last item. Both
        // branches close the tool bar popup.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    manager.scrollToPositionWithOffset(adapter.getItemCount() - 1, Integer.MIN_VALUE);
                    if (toolBar != null) {
                        toolBar.dismissPopup();
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        } else {
            recyclerView.post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    if (toolBar != null) {
                        toolBar.dismissPopup();
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        }
    }

    /** 展示对话工具 */
    @Override
    public void showChatTools(ChatToolsEntity data) {
        // The screen keeps one ActionManager, so its action list is cleared on every later call.
        // Otherwise tools from the previous response would pile up.
        if (actionManager == null) {
            // No tools hides the tool bar. Otherwise the wechat card entry is removed first and
            // registerToolAction may add it back.
            actionManager = ActionManager.create();
        } else {
            actionManager.getActions().clear();
        }
        if (null == data || data.tools == null || data.tools.isEmpty()) {
            if (toolBar != null) {
                toolBar.setVisibility(View.GONE);
            }
        } else {
            if (toolBar != null) {
                toolBar.setVisibility(View.VISIBLE);
            }
            if (functionPanel.removeWechatCard()) {
                functionPanel.updateData();
            }

            // 用于存储当前需要气泡提示的工具，key=工具类型, value=索引位置（字符串）
            HashMap<String, String> topTips = new HashMap<>();

            // Only the first tool with bubble text that passes shouldShowAlbumHint gets a bubble.
            // Every tool is still registered. At most one entry ever lands in topTips. For
            // example, a bubble on the third tool stores "2" under its type.
            for (int i = 0; i < data.tools.size(); i++) {
                ChatToolsEntity.Tools tool = data.tools.get(i);

                String type = tool.type;
                // 跳过无效配置（type 为空或没有任何文字时跳过）
                if (type == null || TextUtils.isEmpty(type)) {
                    continue;
                }

                // Every tool with a type is registered before the bubble check, so a tool is
                // registered whether or not it gets a bubble.
                registerToolAction(type, tool);

                // 只处理气泡相应逻辑（明确指定类型）
                int bubbleType = 0;
                // bubbleType is the per-day limit handed to shouldShowAlbumHint: 1 for Call, 5 for
                // Shoot and WeChat, 0 for the rest.
                switch (type) {
                    case "Call":
                        bubbleType = 1;
                        break;
                    case "Shoot":
                    case "WeChat":
                        bubbleType = 5;
                        break;
                }

                // 只显示第一个气泡
                if (topTips.isEmpty() && !TextUtils.isEmpty(tool.bubbles) && shouldShowAlbumHint(type, bubbleType)) {
                    topTips.put(type, i + "");
                }
            }

            if (toolBar != null) {
                toolBar.updateTools(actionManager.getActions(), topTips);
            }

            // Results kept during a restore are replayed only now that the actions they target
            // exist.
            if (actionsPending) dispatchPendingActivityResult();

            if (!isAiMode) {
                if (titleBar != null) {
                    titleBar.setCallVisibility(data.showCall == 1); // 设置头部电话按钮是否显示
                }
            }
        }
        // Quick tools are registered after the tool bar has been drawn, whether or not any regular
        // tools came back.
        if (data != null && data.quick_tools != null && !data.quick_tools.isEmpty()) {
            for (ChatToolsEntity.Tools tool : data.quick_tools) {
                // 跳过无效配置（type 为空或没有任何文字时跳过）
                if (tool.type == null || TextUtils.isEmpty(tool.type)) {
                    continue;
                }
                registerToolAction(tool.type, tool);
            }
        }
        scrollToEnd();
    }

    /** 隐藏快捷操作面板 */
    public void hideQuickPanel() {
        contentLayout.setVisibility(View.GONE);
        contentVisible = false;
    }

    /** 更新当前会话备注、描述和头像 */
    @Override
    public void onCollectResult(CommonApi.CheckCollectSupplyShopResponse.CollectResultEntity data) {
        // The remark and avatar fields are overwritten even with empty values. The stored
        // conversation takes only the non-empty ones.
        this.peerRemark = data.remark;
        String description = data.depiction;
        this.avatarImg = data.avatar_img;
        if (conversation != null) {
            if (!TextUtils.isEmpty(peerRemark)) {
                conversation.setRemark(peerRemark);
            }
            if (!TextUtils.isEmpty(description)) {
                conversation.setDescription(description);
            }
            if (!TextUtils.isEmpty(avatarImg)) {
                conversation.setPeer_icon_url(avatarImg);
            }
        }
    }

    /** 关闭所有面板 */
    @Override
    public void notifyActionStart() {
        // Closes the emoji, quick and shortcut panels and the tool bar popup.
        hideEmojiPanel();
        hideQuickPanel();
        hideShortcutPanel();
        if (toolBar != null) {
            toolBar.dismissPopup();
        }
    }

    public void showSoftInput2() {
        // Shows the keyboard for the input field with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Despite its name, this reports the row at position as removed. The notify is posted while
     * the RecyclerView is in layout.
     */
    @Override
    public void setMessagePosition(int position) {
        try {
            if (recyclerView.isComputingLayout() || recyclerView.isLayoutRequested()) {
                BaseYMTApp.getInstance().getMainHandler().post(() -> {
                    notifyItemRemovedSafely(position);
                });
            } else {
                adapter.notifyItemRemoved(position);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/activity/NativeChatDetailActivity");
            e.printStackTrace();
        }
    }

    /** 隐藏键盘 */
    @Receive(tag = "hideNativeSoftInput", thread = 1)
    public void onHideSoftInput(String hide) {
        // Any hideNativeSoftInput event hides the keyboard, whatever its payload.
        notifyBeforeAction();
    }

    /** 更新用户信息 */
    public void onUserInfoUpdated(UserInfoEntity userInfo) {
        if (userInfo != null) {
            if (null != messageSender) {
                // Updates both shoot icons on the sender and refreshes the list; the tool order is
                // applied even when there is no sender.
                messageSender.setTarget_shoot_icon(userInfo.getTarget_shoot_icon());
                messageSender.setSelf_shoot_icon(userInfo.getSelf_shoot_icon());
                this.peerShootIcon = userInfo.getTarget_shoot_icon();
                notifyAdapterChanged(null);
            }
            onTabSelected(userInfo.getTool_bar());

        }
    }

    /** 收起底部快捷操作面板 */
    public void hideShortcutPanel() {
        // Hides bottomPanelLayout and records the state that refreshChat and the input handlers
        // read.
        bottomPanelLayout.setVisibility(View.GONE);
        bottomPanelVisible = false;
    }

    /** 展示订单列表（订单 Fragment 展示） */
    @Override
    public void showOrderList(ChatOrderListEntity data) {
        // Rebuilds the order pager from scratch: old fragments and page dots are dropped first. An
        // empty list hides the panel. One order shows no dots, and several show one dot per order
        // with the first marked.
        if (fragments != null) fragments.clear();
        bottomLayout.removeAllViews();

        if (data == null || data.order_list == null || data.order_list.size() <= 0) {
            bottomPanel.setVisibility(View.GONE);
        } else {
            if (bottomPanel.getVisibility() == View.GONE) {
                bottomPanel.setVisibility(View.VISIBLE);
                bottomPanel.postDelayed(this::scrollToEnd, 100);
            }
            // With more than one order, each card gets show_all_btn set.
            boolean showAllBtn = data.order_list.size() > 1;
            for (ChatOrderListItemEntity entity : data.order_list) {
                ChatOrderFragment chatOrderFragment = new ChatOrderFragment();
                Bundle bundle = new Bundle();
                bundle.putString("order_entity", JsonHelper.toJson3(entity));
                bundle.putBoolean("show_all_btn", showAllBtn);
                chatOrderFragment.setArguments(bundle);
                fragments.add(chatOrderFragment);
            }
            if (data.order_list.size() == 1) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < data.order_list.size(); i++) {
                    ImageView imageView = new ImageView(this);
                    if (i == 0) {
                        imageView.setImageResource(2131233228);
                    } else {
                        imageView.setImageResource(2131233229);
                    }
                    bottomLayout.addView(imageView);
                    if (i != (data.order_list.size() - 1)) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        int margin = getResources().getDimensionPixelSize(R.dimen.px_10);
                        layoutParams.setMargins(0, 0, margin, 0);
                    }
                }
            }
            // Fragments are added and removed by this adapter itself with commitAllowingStateLoss,
            // so the pager can be rebuilt even after the state has been saved.
            FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public int getCount() {
                    return fragments == null ? 0 : fragments.size();
                }

                @NotNull
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public void destroyItem(@NotNull ViewGroup container, int position, Object object) {
                    getSupportFragmentManager().beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
                }

                @NotNull
                @Override
                public Object instantiateItem(@NotNull ViewGroup container, int position) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    Fragment fragment = getItem(position);
                    fragmentTransaction.add(container.getId(), fragment, "");
                    fragmentTransaction.commitAllowingStateLoss();
                    return fragment;
                }
            };
            viewPager.setAdapter(fragmentPagerAdapter);

            if (orderPageListener != null) {
                viewPager.removeOnPageChangeListener(orderPageListener);
            }
            // Replaces the previous listener. The selected page's dot gets the image that marks
            // the current page, and every other dot gets the plain one.
            orderPageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < bottomLayout.getChildCount(); i++) {
                        ImageView imageView = (ImageView) bottomLayout.getChildAt(i);
                        imageView.setImageResource(2131233229);
                    }
                    ImageView imageView = (ImageView) bottomLayout.getChildAt(position);
                    imageView.setImageResource(2131233228);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            viewPager.addOnPageChangeListener(orderPageListener);
            bottomPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as createBootstrapMessage without a bootstrap entity, so no copywriting or link is
     * added.
     */
    @Override
    public YmtMessage createMessageWithFlag(
            String video_url,
            String preview_url_recorded,
            String duration,
            boolean video_sync
    ) {
        return createBootstrapMessage(
                video_url, preview_url_recorded, duration, video_sync, null
        );
    }

    /**
     * 收到无新消息提示时，只执行一次系统提示检查
     */
    @Receive(tag = "no_new_chat_tips")
    public void onNoNewChatTips(Object obj) {
        if (!hasShownNoNewTips) {
            checkSysTips();
            hasShownNoNewTips = true;
        }
    }

    /** 刷新列表并滚动到底部 */
    @Override
    public void onMessageSent() {
        notifyAdapterChanged(this::scrollToEnd);
    }

    /** 刷新列表，并在延迟后处理新消息 */
    @Override
    public void updateMessages(ArrayList<YmtMessage> list) {
        notifyAdapterChanged(null);
        refreshLayout.postDelayed(() -> scrollToListEnd(list), 200);
    }

    /** 收到外部通知，列表数据有变更，切换到主线程刷新 UI */
    @Receive(tag = "notify_chat_data_set_changed", thread = 1)
    public void onChatDataSetChanged(Object obj) {
        notifyAdapterChanged(null);
    }
}
