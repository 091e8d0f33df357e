/*
 * Shows the chat conversation list tab: a pull-to-refresh list with a header of market cards, a
 * notice bar, a banner, a login prompt and a timed renewal overlay placed over the first
 * non-pinned row. It acts as the View of MessageDialogsContract. The presenter loads data and
 * calls back the show* methods, while the fragment edits the shared conversations list that the
 * adapter also holds and calls onLoadComplete to redraw. Bus events reach the @Receive methods
 * through the binder made in onCreate and released in onDestroy. onCreate must build the list,
 * adapter and presenter before onViewCreated attaches them to views. onResume starts a repeating
 * reload that onPause cancels, and whether the phone number is bound decides between showing the
 * list and the login empty view.
 */
package com.cyrotec.app.sdk.chat.main.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.didiglobal.booster.instrument.ShadowTimer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.ChatEventAlias;
import com.cyrotec.app.plugin.common.entity.ChatMoreConfigEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.mvp.BaseFragment;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.StatusbarColorUtils;
import com.cyrotec.app.plugin.common.util.TimeInterval;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonEmptyView;
import com.cyrotec.app.push.entity.PollingMsg;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.sdk.chat.main.ymtinternal.ChatMainConstants;
import com.cyrotec.app.sdk.chat.main.ymtinternal.adapter.MessageDialogsV2Adapter;
import com.cyrotec.app.sdk.chat.main.ymtinternal.api.MainChatApi;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.BossPurchaseResponseEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.ChatEntranceEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.ChatTagEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.ChatTopBannerAreaEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.ChatTopMarketAreaEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.FollowDataEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.MyNewCallV2Entity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.NoticeSettingEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.NotifyGuideConfigEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.TodayReadePurchaseEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.UserImEditIconDataEntity;
import com.cyrotec.app.sdk.chat.main.ymtinternal.contract.MessageDialogsContract;
import com.cyrotec.app.sdk.chat.main.ymtinternal.listener.OnMessageAlertClickListener;
import com.cyrotec.app.sdk.chat.main.ymtinternal.listener.OnMessageDialogItemClickListener;
import com.cyrotec.app.sdk.chat.main.ymtinternal.listener.OnSplitPositionListener;
import com.cyrotec.app.sdk.chat.main.ymtinternal.manager.MessageAlertManager;
import com.cyrotec.app.sdk.chat.main.ymtinternal.presenter.MessageDialogsPresenter;
import com.cyrotec.app.sdk.chat.main.ymtinternal.utils.MessageDialogsV2AsyncTask;
import com.cyrotec.app.sdk.chat.main.ymtinternal.utils.NotifyTextSwitcherAnimation;
import com.cyrotec.app.sdk.chat.main.ymtinternal.utils.OfficialAccountUtils;
import com.cyrotec.app.sdk.chat.main.ymtinternal.utils.WeChatUtils;
import com.cyrotec.app.sdk.chat.main.ymtinternal.view.CustomPullToRefreshListView;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.validation.constraints.NotNull;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@PageName(value = "聊一聊|聊一聊V2")
@PageInfo(owner = "page_owner" , pageName = "首页-聊生意V2tab", business = "jishi", pageSubtitle = "")
@PageID(value = "sub_chat")
@NBSInstrumented
public class MessageDialogsV2Fragment extends BaseFragment<MessageDialogsContract.View, MessageDialogsContract.Presenter> implements MessageDialogsContract.View, OnMessageAlertClickListener, OnMessageDialogItemClickListener, ViewSwitcher.ViewFactory, OnSplitPositionListener, UnreadMessageManager.UnreadUpdate {


    /**
     * Shown by refreshPullState when the user is bound but has no conversations. While it is
     * visible, pulling and scrolling the list are turned off.
     */
    private LinearLayout loginPrompt;
    private int defaultShowPage;
    @Nullable
    private CommonEmptyView emptyView;
    private RelativeLayout cattleTraderLayout;
    private ImageView cattleTraderImage;
    private TextView cattleTraderText;
    private TextView countdownText;
    private TextView remainingDaysText;
    private TextView expireDateText;
    private ImageView guideImage;

    private CustomPullToRefreshListView listView;
    private MessageDialogsV2Adapter adapter;
    /**
     * Created in onResume and cancelled and nulled in onPause, so at most one repeating reload
     * runs while the page is resumed.
     */
    @Nullable
    private Timer timer;
    /**
     * Set by the scroll listener when the list nears its end and cleared only by showEmptyView. It
     * stops repeated load requests while one is pending.
     */
    private boolean loadingMore = false;
    /**
     * Always 0. It is passed as the position argument whenever the presenter replaces or updates
     * the dialog list.
     */
    private final int initialPosition = 0;

    /**
     * Default MMKV store, assigned at the end of onCreate. It holds the time the notice bar was
     * last closed, which checkNotifyReminder reads back.
     */
    private MMKV kvStore;

    private static final String CLOSE_NOTIFY_TIME_KEY = "close_notify_time";
    @Nullable
    private MessageAlertManager alertManager;
    @Nullable
    private UnBinder binder;


    private ImageView searchButton;
    private ImageView callButton;
    private View headerView;


    private ImageView bannerImage;

    private RelativeLayout askPriceCard;
    private RelativeLayout businessMsgCard;
    private RelativeLayout informCard;

    private LinearLayout askPriceLayout;
    private LinearLayout businessMsgLayout;
    private LinearLayout informLayout;

    private ImageView askPriceTitleImage;
    private ImageView businessMsgTitleImage;
    private ImageView informTitleImage;

    /**
     * The same instance is handed to the adapter in onCreate and is never reassigned. Every add,
     * remove or clear here changes what the adapter shows once notifyDataSetChanged runs.
     */
    private ArrayList<YmtConversation> conversations; // 当前的会话列表
    @Nullable
    private View listHeaderView;
    @Nullable
    private View listFooterView;

    /**
     * ViewSwitcher accepts only two children, and setFactory adds them, so a second call would
     * throw. This flag keeps bindHeaderViews from setting the factory again when the view is
     * recreated.
     */
    private Boolean factoryBound = false;

    private NotifyTextSwitcherAnimation notifyAnimation;

    private View notifyBar;
    private LinearLayout countdownLayout;
    private ImageView notifyCloseIcon;
    private TextSwitcher notifySwitcher;
    private TextView notifyText;
    private TextView notifyButtonText;
    /**
     * The running one-second countdown. It is cancelled before a new countdown starts, when the
     * count reaches zero, and in onDestroy.
     */
    private Subscription countdownSubscription;

    private LinearLayout imEditIconLayout;
    private TextView imEditIconText;

    /**
     * True while renewal overlay data is present. updateRedPointDelayed repositions the overlay
     * only while this is set.
     */
    private boolean cattleBlockShown = false;
    /**
     * Seconds left before the overlay closes by itself. It is reset to 5 for each new overlay and
     * forced to 0 when the countdown area is tapped.
     */
    private int countdownSeconds = 5;


    /**
     * Makes requestCustomerService send its request at most once per login. onLogout clears it.
     */
    private boolean customerServiceRequested = false;

    private final TimeInterval clickThrottle = new TimeInterval(1000);

    /**
     * Merged into merge_stag in onCreate, so statistics from this page carry this channel.
     */
    private static final String STAT_CHANNEL_JSON = "{\"st_channel\":\"会话列表V2\"}";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_dialog_v2;
    }

    @Override
    protected MessageDialogsContract.Presenter createPresenter() {
        // The presenter is attached to this view before it is returned, so it can call the show*
        // methods as soon as onCreate uses it.
        MessageDialogsPresenter presenter = new MessageDialogsPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Receive(tag = "more_chat_settings", thread = 1)
    public void onMoreChatSettings(ChatMoreConfigEntity chatMoreConfigEntity) {
        // Only chageId 0 and 1 are handled; any other value is ignored. In both handled cases the
        // presenter is updated before the follow-up bus event is posted.
        int chageId = chatMoreConfigEntity.chageId;
        if (chageId == 0) {
            //置顶
            mPresenter.applyMoreConfig(chatMoreConfigEntity);
            RxEvents.getInstance().post("market_account_set_top", "");
        } else if (chageId == 1) {
            // 消息免打扰
            mPresenter.showMoreConfig(chatMoreConfigEntity);
            RxEvents.getInstance().post("market_account_set_mute", "");
        }

    }

    @Override
    public void showFollowData(Integer totalCount, FollowDataEntity followDataEntity) {
    }

    @Override
    public void showPollingUpdate(PollingMsg pollingMsg) {
    }

    @Override
    public void showPollingMsg(PollingMsg pollingMsg) {
    }

    @Override
    public void showNewCall(MyNewCallV2Entity myNewCallEntity) {
    }

    @Override
    public void showMissedCalls(@NotNull MainChatApi.UnreadMissedCallsResponse unreadMissedCalls) {
    }

    @Override
    public void showEntrance(ChatEntranceEntity chatEntranceEntity) {
        // Only the renewal overlay is repositioned, and only if it is active; the entrance data
        // itself is not shown.
        updateRedPointDelayed();
    }

    @Override
    public void showNoticeSettings(List<NoticeSettingEntity> noticeSettingEntities) {

    }

    @Override
    public void showUnreadCount(Integer count) {
    }

    @Override
    public void showLoading(boolean show) {
    }

    @Override
    public void showBossPurchase(@Nullable BossPurchaseResponseEntity entity) {
    }

    @Override
    public void showTodayPurchases(List<TodayReadePurchaseEntity> todayReadePurchases, boolean clearFlag, String leadType) {
    }

    @Override
    public void showTagMaps(LongSparseArray<ChatTagEntity> chatTags, LongSparseArray<ChatTagEntity> topIntentCompanies) {
        // Before onCreate has built the adapter, the tag maps are dropped and no refresh runs.
        if (adapter != null) {
            adapter.updateTagEntities(chatTags, topIntentCompanies);
            onLoadComplete();
        }
    }

    @Override
    public void showDialogs(List<YmtConversation> loadDialogConversationVos) {
        if (mPresenter != null) {
            // The presenter replaces the current dialogs starting at position 0. The list is then
            // redrawn through onLoadComplete.
            mPresenter.replaceDialogs(loadDialogConversationVos, initialPosition);
            onLoadComplete();
        }
    }

    @Override
    public void showEditIcon(final boolean clearFlag, @Nullable final UserImEditIconDataEntity userImEditIconDataEntity) {

        if (null != imEditIconLayout) {
            // The layout is visible only when content is non-empty and clearFlag is true. For
            // example, with clearFlag false and content present, the text and click listener are
            // still set but the layout stays GONE.
            if (null != userImEditIconDataEntity && !TextUtils.isEmpty(userImEditIconDataEntity.content)) {
                imEditIconLayout.setVisibility(clearFlag ? View.VISIBLE : View.GONE);
                if (clearFlag) {
                    StatServiceUtil.trackEventWithValidation("聊天列表", "function", "展示_"
                            + userImEditIconDataEntity.content);
                }
                imEditIconText.setText(userImEditIconDataEntity.content);
                imEditIconLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Here hashCode() is the anonymous listener's own, so the double-click
                        // check is keyed per listener instance.
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        StatServiceUtil.trackEventWithValidation("聊天列表", "function", "点击_"
                                + userImEditIconDataEntity.content);
                        if (!TextUtils.isEmpty(userImEditIconDataEntity.targetUrl))
                            PluginWorkHelper.jump(userImEditIconDataEntity.targetUrl);
                    }
                });
            } else {
                imEditIconLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showContent() {
        if (adapter != null) {
            adapter.clearConversationMap();
        }
    }

    @Override
    public void showProgress() {
        // Removes any earlier footer before adding a new one, so at most one end-of-list footer is
        // attached. createEndView records the new footer for the next removal.
        if (null != listFooterView) {
            listView.getRefreshableView().removeFooterView(listFooterView);
        }
        listView.getRefreshableView().addFooterView(createEndView());
    }

    @Override
    public void showError(String msg) {
        // The message is used as a dialog id and removed from the adapter. addConversation relies
        // on this to drop a stale copy before appending a reloaded one.
        if (adapter != null) {
            adapter.removeConversation(msg);
        }
    }

    @Override
    public void showTitle(String title) {
        ToastUtil.show(title);
    }

    @Override
    public void showConversation(YmtConversation msgDialog) {
        if (adapter != null) {
            adapter.addConversation(msgDialog);
        }
    }

    @Override
    public void onSplitPositionChanged(View view, int position) {
    }

    @Override
    public void showTopMarket(ChatTopMarketAreaEntity chatTopMarketArea, boolean clearFlag) {
        // When clearFlag is true, the whole header follows whether area data exists. With
        // clearFlag false and a null area, nothing changes at all.
        if (clearFlag && headerView != null) {
            headerView.setVisibility(chatTopMarketArea != null ? View.VISIBLE : View.GONE);
        }
        if (chatTopMarketArea == null) {
            return;
        }
        // Each of the three cards is shown only when its own data block exists. Its background
        // drawable loads asynchronously into the inner layout, while the title image loads
        // straight into its ImageView.
        if (askPriceCard != null) {
            if (null != chatTopMarketArea.askPrice) {
                askPriceCard.setVisibility(View.VISIBLE);
                final ChatTopMarketAreaEntity.ChatTopMarketData askPrice = chatTopMarketArea.askPrice;
                ImageLoadManager.loadDrawable(getContext(), askPrice.bgPic, MessageDialogsV2Fragment.this::setAskPriceBackground);
                ImageLoadManager.loadImage(getContext(), askPrice.titlePic, askPriceTitleImage);
                askPriceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        StatServiceUtil.trackEventWithValidation("聊天列表V2", "function", "小额卡片点击");
                        PluginWorkHelper.jump(askPrice.targetUrl);
                    }
                });
            } else {
                askPriceCard.setVisibility(View.GONE);
            }
        }
        if (businessMsgCard != null) {
            if (null != chatTopMarketArea.businessMsg) {
                businessMsgCard.setVisibility(View.VISIBLE);
                final ChatTopMarketAreaEntity.ChatTopMarketData businessMsg = chatTopMarketArea.businessMsg;
                ImageLoadManager.loadDrawable(getContext(), businessMsg.bgPic, MessageDialogsV2Fragment.this::setBusinessMsgBackground);
                ImageLoadManager.loadImage(getContext(), businessMsg.titlePic, businessMsgTitleImage);
                businessMsgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        StatServiceUtil.trackEventWithValidation("聊天列表V2", "function", "生意消息点击");
                        PluginWorkHelper.jump(businessMsg.targetUrl);
                    }
                });
            } else {
                businessMsgCard.setVisibility(View.GONE);
            }
        }
        if (informCard != null) {
            if (null != chatTopMarketArea.inform) {
                informCard.setVisibility(View.VISIBLE);
                final ChatTopMarketAreaEntity.ChatTopMarketData informArea = chatTopMarketArea.inform;
                ImageLoadManager.loadDrawable(getContext(), informArea.bgPic, MessageDialogsV2Fragment.this::setInformBackground);
                ImageLoadManager.loadImage(getContext(), informArea.titlePic, informTitleImage);
                informLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                            return;
                        }
                        StatServiceUtil.trackEventWithValidation("聊天列表V2", "function", "系统通知点击");
                        PluginWorkHelper.jump(informArea.targetUrl);
                    }
                });
            } else {
                informCard.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDeleteClick(String msg) {
        if (mPresenter != null) {
            mPresenter.onMessageSearch(msg);
        }
    }

    @Override
    public void showTopBanner(final ChatTopBannerAreaEntity chatTopBannerArea, boolean clearFlag) {
        // Width and height come from dimension resources named after double the given size. For
        // example, imgWidth 375 looks up px_750, and getResource returns 0 if no such dimension
        // exists.
        if (chatTopBannerArea != null && !TextUtils.isEmpty(chatTopBannerArea.picUrl)) {
            bannerImage.setVisibility(View.VISIBLE);
            ShowServiceUtil.trackEventWithFunction("关单营销氛围", "banner曝光");
            ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
            params.width = SizeUtil.px(getResource("px_" + chatTopBannerArea.imgWidth * 2));
            params.height = SizeUtil.px(getResource("px_" + chatTopBannerArea.imgHeight * 2));
            bannerImage.setLayoutParams(params);
            ImageLoadManager.loadImage(getContext(), chatTopBannerArea.picUrl, bannerImage);
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    PluginWorkHelper.jump(chatTopBannerArea.targetUrl);
                    StatServiceUtil.trackEventWithValidation("关单营销氛围", "function", "banner点击");
                }
            });
        } else {
            bannerImage.setVisibility(View.GONE);
        }

    }

    @Override
    public void updateDialogItem(YmtConversation conversion, int position, int type) {
    }

    @Override
    public void hideEmptyView() {

        if (mPresenter != null) {
            // The dialog sequence is reset to 0 before the search is issued.
            mPresenter.initDialogAndSequence(0);
            mPresenter.searchDialogs("-3");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, it refreshes login state and buttons, asks the
        // presenter to reload and checks the notice reminder. The visibility event is posted even
        // when the presenter is null.
        if (isVisibleToUser) {
            refreshAll();
            if (null != mPresenter) {
                mPresenter.onResumeLoad();
                mPresenter.setRefreshing(true);
                mPresenter.loadFollowData();
                checkNotifyReminder();
            }
            RxEvents.getInstance().post("messagedialogs_fragment_isvisible", "isVisibleToUser");
        }
    }

    @Override
    public void hideContent() {
        // Hiding the notice bar shifts the rows below it, so the overlay position is recomputed.
        if (null != notifyBar) {
            notifyBar.setVisibility(View.GONE);
            updateRedPointDelayed();
        }
    }

    @Override
    public void showRetry() {
        listView.onRefreshComplete();
    }

    @Override
    public void showEmptyView() {
        loadingMore = false;
    }

    @Override
    public List<YmtConversation> getDialogs() {
        // Returns the live list, not a copy. Callers that change it change what the adapter shows.
        return conversations;
    }

    @Override
    public void showNotice(String url, @Nullable String bindDialogId) {
        PluginWorkHelper.jump(url);
        if (!TextUtils.isEmpty(bindDialogId)) {
            // Marks the linked dialog as read in the database on the io scheduler. The result is
            // ignored, and the jump above does not wait for it.
            Observable.fromCallable(() -> {
                YmtChatDbManager.getInstance().getConversionDao().updateConversionReadByDialogId(0, bindDialogId);
                return null;
            }).subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }


    @Override
    public void showNotifyGuide(final NotifyGuideConfigEntity notifyGuide) {
        if (notifyGuide == null) {
            return;
        }
        // A null target URL or button text is replaced with a default, so the statistics and the
        // button label always get a value.
        String source = notifyGuide.targetUrl == null ? "" : notifyGuide.targetUrl;
        String function = notifyGuide.buttonText == null ? "聊一聊通知条" : notifyGuide.buttonText;
        final List<String> strings = notifyGuide.contents;

        Map<String, String> params = new HashMap<>();
        params.put("function", function);
        params.put("source", source);
        ShowServiceUtil.trackEventWithParams("聊天列表V2", params);

        notifyBar.setVisibility(View.VISIBLE);

        notifyBar.setOnClickListener(v -> {
            StatServiceUtil.trackEventWithParams("聊天列表V2", "source", source, "function", function);
            PluginWorkHelper.jump(notifyGuide.targetUrl);
        });

        notifyCloseIcon.setOnClickListener(v -> {
            StatServiceUtil.trackEventWithParams("聊天列表V2", "source", source, "function", function + "-点击关闭");
            notifyBar.setVisibility(View.GONE);
            // The close time is stored so that checkNotifyReminder starts polling again only on a
            // later calendar day.
            kvStore.putLong(CLOSE_NOTIFY_TIME_KEY, System.currentTimeMillis());
            updateRedPointDelayed();
        });

        // Two or more texts rotate in the switcher. Exactly one is shown as static text. An empty
        // list leaves both views as they were.
        if (strings.size() > 1) {
            if (null != notifyText) {
                notifyText.setVisibility(View.GONE);
            }
            if (null != notifySwitcher) {
                notifySwitcher.setVisibility(View.VISIBLE);
                // The animation is created on the first call and then reused with the new texts,
                // so the switcher never gets a second animation.
                if (notifyAnimation == null) {
                    notifyAnimation = new NotifyTextSwitcherAnimation(notifySwitcher, strings);
                    notifyAnimation.create();
                } else {
                    notifyAnimation.setTexts(strings);
                    notifyAnimation.start();
                }
            }
        } else if (!strings.isEmpty()) {
            final String text = strings.get(0);

            if (null != notifySwitcher) {
                notifySwitcher.setVisibility(View.GONE);
            }
            if (null != notifyText) {
                notifyText.setVisibility(View.VISIBLE);
                notifyText.setText(text == null ? "" : text);

            }
        }

        if (null != notifyButtonText) {
            notifyButtonText.setText(function);
        }
    }

    @Override
    public void showNoNetwork() {
    }

    /**
     * Common end step after any data change: redraw the adapter, update the login prompt and pull
     * state, then reposition the overlay.
     */
    @Override
    public void onLoadComplete() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        refreshPullState();
        updateRedPointDelayed();
    }

    private void refreshPullState() {
        // Does nothing for users whose phone number is not bound; updateLoginState handles them.
        // The early return avoids disabling the list again when the prompt is already showing.
        if (loginPrompt != null &&
                PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            if (conversations != null && !conversations.isEmpty()) {
                if (loginPrompt.getVisibility() == View.VISIBLE) {
                    loginPrompt.setVisibility(View.GONE);
                    if (null != listView) {
                        listView.setPullToRefreshEnabled(true);
                        listView.setScrollEnabled(true);
                    }
                }
            } else {
                if (loginPrompt.getVisibility() == View.VISIBLE) {
                    return;
                }
                loginPrompt.setVisibility(View.VISIBLE);
                if (null != listView) {
                    listView.setPullToRefreshEnabled(false);
                    listView.setScrollEnabled(false);
                }
            }
        }
    }

    @Override
    public void showCattleTraderBlock(final MainChatApi.CattleTraderBlockResponse cattleTraderBlockResponse) {
        // With no data, the overlay is hidden, the WeChat guide is started and nothing else
        // happens.
        cattleBlockShown = cattleTraderBlockResponse.data != null;
        if (cattleTraderBlockResponse.data == null) {
            if (cattleTraderLayout != null) {
                cattleTraderLayout.setVisibility(View.GONE);
            }
            WeChatUtils.getInstance().jumpToWeChatEmpowerGuide("聊生意");
            return;
        }
        if (cattleTraderLayout == null) {
            return;
        }
        // The list is locked while the overlay is up. updateCountdownView unlocks it when the
        // countdown ends.
        listView.setPullToRefreshEnabled(false);
        listView.setScrollEnabled(false);
        // The overlay is placed 200 ms later, so the list rows have been laid out and their screen
        // positions can be read.
        BaseYMTApp.getInstance().getMainHandler().postDelayed(() -> layoutCattleTraderBlock(cattleTraderBlockResponse), 200);
        if (cattleTraderBlockResponse.data.remainingDays > 0) {
            countdownLayout.setVisibility(View.VISIBLE);

            countdownLayout.setOnClickListener(v -> {
                StatServiceUtil.trackEventWithValidation("聊天列表V2", "function", "蒙层关闭");
                countdownSeconds = 0;
                updateCountdownView();
            });

            // Any earlier countdown is stopped before the counter is reset, so two timers never
            // decrement the same field.
            unsubscribeCountdown();
            countdownSeconds = 5;
            countdownText.setText(countdownSeconds + "秒");

            remainingDaysText.setVisibility(View.VISIBLE);
            try {
                remainingDaysText.setText(String.valueOf(cattleTraderBlockResponse.data.remainingDays));
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/chat/main/fragment/MessageDialogsV2Fragment");
                e.printStackTrace();
            }

            // take uses the value at subscribe time, 5, giving five ticks one second apart. Each
            // tick decrements the field to 4, 3, 2, 1 and then 0, and at 0 updateCountdownView
            // closes the overlay.
            countdownSubscription = Observable.interval(1, TimeUnit.SECONDS)
                    .take(countdownSeconds)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(tick -> --countdownSeconds)
                    .subscribe(seconds -> updateCountdownView());
        } else {
            countdownLayout.setVisibility(View.GONE);
            remainingDaysText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(cattleTraderBlockResponse.data.expireDate)) {
            expireDateText.setVisibility(View.VISIBLE);
            expireDateText.setText(cattleTraderBlockResponse.data.expireDate);
        } else {
            expireDateText.setVisibility(View.GONE);
        }
    }

    private void updateCountdownView() {
        // Reached at the last tick or when the countdown area is tapped. It stops the timer and
        // polling, hides the overlay and makes the list pullable and scrollable again.
        if (countdownSeconds <= 0) {
            unsubscribeCountdown();
            mPresenter.stopPolling();
            if (null != cattleTraderLayout) {
                cattleBlockShown = false;
                cattleTraderLayout.setVisibility(View.GONE);
            }
            listView.setPullToRefreshEnabled(true);
            listView.setScrollEnabled(true);
        } else {
            if (null != countdownText) {
                countdownText.setText(countdownSeconds + "秒");
            }
        }
    }

    public void unsubscribeCountdown() {
        if (null != countdownSubscription && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
    }


    private void layoutCattleTraderBlock(final MainChatApi.CattleTraderBlockResponse cattleTraderBlockResponse) {
        // A result of -1 means every row is pinned or the list is empty. In that case there is no
        // row to anchor to, so the overlay is hidden instead.
        int firstNormal = adapter.findFirstNonTopPosition();//第一个非置顶的位置
        if (firstNormal == -1) {
            cattleTraderLayout.setVisibility(View.GONE);
            WeChatUtils.getInstance().jumpToWeChatEmpowerGuide("聊生意");
        } else {
            // The child index assumes the list is scrolled to the top. If that row is not
            // currently a child view, getChildAt returns null and the overlay is left unchanged.
            View firstNormalItem = listView.getRefreshableView().getChildAt(listView.getRefreshableView().getHeaderViewsCount() + firstNormal);
            if (firstNormalItem != null) {
                int[] location = new int[2];
                firstNormalItem.getLocationOnScreen(location);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cattleTraderLayout.getLayoutParams();
                // Converts the row's on-screen y into a top margin by subtracting the status bar
                // height. For example, a row at y 600 with a 72 px status bar gives a margin of
                // 528.
                params.topMargin = location[1] - StatusBarUtil.getStatusBarHeight(BaseYMTApp.getAppContext());
                cattleTraderLayout.setLayoutParams(params);

                cattleTraderLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(cattleTraderBlockResponse.data.tips)) {
                    ImageLoadManager.loadImage(BaseYMTApp.getAppContext(), cattleTraderBlockResponse.data.tips, cattleTraderImage);
                }
                if (!TextUtils.isEmpty(cattleTraderBlockResponse.data.icon)) {
                    cattleTraderText.setText(cattleTraderBlockResponse.data.icon);
                }
                if (!TextUtils.isEmpty(cattleTraderBlockResponse.data.url)) {
                    cattleTraderLayout.setOnClickListener(v -> {
                        StatServiceUtil.trackEventWithValidation("聊天列表V2", "function", "立即续费");
                        PluginWorkHelper.jump(cattleTraderBlockResponse.data.url);
                    });
                }
            }
        }
    }

    @Override
    public void showChatBanner(MainChatApi.NotifyChatBannerEntity bannerImage) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this page's channel to the statistics tag before any events are sent.
        this.merge_stag = StagManager.mergeStag(STAT_CHANNEL_JSON, merge_stag);
        // Registers every @Receive handler here, so bus events can arrive before the view exists.
        // Those handlers rely on conversations and mPresenter, not on views.
        binder = RxEvents.getInstance().binding(this);
        conversations = new ArrayList<>();

        // The adapter is given the conversations list itself, so both always refer to the same
        // data.
        adapter = createDialogsAdapter(conversations);
        adapter.setOnSplitPositionListener(this);
        adapter.setOnMessageDialogItemClickListener(this);
        alertManager = MessageAlertManager.newInstance();
        alertManager.setClickListener(this);
        OfficialAccountUtils.loadOfficialAccountIds();
        OfficialAccountUtils.loadOfficialAccountFlags();
        // The field instance registered here is the same one removed in onDestroy, so removal
        // matches.
        UnreadMessageManager.getInstance().addNewCallUnreadListener(unreadListener);
        mPresenter.initDialogAndSequence(initialPosition);
        // kvStore is assigned last. Any code that reads it, such as checkNotifyReminder, must run
        // after onCreate.
        kvStore = MMKV.defaultMMKV();
    }

    /**
     * Kept in a field so the exact same instance is passed to addNewCallUnreadListener and
     * removeNewCallUnreadListener.
     */
    private UnreadMessageManager.UnreadUpdate unreadListener = count -> onUnreadCountChanged(count);

    private static void onUnreadCountChanged(int count) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding first stops bus events from reaching handlers that use mPresenter after it is
        // set to null below.
        if (null != binder && !binder.isUnbind()) {
            binder.unbind();
        }
        binder = null;
        UnreadMessageManager.getInstance().removeNewCallUnreadListener(unreadListener);
        alertManager = null;
        if (null != mPresenter) {
            mPresenter.detachView();
        }
        mPresenter = null;
        unsubscribeCountdown();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusbarColorUtils.setStatusBarTextColor(getAttachActivity(), true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the periodic reload while the page is not in the foreground. onResume creates a
        // fresh timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A failure in any presenter call is logged, and the remaining setup, including the timer
        // below, still runs.
        try {
            mPresenter.loadTags();
            mPresenter.onResumeLoad();
            mPresenter.loadMoreDialogs();
            mPresenter.requestPolling();
            checkNotifyReminder();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/main/fragment/MessageDialogsV2Fragment");
            e.printStackTrace();
        }
        timer = new ShadowTimer("\u200bcom.ymt360.app.sdk.chat.main.fragment.MessageDialogsV2Fragment");
        // 1min 后再30s定时查询一次
        this.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mPresenter.loadMoreDialogs();
            }
        }, 60 * 1000, 30 * 1000);
        onLoadComplete();
    }

    @Override
    public void onUnreadUpdate(int unreadCount) {
        onLoadComplete();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginPrompt = (LinearLayout) view.findViewById(R.id.ll_login_prompt);


        emptyView = view.findViewById(R.id.empty_view);

        cattleTraderLayout = view.findViewById(R.id.rl_cattle_trader_block);
        cattleTraderImage = view.findViewById(R.id.iv_cattle_trader_block);
        cattleTraderText = view.findViewById(R.id.tv_cattle_trader_block);
        countdownLayout = view.findViewById(R.id.ll_countdown_layout);
        countdownText = view.findViewById(R.id.tv_count_down);
        remainingDaysText = view.findViewById(R.id.tv_remaining_days);
        expireDateText = view.findViewById(R.id.tv_expiration_date);


        callButton = (ImageView) view.findViewById(R.id.iv_call_button);
        searchButton = (ImageView) view.findViewById(R.id.iv_search_button);

        listView = view.findViewById(R.id.lv_dialog_message);

        imEditIconLayout = view.findViewById(R.id.ll_edit_icon);
        imEditIconLayout.setVisibility(View.GONE);
        imEditIconText = view.findViewById(R.id.tv_edit_icon_text);

        guideImage = view.findViewById(R.id.iv_guide);

        // The header is inflated only once and kept across view recreation. Its child views are
        // looked up again below on each new view.
        if (listHeaderView == null) {
            listHeaderView = View.inflate(getContext(), R.layout.chat_marketmain_head_v2, null);
        }

        // bindHeaderViews runs before initData, which adds this same header to the list.
        bindHeaderViews(listHeaderView);

        initData();


    }


    public CustomPullToRefreshListView getDialogsListView() {
        return listView;
    }


    public MessageDialogsV2Adapter getDialogsAdapter() {
        return adapter;
    }

    /**
     * The adapter this list shows its conversations with.
     */
    protected MessageDialogsV2Adapter createDialogsAdapter(List<YmtConversation> conversations) {
        // Subclasses may override this to supply another adapter. The list passed in is the
        // fragment's shared conversations list.
        return new MessageDialogsV2Adapter(getPluginActivity(), conversations, new LongSparseArray<ChatTagEntity>());
    }

    /**
     * Sub-page (0 to 2) the host asks the message tab to open on.
     */
    public void setDefaultShowPage(int page) {
        this.defaultShowPage = page;
    }

    // 绑定顶部动态数据
    private void bindHeaderViews(View headerView) {
        // Parts of the shared header layout that this page does not use are hidden here, once,
        // when the header is bound.
        View askpriceBanner = headerView.findViewById(R.id.askprice_banner);
        askpriceBanner.setVisibility(View.GONE);
        bannerImage = (ImageView) headerView.findViewById(R.id.askprice_banner_img);
        bannerImage.setVisibility(View.GONE);
        View askpriceCardsContainer = headerView.findViewById(R.id.askprice_cards_container);
        askpriceCardsContainer.setVisibility(View.GONE);
        View askPriceNoNetwork = headerView.findViewById(R.id.askprice_no_network);
        askPriceNoNetwork.setVisibility(View.GONE);
        View srvmsg = headerView.findViewById(R.id.srvmsg);
        srvmsg.setVisibility(View.GONE);

        notifyBar = headerView.findViewById(R.id.notify_bar);
        if (null != notifyBar) {
            notifyCloseIcon = notifyBar.findViewById(R.id.close_icon);
            notifySwitcher = notifyBar.findViewById(R.id.draw_notification_switcher);
            notifyButtonText = notifyBar.findViewById(R.id.button_text);
            notifyText = notifyBar.findViewById(R.id.tv_index_lottery_value);
            if (null != notifySwitcher && !factoryBound) {
                notifySwitcher.setFactory(this);
                factoryBound = true;
            }
        }


        this.headerView = headerView.findViewById(R.id.container_header);
        // cards
        askPriceCard = this.headerView.findViewById(R.id.askprice_card);
        businessMsgCard = this.headerView.findViewById(R.id.business_msg_card);
        informCard = this.headerView.findViewById(R.id.inform_card);

        askPriceLayout = this.headerView.findViewById(R.id.askprice_layout);
        businessMsgLayout = this.headerView.findViewById(R.id.business_msg_layout);
        informLayout = this.headerView.findViewById(R.id.inform_layout);
        askPriceTitleImage = this.headerView.findViewById(R.id.askprice_title_image);
        businessMsgTitleImage = this.headerView.findViewById(R.id.business_msg_title_image);
        informTitleImage = this.headerView.findViewById(R.id.inform_title_image);


    }

    /**
     * 初始化控件,设置数据
     */
    private void initData() {

        listView.getRefreshableView().setAdapter(adapter);
        UnreadMessageManager.getInstance().updateUnread();
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The header is added only when exactly one header is already present. A second run of
        // initData finds two and adds nothing.
        if (listHeaderView != null && listView.getRefreshableView().getHeaderViewsCount() == 1) {
            listView.getRefreshableView().addHeaderView(listHeaderView);
        }
        listView.setOnRefreshListener(this::onRefreshRequested);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!loadingMore) {
                    // The check runs on scroll state changes, not on every scroll. For example,
                    // with 30 conversations it fires once the last visible position reaches 19,
                    // since 30 minus 10 minus 1 is 19.
                    int lastVisible = listView.getRefreshableView().getLastVisiblePosition();
                    if (lastVisible >= conversations.size() - 10 - 1) {
                        // The flag is set before the login check, so for an unbound user no
                        // further request is made until showEmptyView clears it.
                        loadingMore = true;

                        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) return;

                        mPresenter.updateUnreadCount(conversations.size(), 0);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        refreshAll();
        if (null != mPresenter) {
            mPresenter.loadFollowData();
        }
    }

    private View createEndView() {
        Context context = getContext();
        if (null == context) {
            // Falls back to the attached activity when the fragment has no context yet.
            context = getAttachActivity();
        }
        TextView textView = new TextView(context);
        textView.setText("没有更多消息了");
        textView.setPadding(0, this.getResources().getDimensionPixelSize(com.cyrotec.app.mass.weex.R.dimen.px_24),
                0, this.getResources().getDimensionPixelSize(com.cyrotec.app.mass.weex.R.dimen.px_24));
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(0x00000000);
        textView.setTextSize(DisplayUtil.pxToSp(
                this.getResources().getDimensionPixelSize(com.cyrotec.app.mass.weex.R.dimen.px_28)));
        textView.setTextColor(0xff999999);
        // The footer is remembered so that showProgress and onLogout can remove it later.
        listFooterView = textView;
        return textView;
    }


    private void onRefreshRequested(final PullToRefreshBase refreshView) {
        if (mPresenter != null) {
            // Pulling only restarts tag loading. The data arriving in showTagMaps then redraws the
            // list, and showRetry, updateLoginState and onBackPressed stop the refresh indicator.
            mPresenter.setLoadingFinished(true);
            mPresenter.loadTags();
        }
    }

    /**
     * 刷新数据
     */
    private void refreshAll() {
        // The login state is applied first, because it may clear conversations before
        // onLoadComplete redraws them.
        updateLoginState();
        onLoadComplete();
        updateSearchCallButtons();
    }

    public void onDoubleClickAnchor() {
        StatServiceUtil.trackEventWithValidation("聊天列表V2", "function", "双击锚定");
        if (null != listView && null != listView.getRefreshableView()) {
            // Passes the visible range and total item count to the async task. It is skipped when
            // the list has not been created.
            MessageDialogsV2AsyncTask.execute(this, listView.getRefreshableView().getFirstVisiblePosition(),
                    listView.getRefreshableView().getLastVisiblePosition(), listView.getRefreshableView().getCount());
        }
    }


    public boolean onBackPressed() {
        // A running refresh is cancelled first and the back press is consumed. Otherwise the alert
        // manager decides, and the result is false when there is no manager.
        if (listView != null && listView.isRefreshing()) {
            listView.onRefreshComplete();
            return true;
        } else if (alertManager != null) {
            return alertManager.dismissDialog();
        }
        return false;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setTextSize(DisplayUtil.pxToSp(
                this.getResources().getDimensionPixelSize(com.cyrotec.app.mass.weex.R.dimen.px_24)));
        textView.setTextColor(Color.parseColor("#FF4D00"));
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    /**
     * 显示去登录
     */
    private void updateLoginState() {
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
            if (cattleTraderLayout != null) {
                cattleTraderLayout.setVisibility(View.GONE);
            }
            if (conversations != null) {
                // Clearing the shared list empties the adapter too. refreshAll calls
                // onLoadComplete right after this to redraw.
                conversations.clear();
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setImage(R.drawable.bg_nodata_login);
                emptyView.setTitle("登录查看最近聊天信息");
                emptyView.setTitleColor("#666666");
                emptyView.setDesc("不要错过任何商机");
                emptyView.setButton("去登录");
                emptyView.setStyle(3);
                emptyView.setButtonMarginTop(getResources().getDimensionPixelSize(com.cyrotec.app.mass.weex.R.dimen.px_16));
                emptyView.setButtonMinWidth(getResources().getDimensionPixelSize(com.cyrotec.app.mass.weex.R.dimen.px_148));
                emptyView.setBackgroundColor(0xFFF2F2F2);
                emptyView.setPadding(0, getResources().getDimensionPixelSize(com.cyrotec.app.mass.weex.R.dimen.px_111), 0, 0);
                emptyView.setOnButtonClickListener(this::onLoginClick);
            }
        } else {
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
        // Any refresh indicator is stopped on both login paths.
        if (listView != null && listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    private void onLoginClick(View v) {
        StatServiceUtil.trackEventWithValidation("聊天列表V2", "function", "去登录按钮点击");
        PhoneNumberManagerHelp.getInstance().setLoginWay("聊生意");
        PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getAttachActivity());
    }

    private void updateSearchCallButtons() {
        if (null != searchButton) {
            // Search needs a bound number and no pending phone binding. The call button needs only
            // a bound number.
            searchButton.setVisibility(PhoneNumberManager.getInstance().isPhoneNumberBound() && !UserInfoManager.getInstance().needsPhoneBind() ? View.VISIBLE : View.GONE);
            searchButton.setOnClickListener(MessageDialogsV2Fragment::onSearchClick);
        }
        if (null != callButton) {
            callButton.setVisibility(PhoneNumberManager.getInstance().isPhoneNumberBound() ? View.VISIBLE : View.GONE);
            callButton.setOnClickListener(MessageDialogsV2Fragment::onCallClick);
        }
    }

    private static void onSearchClick(View v) {
        StatServiceUtil.trackEventWithValidation("聊天列表V2", "function", "搜索按钮点击");
        PluginWorkHelper.jump("chat_history_search");
    }

    private static void onCallClick(View v) {
        // Clears the call red point in both places it is kept: the unread counter and the
        // per-customer MMKV flag.
        UnreadMessageManager.getInstance().setNewCallUnread(0);
        MMKV.defaultMMKV().putBoolean(UserInfoManager.getInstance().getCustomerId() + "call_phs_red_point", false);
        StatServiceUtil.trackEventWithValidation("聊天列表V2", "function", "电话按钮点击");
        // The role decides which of the two list URLs opens: "seller" gets one, and every other
        // role gets the other.
        String url = UserInfoManager.getInstance().getUserRole()
                .equals("seller") ?
                "ymtpage://com.cyrotec.app.mass/flutter?url=kraken&httpUrl=https%3A%2F%2Fmisc.example%2Fapp%2Fphone_negotiation_list_merge_original.kbc1%3Fsource%3Dseller" :
                "ymtpage://com.cyrotec.app.mass/flutter?url=kraken&httpUrl=https%3A%2F%2Fmisc.example%2Fapp%2Fphone_negotiation_list_merge_original.kbc1%3Fsource%3Dbuyer";
        PluginWorkHelper.jump(url);
    }

    @Override
    public void onItemClick(View v, int position) {
        // 标记一下阅读
        if (null != conversations && conversations.size() > position) {
            final YmtConversation conversion = conversations.get(position);
            conversion.setNot_read_cnt(0);

            final long peer_uid = conversion.getPeer_uid();
            StatServiceUtil.trackEventWithValidation("聊天列表V2", "related_id", "" + peer_uid);
            if (null != adapter && adapter.shouldShowLockIcon(position)) {
                StatServiceUtil.trackEventWithValidation("聊天列表V2", "function", "聊生意列表带锁人员点击");
            }
            JumpTeacher(conversion);

        }
    }

    private void JumpTeacher(final YmtConversation conversation) {
        String url = "native_chat";

        // Two dialog ids have their own destination pages, and each is used only if its URL
        // constant is non-empty. They return early without the native chat URL built below.
        if (ChatMainConstants.sessionValueThree.equals(conversation.getDialog_id())
                && !TextUtils.isEmpty(ChatMainConstants.sessionValueFour)) {
            StatServiceUtil.trackEventWithValidation("视频互动消息提醒", "function", "聊生意列表_点击");
            int readCnt = conversation.getNot_read_cnt();
            url = ChatMainConstants.sessionValueFour + "%26readCnt%3D" + readCnt;
            PluginWorkHelper.jump(url);
            Observable.fromCallable(() -> {
                YmtChatDbManager.getInstance().getConversionDao().updateConversionReadByDialogId(0, conversation.getDialog_id());
                return null;
            }).subscribeOn(Schedulers.io())
                    .subscribe();
            return;
        } else if (ChatMainConstants.sessionValueFive.equals(conversation.getDialog_id())
                && !TextUtils.isEmpty(ChatMainConstants.sellerMessageListUrl)) {
            StatServiceUtil.trackEventWithValidation("聊天供应商消息", "function", "聊生意列表_点击");
            PluginWorkHelper.jump(ChatMainConstants.sellerMessageListUrl);
            return;
        }

        // Official accounts open the no-reply chat page. Every other conversation opens
        // native_chat.
        if (OfficialAccountUtils.isOfficialAccount(conversation.getPeer_uid())) {
            url = "chatting_page_no_reply";
        }

        boolean msg_order_desc = OfficialAccountUtils.isOfficialAccountEnabled(conversation.getPeer_uid());

        boolean isSeller = UserInfoManager.getInstance().getUserRole().equals("seller");
        String busSource = null;

        if (conversation.isShowPhoneCallFreeBtn() && isSeller) {
            StatServiceUtil.trackEventWithValidation("聊天列表V2", "function", "点击内容区域");
            busSource = "call-match-free-call";
        }

        // The peer name and icon URL are URI-encoded, while the ids and types are appended as they
        // are. For example, a peer name "A B" is sent as "A%20B".
        String param = "?dialog_id=" + (TextUtils.isEmpty(conversation.getDialog_id()) ? "" : conversation.getDialog_id()) + "&dialogType=" + conversation.getDialog_type() + "&peer_uid=" + conversation.getPeer_uid()
                + "&peer_type=" + conversation.getPeer_type() + "&peer_name=" + Uri.encode(conversation.getPeer_name()) + "&msg_order_desc=" + msg_order_desc + "&peer_icon_url="
                + (TextUtils.isEmpty(conversation.getPeer_icon_url()) ? "" : Uri.encode(conversation.getPeer_icon_url())) + "&service_source=" + "message_list"
                + "&busType=" + ("seller".equals(UserInfoManager.getInstance().getSupplyType()) ? "chat_today_trade_chance" : "") + "&busSource=" + (busSource == null ? "" : busSource);

        String finalJumpUrl = url + param;
        PluginWorkHelper.jump(finalJumpUrl);
    }

    public void updateRedPointDelayed() {
        // Repositioning is scheduled only while the renewal overlay is active. The 200 ms delay
        // lets the list lay out its rows first.
        if (null != cattleTraderLayout && cattleBlockShown) {
            BaseYMTApp.getInstance().getMainHandler().postDelayed(this::updateRedPointPosition, 200L);
        }
    }

    private void updateRedPointPosition() {
        // The overlay is hidden when there is no non-pinned row or no list. If the row is not
        // currently a child view, it is left as it was.
        if (null != adapter && null != listView && null != adapter && adapter.findFirstNonTopPosition() != -1) {
            View firstPositionView = listView.getRefreshableView().getChildAt(listView.getRefreshableView().getHeaderViewsCount() + adapter.findFirstNonTopPosition());
            if (firstPositionView != null) {
                int[] location = new int[2];
                firstPositionView.getLocationOnScreen(location);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cattleTraderLayout.getLayoutParams();
                params.topMargin = location[1] - StatusBarUtil.getStatusBarHeight(BaseYMTApp.getAppContext());
                cattleTraderLayout.setLayoutParams(params);
                cattleTraderLayout.setVisibility(View.VISIBLE);
            }
        } else if (null != cattleTraderLayout) {
            cattleTraderLayout.setVisibility(View.GONE);
        }
    }

    @Receive(tag = "delete_dialog_ids", thread = 1)
    public void handleDeletedDialogs(final ArrayList<String> ids) {

        // A null or empty list changes nothing and triggers no redraw.
        if (null != ids && ids.size() > 0) {
            for (String dialog_id : ids) {
                // The index is looked up again for each id after earlier removals, so shifted
                // positions stay correct.
                int pos = indexOfDialog(dialog_id);
                if (pos != -1) {
                    synchronized (this) {
                        conversations.remove(pos);
                    }
                }
            }
            onLoadComplete();
        }
    }

    private int indexOfDialog(final String dialogId) {
        // Returns the first row whose dialog id matches, or -1. dialogId must not be null, because
        // equals is called on it.
        if (conversations != null && conversations.size() > 0) {

            for (int i = 0; i < conversations.size(); i++) {
                if (dialogId.equals(conversations.get(i).getDialog_id())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Receive(tag = "update_message_delete", thread = 1)
    public void onMessageDeleted(YmtMessage message) {
        onLoadComplete();//更新列表
    }

    @Receive(tag = "chat_dialogs_update", thread = 1)
    public void onDialogsUpdated(ArrayList<YmtConversation> msgDialogs) {
        Log.d("chat_message_insert", "update_conversion -receive " + msgDialogs.size(),
                "com/ymt360/app/sdk/chat/main/fragment/MessageDialogsV2Fragment");
        // Logs the batch size and lets the presenter merge the batch at position 0. The presenter
        // drives the redraw.
        mPresenter.updateDialogList(msgDialogs, initialPosition);
    }

    @Receive(tag = "conversion_init_0", thread = 1)
    public void onConversionInit(ArrayList<YmtConversation> values) {
        mPresenter.addDialogs(values);
    }

    @Receive(tag = "user_info_update", thread = 1)
    public void onUserInfoUpdated(YmtConversation conversation) {
        mPresenter.deleteConversation(conversation);
    }

    @Receive(tag = "edit_user_alias_change", thread = 1)
    public void onAliasChanged(ChatEventAlias eventAlias) {
        mPresenter.handleChatEvent(eventAlias);
    }

    @Receive(tag = "sendMsgOnNetMessageList", thread = 1)
    public void onSendMsgOnNetList(YmtConversation conversation) {
        mPresenter.toggleTop(conversation);
    }

    @Receive(tag = "updateUnread", thread = 1)
    public void onUnreadUpdated(String dialogId) {
        // Only the local unread counts are zeroed, and the adapter is not notified. The change
        // shows on the next onLoadComplete.
        if (!ListUtil.isEmpty(conversations)) {
            for (YmtConversation conversation : conversations) {
                if (conversation.getDialog_id() != null && conversation.getDialog_id().equals(dialogId)) {
                    conversation.setNot_read_cnt(0);
                }
            }
        }
    }

    @Override
    public void onTopClick(final YmtConversation conversion) {
        if (mPresenter != null) {
            mPresenter.showConversationMenu(conversion);
        }
    }

    /**
     * 显示悬浮弹窗选项
     */
    @Override
    public boolean onItemLongClick(View v, int position) {
        // Always returns true, so a long press never falls through to a normal click. The popup
        // appears only for rows that have a dialog id.
        if (alertManager != null) {
            View relativeLayout = v.findViewById(R.id.rl_align);
            View popContent = v.findViewById(R.id.pop_content);
            if (relativeLayout != null && popContent != null) {
                try {
                    YmtConversation ymtConversion = conversations.get(position);
                    if (null == ymtConversion || TextUtils.isEmpty(ymtConversion.getDialog_id())) {
                        return true;
                    }
                    if (ymtConversion.isShowPhoneCallFreeBtn()) {
                        //已接通未评价，屏蔽长按事件
                        return true;
                    }
                    relativeLayout.setBackgroundResource(R.color.chat_popup_bg_pressed);
                    alertManager.showPopup(relativeLayout, popContent, ymtConversion, v);
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/sdk/chat/main/fragment/MessageDialogsV2Fragment");
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    @Override
    public void onItemChildClick(int viewId, int position) {
        // Only the free-call button is handled. Any other child view click is ignored.
        YmtConversation conversation = getDialogs().get(position);
        // 免费电话按钮点击
        if (viewId == R.id.iv_free_call_button && conversation.isShowPhoneCallFreeBtn()) {
            String role = UserInfoManager.getInstance().getUserRole();
            StatServiceUtil.trackEventWithValidation("聊天列表V2", "function", "拨打电话_" + role);
            PluginWorkHelper.jump(conversation.getButtonPicTargetUrl());
            if (role.equals("seller")) {
                mPresenter.reportSellerCall(conversation.getPeer_uid());
            } else {
                // For buyers, the conversation is reloaded from the database on the io scheduler,
                // and the fresh copy replaces the old row on the main thread.
                Observable.fromCallable(() -> loadConversation(conversation)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::addConversation);
                mPresenter.reportBuyerCall(conversation.getPeer_uid());
            }
        }
    }

    @Receive(tag = "logout", thread = 1)
    public void onLogout(Object o) {
        if (null != conversations) {
            // Clears the shared list and the end-of-list footer, then redraws. The other blocks
            // hide every page element tied to the old account.
            conversations.clear();

            if (null != listFooterView) {
                listView.getRefreshableView().removeFooterView(listFooterView);
            }
            onLoadComplete();
        }
        if (null != notifyBar) {
            notifyBar.setVisibility(View.GONE);
        }
        if (null != loginPrompt) {
            loginPrompt.setVisibility(View.GONE);
        }
        if (null != cattleTraderLayout) {
            cattleBlockShown = false;
            cattleTraderLayout.setVisibility(View.GONE);
        }
        updateSearchCallButtons();
        if (null != guideImage) {
            guideImage.setVisibility(View.GONE);
        }
        customerServiceRequested = false;
    }

    @Receive(tag = "update_conversation_info", thread = 1)
    public void onConversationInfoUpdated(YmtMessage message) {
        mPresenter.handleIncomingMessage(message);
    }

    @Receive(tag = "push_new_chat_dialogs", thread = 1)
    public void onPushNewDialogs(ArrayList<YmtConversation> values) {
        // Pushed dialogs take the same merge path as a normal dialog update.
        onDialogsUpdated(values);
    }

    public void checkNotifyReminder() {
        // 每秒最多检查一次
        if (System.currentTimeMillis() - lastCheckTime > 1000) {
            lastCheckTime = System.currentTimeMillis();
            // 0 means the bar has never been closed. isNewDay treats that as a new day, so polling
            // starts.
            long value = kvStore.getLong(CLOSE_NOTIFY_TIME_KEY, 0);
            if (isNewDay(value)) {
                mPresenter.startPolling();
            }
        }
    }

    private Boolean isNewDay(Long lastShowTime) {
        // Compares calendar year, month and day in the default time zone. For example, a close at
        // 23:50 yesterday checked at 00:10 today counts as a new day.
        if (lastShowTime == 0) return true;// 未曾打开

        Calendar nowCa = new GregorianCalendar();
        nowCa.setTimeInMillis(System.currentTimeMillis());
        Calendar lastCa = new GregorianCalendar();
        lastCa.setTimeInMillis(lastShowTime);
        return !(lastCa.get(Calendar.YEAR) == nowCa.get(Calendar.YEAR) &&
                lastCa.get(Calendar.MONTH) == nowCa.get(Calendar.MONTH)
                && lastCa.get(Calendar.DATE) == nowCa.get(Calendar.DATE));
    }

    private boolean shouldShowPurchasePop() {
        long popTime = MMKV.defaultMMKV().getLong("PurchaseOnlineTelPopTime" + UserInfoManager.getInstance().getCustomerId(), Long.MAX_VALUE);
        return (popTime - System.currentTimeMillis()) > ONE_DAY_MILLIS;
    }


    private void setAskPriceBackground(Drawable drawable) {
        askPriceLayout.setBackground(drawable);
    }

    private void setBusinessMsgBackground(Drawable drawable) {
        businessMsgLayout.setBackground(drawable);
    }

    private void setInformBackground(Drawable drawable) {
        informLayout.setBackground(drawable);
    }


    /**
     * Starts at 0, so the first checkNotifyReminder call always passes the one-second throttle.
     */
    long lastCheckTime = 0;
    static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

    public int getResource(final String px) {
        try {
            // Looks up the R.dimen field with the given name by reflection and returns its
            // resource id. Both a missing field and blocked access give 0.
            final Class res = R.dimen.class;
            return res.getField(px).getInt(px);
        } catch (final NoSuchFieldException ex) {
            LocalLog.log(ex, "com/ymt360/app/sdk/chat/main/fragment/MessageDialogsV2Fragment");
            return 0;
        } catch (final IllegalAccessException ex) {
            LocalLog.log(ex, "com/ymt360/app/sdk/chat/main/fragment/MessageDialogsV2Fragment");
            return 0;
        }
    }

    private static void onGuideClick(NotifyGuideConfigEntity notifyGuide,View v) {
        PluginWorkHelper.jump(notifyGuide.extra1);
        StatServiceUtil.trackEventWithValidation("聊天列表", "function", notifyGuide.value);
    }

    private static YmtConversation loadConversation(final YmtConversation conversion) throws Exception {
        return YmtChatDbManager.getInstance().getConversionDao().queryConversionByDialogId(conversion.getDialog_id());
    }

    private void showGuideEntry(NotifyGuideConfigEntity notifyGuide) {
        // The entry shows only when extra1, the click target, is non-empty. The image comes from
        // the description field.
        if (null != notifyGuide && !TextUtils.isEmpty(notifyGuide.extra1)) {
            guideImage.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImage(getContext(), notifyGuide.description, guideImage);
            guideImage.setOnClickListener(v -> onGuideClick(notifyGuide, v));
        } else {
            guideImage.setVisibility(View.GONE);
        }
    }

    public void requestCustomerService() {
        // Only for sellers with a positive customer id. The flag is set before the request, so
        // later calls do nothing until logout resets it.
        if (!customerServiceRequested && UserInfoManager.getInstance().getCustomerId() > 0 && UserInfoManager.getInstance().getUserRole().equals("seller")) {
            customerServiceRequested = true;
            API.fetchInPage(new MainChatApi.CustomerServiceequest(), new APICallback<MainChatApi.NotifyGuideConfigResponse>() {
                @Override
                public void completedResponse(IAPIRequest call, MainChatApi.NotifyGuideConfigResponse response) {
                    DialogHelper.dismissProgressDialog();
                    // An error status, null data or an empty list leaves the guide entry as it
                    // was. Only the first entry is used.
                    if (response.isStatusError() || response.data == null || ListUtil.isEmpty(response.data)) {
                        return;
                    }
                    NotifyGuideConfigEntity guideEntity = response.data.get(0);
                    showGuideEntry(guideEntity);
                }
            }, BaseYMTApp.getInstance().getCurrentPage());
        }
    }

    private void addConversation(final YmtConversation loadConversion) {
        // Any adapter row with the same dialog id is removed first, then the reloaded conversation
        // is appended to the end of the list and redrawn.
        if (null != loadConversion && null != conversations) {
            showError(loadConversion.getDialog_id());
            conversations.add(loadConversion);
            onLoadComplete();
        }

    }
}
