package com.cyrotec.app.mass.user_auth.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserAuthActivity;
import com.cyrotec.app.mass.user_auth.UserAuthPrefrences;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.fragment.DynamicDBCacheFragment;
import com.cyrotec.app.mass.user_auth.fragment.DynamicListFragment;
import com.cyrotec.app.mass.user_auth.fragment.DynamicListLiveFragment;
import com.cyrotec.app.mass.user_auth.fragment.DynamicNewDBCacheFragment;
import com.cyrotec.app.mass.user_auth.view.BusinessShareDialog;
import com.cyrotec.app.mass.user_auth.view.ChannelNewTadView;
import com.cyrotec.app.plugin.common.entity.ChannelTadItem;
import com.cyrotec.app.plugin.common.entity.PublishActionEntity;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.fragment.DynamicSuperFragmentV2;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.AutofitTextView;
import com.cyrotec.app.plugin.common.view.BCommentInputView;
import com.cyrotec.app.plugin.common.view.CheckBigImageVideoView;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.FlowLayout;
import com.cyrotec.app.stat.AdvertTrackUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 网店新动态主 频道页面
 */
@PageName("生意圈分频道页")
@PageID("page_user_dynamic_channel")
public class UserDynamicChannelActivity extends UserAuthActivity implements View.OnClickListener, View.OnLayoutChangeListener {

    public static final String ACTION_REFRESH_CHANNEL_RED = "com.cyrotec.app.mass.ymt_main_REFRESH_CHANNEL_RED";
    public static final String ACTION_CANCEL_RED = "com.cyrotec.app.mass.ymt_main_CANCEL_RED";
    public static final String ACTION_PUBLISH_SUCCESS = "com.cyrotec.app.mass.ymt_main_PUBLISH_SUCCESS";
    public static final String ACTION_GET_DYNAMIC_CHANNEL = "com.cyrotec.app.mass.ymt_main_GET_DYNAMIC_CHANNEL";
    /**
     * 发布了置顶
     */
    public static final String ACTION_PUBLISH_TOP_LINE_SUCCESS = "publish_top_line_success";
    /**
     * 转发成功
     */
    public static final String ACTION_PUBLISH_FORWARD_SUCCESS = "publish_forward_success";
    public static int publishRequestCode = 11;
    public static int sharedCounter = 0;
    public static int defaultTabIndex = 1;
    /**
     * headerState values. The initial 0 means neither the bar nor the header has been used yet.
     */
    private static final int STATE_BAR = 1;
    private static final int STATE_HEADER = 2;
    public ImageView publishButton;
    public ImageView backButton;
    public ImageView sideButton;
    public ImageView shareButton;
    public ImageView secondaryIcon;
    public NBSTraceUnit _nbs_trace;
    TextView moreChannelButton;
    RelativeLayout channelBar;
    HorizontalScrollView channelScrollView;
    PopupWindow channelPopup;
    private View headerView;
    int currentChannelIndex = 0;
    int newMessageCount;
    boolean hasShownTip = false;
    int headerState;
    boolean isUpdatingChannels;
    private int screenHeight = 0;
    private int screenThreshold = 0; // 键盘的高度判断阈值
    private RelativeLayout contentRoot;
    private boolean floatingButtonVisible = true;
    private BCommentInputView commentInputView;
    private TextView newMessageBar;
    private FragmentManager fragmentManager;
    private TextView htmlHintText;
    private RelativeLayout loginTipLayout;
    private TextView topLoginButton;
    private int shareChannelThreshold;
    private BusinessShareDialog businessShareDialog;
    /**
     * Formatted once, when the activity is created, as six digits: two each for year, month and
     * day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd");
    private String dateString = dateFormat.format(System.currentTimeMillis());
    private LinearLayout channelContainer;
    private List<DynamicSuperFragmentV2> fragments = new ArrayList<>();
    List<ChannelNewTadView> channelViews = new ArrayList<>();
    /**
     * Tabs already visited, keyed by tab index.
     */
    private Map<Integer, Boolean> readFlags = new HashMap<>();
    private boolean isUpdatingChannelsFlag = false;
    private String initialSourceName;
    private String defaultChannelKey = "default_channel";
    TextView dynamicTipText;
    private FirstNameImageView avatarView;
    private LinearLayout searchLayout;
    private View channelFlowView;
    private DynamicSuperFragmentV2 currentFragment;
    List<ChannelTadItem> businessTadItems;
    private View topActionView;
    private ImageView placeholderImage;
    private LogoutReceiver logoutReceiver;
    private CheckBigImageVideoView videoView;
    PopupWindow topActionPopup;
    private boolean isLoggedIn;

    TranslateAnimation slideAnimation;
    boolean initialLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after the views are set up.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_dynamic_channel);

        // Source name of the channel to open first. When it is empty, the item with is_default ==
        // 1 is used.
        initialSourceName = getIntent().getStringExtra(defaultChannelKey);

        // Cached channel list from preferences. Tabs are built from it in onResume before fresh
        // data arrives.
        businessTadItems = UserAuthPrefrences.getInstance().getBusinessCircleTad();

        initChannelPageViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();

        // 第一次访问，初始化 频道 布局
        if (initialLoad) {
            // Popup and tabs are built only when the cached list is non-empty.
            if (businessTadItems != null && businessTadItems.size() > 0) {
                initChannelPopup();
                initChannelTabs();
                initialLoad = false;
            }

            refreshChannelTabs();
        } else { // 从其他页面回到 频道页面时，需要自动开始播放
            if (fragments != null && fragments.size() > currentChannelIndex) {
                fragments.get(currentChannelIndex).autoPlayVideo();
            }
            if (videoView.getVisibility() == View.VISIBLE) {
                videoView.onStartVideo();
            }
        }

        // 每次回到频道页面，都及时更新 频道数据
        fetchChannelList(false);

        showDynamicTip();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void initChannelPageViews() {
        contentRoot = (RelativeLayout) this.findViewById(R.id.rl_root);

        channelContainer = (LinearLayout) this.findViewById(R.id.ll_tabs0);
        htmlHintText = (TextView) findViewById(R.id.html_hint_text);

        String hint = "您还没有登录，下方展示的是热门动态<br>登录后，就可以看到朋友的生意动态了";
        htmlHintText.setText(Html.fromHtml(hint));
        topLoginButton = (TextView) findViewById(R.id.title_bar_login);
        topLoginButton.setOnClickListener(this);

        publishButton = (ImageView) findViewById(R.id.tv_friends_dynamic_publish);
        publishButton.setOnClickListener(this);
        publishButton.setVisibility(View.GONE);

        loginTipLayout = (RelativeLayout) this.findViewById(R.id.rl_login_tip);

        newMessageBar = (TextView) this.findViewById(R.id.new_message_bar);
        newMessageBar.setOnClickListener(this);
        commentInputView = (BCommentInputView) findViewById(R.id.bcomemnt_input_view);

        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        // 阀值设置为屏幕高度的1/3
        screenThreshold = screenHeight / 3;

        fragmentManager = getSupportFragmentManager();

        moreChannelButton = (TextView) findViewById(R.id.tv_more);
        moreChannelButton.setOnClickListener(this);

        channelBar = (RelativeLayout) findViewById(R.id.rl_tabs);
        channelBar.setVisibility(View.INVISIBLE);

        channelScrollView = (HorizontalScrollView) findViewById(R.id.channel_scroll_view);
        avatarView = (FirstNameImageView) findViewById(R.id.btn_user_center);
        avatarView.setOnClickListener(this);

        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        // 退出的广播
        logoutReceiver = new LogoutReceiver();
        // One receiver handles login, logout and the three publish actions; it is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("logout");
        filter.addAction("login");
        filter.addAction(ACTION_PUBLISH_SUCCESS);
        filter.addAction(ACTION_PUBLISH_TOP_LINE_SUCCESS);
        filter.addAction(ACTION_PUBLISH_FORWARD_SUCCESS);

        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, filter);

        sideButton = (ImageView) findViewById(R.id.tv_side_action);

        shareButton = (ImageView) this.findViewById(R.id.iv_share_btn);

        dynamicTipText = (TextView) this.findViewById(R.id.tv_tip);
        // 标记弹出后，就不再弹气泡
        dynamicTipText.setVisibility(UserAuthPrefrences.getInstance().getIsShowDynamicTip() == 1 ? View.GONE : View.VISIBLE);

        videoView = (CheckBigImageVideoView) findViewById(R.id.checkbig_video_layout);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A layout height change larger than a third of the screen is treated as the soft
        // keyboard. On a 1920 px screen the threshold is 640 px, so a 700 px drop in bottom means
        // the keyboard is shown and a 700 px rise means it is hidden. Layouts where either bottom
        // is 0 are ignored.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > screenThreshold)) {
            //软键盘弹出时，悬浮按钮隐藏,其它无变化
            if (floatingButtonVisible) {
                if (publishButton != null) {
                    publishButton.setVisibility(View.GONE);
                }
                if (sideButton != null) {
                    sideButton.setVisibility(View.GONE);
                }
            }
            // Both keyboard transitions reset every fragment's adapter with false.
            setAllFragmentsInit(false);

        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > screenThreshold)) {
            //软键盘收起时，评论框隐藏，出发按钮恢复显示
            if (commentInputView != null) {
                commentInputView.setVisibility(View.GONE);
                commentInputView.setHint("在这里写评论");
            }
            if (floatingButtonVisible) {
                // floatingButtonVisible guards both branches, so a button hidden by
                // hideFloatingButton or by server config does not come back when the keyboard
                // closes.
                if (publishButton != null) {
                    publishButton.setVisibility(View.VISIBLE);
                }
                if (sideButton != null) {
                    sideButton.setVisibility(View.VISIBLE);
                }
            }
            setAllFragmentsInit(false);
        }
    }

    public void setAllFragmentsInit(boolean isReadFirst) {
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).setAdapterInit(isReadFirst);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击 返回， 关闭当前页
            case R.id.iv_back: {
                finish();
                break;
            }
            // 点击 头像
            case R.id.btn_user_center: {
                StatServiceUtil.trackClickEvent("circle_go_mine", "", "", null, null);
                if (isLoggedIn) {
                    // 指定 我的跳转页 优先级最高
                    if (fragments != null && fragments.size() > currentChannelIndex && fragments.get(currentChannelIndex) != null
                            && !TextUtils.isEmpty(fragments.get(currentChannelIndex).right_jump)) {
                        // A fragment's right_jump returns before the red flag is cleared; only the
                        // two fallbacks below mark it read.
                        PluginWorkHelper.jump(fragments.get(currentChannelIndex).right_jump);
                        return;
                    }

                    // A stored dynamic URL takes priority over the route built from the user id.
                    if (!TextUtils.isEmpty(UserAuthPrefrences.getInstance().getUserDynamicUrl())) {
                        PluginWorkHelper.jump(UserAuthPrefrences.getInstance().getUserDynamicUrl());
                    } else {
                        PluginWorkHelper.goUserDynamic(UserInfoManager.getInstance().getUserId());
                    }
                    // 标记已读
                    UserAuthPrefrences.getInstance().setDynamicListRed(false);
                } else {
                    // Logged-out users go to SMS verification instead.
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this, isLoggedIn);
                }
                break;
            }
            // 点击 搜索框
            case R.id.ll_search: {
                StatServiceUtil.trackEvent("business_circle_search", "function", "click_search");
                // 搜索入口 优先级最高
                if (!TextUtils.isEmpty(UserAuthPrefrences.getInstance().getSearchSuggestUrl())) {
                    PluginWorkHelper.jump(UserAuthPrefrences.getInstance().getSearchSuggestUrl());
                } else {
                    // 跳转到 新增的 生意圈-搜索页
                    startActivity(BusinessCircleSearchActivity.createIntent());
                }
                break;
            }
            // 点击 发布 悬浮按钮
            case R.id.tv_friends_dynamic_publish: {
                hasShownTip = true;
                // 分频道统计
                String source_name = businessTadItems != null ? businessTadItems.get(currentChannelIndex).source_name : null;

                if (businessTadItems != null) {
                    StatServiceUtil.trackEvent("click_go_publish_dynamic", "function", source_name == null ? "" : source_name);
                }
                PluginWorkHelper.jumpForResult("publish_dynamic", publishRequestCode);
                break;
            }
            case R.id.title_bar_login:
                StatServiceUtil.trackClickEvent("circle_go_login", "click", "type_top", null, null);
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getActivity(), isLoggedIn);
                break;
            case R.id.new_message_bar:
            case R.id.new_message_header:
                onNewMessageBoxClick(v.getId());
                break;
            case R.id.tv_more: { // 点击 更多的小三角，显示 所有频道列表
                StatServiceUtil.trackEvent("click_more_channel", "", "");
                // The open arrow is set before showing, and the dismiss listener sets the close
                // arrow, so the icon follows the popup state.
                if (channelPopup != null && !channelPopup.isShowing()) {
                    //防止弹窗出现时，箭头没有立即响应的问题，在显示时先将箭头图标改为向上，消失时再改回来
                    Drawable img_on = getResources().getDrawable(
                            R.drawable.business_open_icon);
                    moreChannelButton.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, img_on, null);

                    channelPopup.showAsDropDown(channelBar);
                } else {
                    if (channelPopup != null && channelPopup.isShowing()) {
                        channelPopup.dismiss();
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 初始化频道弹窗
     */
    final void initChannelPopup() {
        if (businessTadItems == null) {
            return;
        }

        channelFlowView = getLayoutInflater().inflate(R.layout.layout_business_circle_channel_popup_flowlayout, null, false);
        if (channelFlowView != null) {
            FlowLayout channels = (FlowLayout) channelFlowView.findViewById(R.id.flow_layout);
            int marginPx = getResources().getDimensionPixelSize(R.dimen.px_23);
            int cellPadding = getResources().getDimensionPixelSize(R.dimen.px_16);
            // 整个列宽 除 5格+距离，得到单个格子的宽度
            int width = (DisplayUtil.getScreenWidth() - marginPx * 2 - cellPadding * 4) / 5;
            int height = getResources().getDimensionPixelSize(R.dimen.px_68);

            channels.setHorizontalSpacing(cellPadding);

            for (int i = 0; i < businessTadItems.size(); i++) {
                final ChannelTadItem tabItem = businessTadItems.get(i);
                // Only items with a name and a non-zero is_fold go into the popup. The tab strip
                // does not filter on is_fold.
                if (tabItem.name != null && tabItem.is_fold != 0) {
                    final AutofitTextView child = new AutofitTextView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    child.setTextColor(0xFF666666);
                    child.setGravity(Gravity.CENTER);
                    child.setBackgroundResource(R.drawable.selector_channel_item);
                    child.setLayoutParams(params);
                    child.setPadding(cellPadding, 0, cellPadding, 0);

                    child.setLines(1);
                    child.setMaxTextSize(DisplayUtil.getDimensionPx(R.dimen.px_28));

                    child.setText(tabItem.name);
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectChannelBySource(tabItem.source_name);
                        }
                    });

                    channels.addView(child);
                }
            }
            // Created focusable, then made non-focusable below. The arrow is reset in the dismiss
            // listener, so every way of closing the popup restores it.
            channelPopup = new PopupWindow(channelFlowView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);

            channelPopup.setAnimationStyle(R.style.Animation);
            channelPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //恢复箭头状态
                    Drawable img_on = getResources().getDrawable(
                            R.drawable.business_close_icon);
                    moreChannelButton.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, img_on, null);

                }
            });
            channelPopup.setFocusable(false);
            //点击控制右上角下拉菜单收起
            channelFlowView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch reaches this listener only if no channel cell consumed it. A tap on
                    // empty space closes the popup, while a tap on a cell goes to
                    // selectChannelBySource.
                    if (channelPopup != null && channelPopup.isShowing()) {
                        channelPopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void selectChannelBySource(String sourceName) {
        if (businessTadItems == null || businessTadItems.size() == 0 || TextUtils.isEmpty(sourceName)) {
            return;
        }

        // 未找到对应频道时，选中第一个频道
        int index = 0;
        // Falls back to index 0 when no source_name matches. With duplicates, the first match
        // wins.
        for (int i = 0; i < businessTadItems.size(); i++) {
            if (sourceName.equals(businessTadItems.get(i).source_name)) {
                index = i;
                break;
            }
        }

        // Tracking, tab switching and the login tip run only on an actual change. Dismissing the
        // popup and the centering scroll below also run when the same channel is picked again.
        if (currentChannelIndex != index) {
            currentChannelIndex = index;
            String source_name = businessTadItems.get(currentChannelIndex).source_name;
            StatServiceUtil.trackEvent("business_channel_click", "function", source_name == null ? "" : source_name);
            selectChannelTab(index);
            hideImm();
            if (floatingButtonVisible && publishButton != null) {
                publishButton.setVisibility(View.VISIBLE);
            }

            if (!isLoggedIn && UserAuthActivity.myCircleKey.equals(businessTadItems.get(currentChannelIndex).source_name)) {
                loginTipLayout.setVisibility(View.VISIBLE);
            } else {
                loginTipLayout.setVisibility(View.GONE);

            }
        }
        if (channelPopup != null && channelPopup.isShowing()) {
            channelPopup.dismiss();
        }
        // index is used for both businessTadItems and channelViews, so the two lists must be in
        // the same order and channelViews must hold at least index + 1 tabs.
        if (channelViews.get(index) == null) {
            return;
        }
        // Centers the tab in the strip: tab left, minus half the screen, plus half the tab width.
        // With left 600, width 120 and a 1080 px screen: 600 - 540 + 60 = 120 px of scroll.
        channelScrollView.scrollTo(channelViews.get(index).getLeft() - DisplayUtil.getScreenWidth() / 2 + channelViews.get(index).getWidth() / 2, 0);
    }

    private void onNewMessageBoxClick(int viewId) {
        if (viewId == R.id.new_message_bar) {
            StatServiceUtil.trackEvent("new_message_box", "position", "floating");
        } else if (viewId == R.id.new_message_header) {
            StatServiceUtil.trackEvent("new_message_box", "position", "list_header");
        }
        startActivity(BusinessCircleCommentMsgListActivity.createIntent(true));
        // 延迟隐藏消息栏
        newMessageBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Passing -1 keeps newMessageCount as is, and false hides the bar.
                updateNewMessageBar(false, -1);
            }
        }, 500);
    }

    public void hideFloatingButton() {
        if (publishButton != null && publishButton.getVisibility() == View.VISIBLE) {
            // Slides 200 px down over 300 ms. It only acts while the button is visible, so
            // repeated calls do nothing.
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 200);
            animation.setDuration(300);
            publishButton.setAnimation(animation);
            animation.startNow();
            publishButton.setVisibility(View.GONE);
            // Records that the button is meant to stay hidden; onLayoutChange and
            // selectChannelBySource read this flag.
            floatingButtonVisible = false;
        }

    }

    public void dismissChannelPopup() {
        if (channelPopup != null && channelPopup.isShowing()) {
            channelPopup.dismiss();
        }

    }

    public void showFloatingButton() {
        if (publishButton != null && publishButton.getVisibility() == View.GONE) {
            // The reverse slide, from 200 px below. It only acts while the button is GONE.
            TranslateAnimation animation = new TranslateAnimation(0, 0, 200, 0);
            animation.setDuration(300);
            publishButton.setAnimation(animation);
            animation.startNow();
            publishButton.setVisibility(View.VISIBLE);
            floatingButtonVisible = true;
        }

    }

    public BCommentInputView getCommentInputView() {
        return commentInputView;
    }

    public void checkHeaderState() {
        if (currentChannelIndex == defaultTabIndex) {
            int state = headerState;
        }
    }

    public void updateNewMessageCount(int newCount) {
        // headerState starts at 0, which is neither state, so the first counts go to the list
        // header.
        if (headerState == STATE_BAR) {
            updateNewMessageBar(newCount > 0, newCount);
        } else {
            updateHeaderView(newCount);
        }
    }

    public void updateNewMessageBar(boolean show, Integer newCount) {
        boolean newCountChanged;
        // A null or negative newCount means no new value, so the stored count is reused and
        // treated as unchanged.
        if (newCount != null && newCount >= 0) {
            newCountChanged = (newMessageCount != newCount);
            newMessageCount = newCount;
        } else {
            newCount = newMessageCount;
            newCountChanged = false;
        }
        // only show when new message count changed
        if (show && (headerState == STATE_BAR) && !newCountChanged) {
            return;
        }
        // Bar and list header never show together: the header is taken out of every fragment
        // before the bar is shown or hidden.
        removeAllHeaderViews();

        if (newCount > 0 && show) {
            // Slides down from px_24 above only when switching into the bar, not when the count
            // changes while the bar is up.
            if (headerState != STATE_BAR) {

                int height = getResources().getDimensionPixelOffset(R.dimen.px_24);
                TranslateAnimation animation = new TranslateAnimation(0, 0, -height, 0);
                animation.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.decelerate_interpolator));
                animation.setDuration(300);
                newMessageBar.setAnimation(animation);
                animation.startNow();
            }
            // headerState stays STATE_BAR even after the bar is hidden. From then on counts keep
            // going to updateNewMessageBar, and updateHeaderView returns early.
            headerState = STATE_BAR;
            newMessageBar.setVisibility(View.VISIBLE);
            newMessageBar.setText(newCount + "条新消息");
        } else {
            newMessageBar.setVisibility(View.GONE);
        }
    }

    private void updateHeaderView(Integer newCount) {
        if (headerState == STATE_BAR) {
            return;
        }
        boolean newCountChanged = false;
        if (newCount == null || newCount < 0) {
            newCount = newMessageCount;
        } else {
            newCountChanged = (newMessageCount != newCount);
            newMessageCount = newCount;
        }
        if (newCount > 0) {
            // One header view instance is reused and only its text is updated. addHeaderView is
            // called on every fragment, including ones that already hold it.
            if (headerView == null || newCountChanged) {
                headerView = createHeaderView(newCount);
            }
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).addHeaderView(headerView);
            }
            headerState = STATE_HEADER;
        } else {
            removeAllHeaderViews();
        }
    }

    private View createHeaderView(int newCount) {
        // Inflated once and kept in headerView. Later calls only update the text and click
        // listener, and removeAllHeaderViews depends on this single instance.
        if (headerView == null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.new_message_header, null);
        }
        if (headerView != null) {
            TextView headerTextView = (TextView) headerView.findViewById(R.id.new_message_header);
            headerTextView.setText(newCount + "条新消息");
            headerTextView.setOnClickListener(this);
        }

        return headerView;
    }

    final void removeAllHeaderViews() {
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) != null && headerView != null) {
                fragments.get(i).removeHeaderView(headerView);
            }
        }
    }

    public static Intent createIntent() {
        return newIntent(UserDynamicChannelActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result returns before data is read. The publish branch below reads data
        // without a null check, so the publish page must return an Intent.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // After request code 1215, login state is read again, and the current fragment is made
        // visible and reset.
        if (requestCode == 1215) {
            isLoggedIn = PhoneNumberManager.getInstance().isLogin();
            if (isLoggedIn) {
                loginTipLayout.setVisibility(View.GONE);
                if (fragments != null && fragments.size() > currentChannelIndex) {
                    fragments.get(currentChannelIndex).setUserVisibleHint(true);
                    fragments.get(currentChannelIndex).setAdapterInit(false);
                }
            } else {
                loginTipLayout.setVisibility(View.VISIBLE);
            }
        }
        if (requestCode == publishRequestCode) {//从发布动态界面返回
            // 显示对话框
            long dynamicId = data.getLongExtra("dynamic_id", 0);
            int dialogType = data.getIntExtra("dialog_type", 0);

            QuickBuyEntity quickBuyEntity = (QuickBuyEntity) data.getSerializableExtra("buy_hot");

            // The share dialog is shown only when both dialog_type and dynamic_id are positive;
            // missing extras default to 0.
            if (dialogType > 0 && dynamicId > 0) {
                businessShareDialog = new BusinessShareDialog(this, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar, dialogType, dynamicId, "", getSavedPicPaths(), quickBuyEntity);
                businessShareDialog.show();
            }
            // After publishing, the friends channel is selected (tab 0 if no tab has that source)
            // and reloaded.
            if (fragments != null && fragments.size() > shareChannelThreshold) {
                selectChannelBySource(myCircleKey);
                fragments.get(currentChannelIndex).setUserVisibleHint(true);
                fragments.get(currentChannelIndex).setAdapterInit(false);
            }
        }
        if (requestCode == 1222) {
            if (fragments != null && fragments.size() > currentChannelIndex) {
                fragments.get(currentChannelIndex).setUserVisibleHint(true);
                fragments.get(currentChannelIndex).setAdapterInit(false);
            }

        }
    }

    public List<String> getSavedPicPaths() {
        List<String> picPaths = SavedPicPath.getInstance().getPicPathList();
        // 最多保留 8 张图片
        if (picPaths != null && picPaths.size() > 8) {
            // Only the first 8 paths are passed on. subList is a view backed by the stored list,
            // not a copy.
            return picPaths.subList(0, 8);
        }
        return picPaths;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set to null after unregistering so the receiver is not unregistered twice.
        if (logoutReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
        }
        if (videoView != null) {
            videoView.destoryView();
            videoView = null;
        }

    }

    @Override
    public void onPause() {
        LogUtil.debug("advert:Dynamicsync");
        super.onPause();
        if (videoView.getVisibility() == View.VISIBLE) {
            videoView.onPauseVideo();
        }
    }

    final void initChannelTabs() {
        try {
            for (int i = 0; i < businessTadItems.size(); i++) {
                ChannelTadItem tabItem = businessTadItems.get(i);
                // Tabs are built in list order. The first item without a name or source_name ends
                // the loop: later items get no tab or fragment, and this return also skips showing
                // channelBar and the centering scroll.
                if (tabItem.name == null || tabItem.source_name == null) {
                    return;
                }
                DynamicSuperFragmentV2 fragment = null;

                // load_type picks the fragment class. Type 2 and any unknown value both load the
                // same plugin fragment by class name.
                if (tabItem.load_type == 0) {
                    fragment = new DynamicListFragment();
                } else if (tabItem.load_type == 1) {
                    fragment = new DynamicDBCacheFragment();
                } else if (tabItem.load_type == 2) {
                    // 加载新的融合后的频道页面。
                    fragment = (DynamicSuperFragmentV2) PluginManager.getInstance().loadInstance("com.cyrotec.app.mass.ymt_main", "com.cyrotec.app.mass.ymt_main.fragment.DynamicListNewFragment");
                } else if (tabItem.load_type == 3) {
                    fragment = new DynamicNewDBCacheFragment();
                } else if (tabItem.load_type == 4) {
                    fragment = new DynamicListLiveFragment();
                } else {
                    fragment = (DynamicSuperFragmentV2) PluginManager.getInstance().loadInstance("com.cyrotec.app.mass.ymt_main", "com.cyrotec.app.mass.ymt_main.fragment.DynamicListNewFragment");
                }

                // fragments, channelViews and businessTadItems are read with one shared index.
                // Each fragment is tagged with its source_name and starts with its visible hint
                // off.
                fragment.setTag(tabItem.source_name);
                fragment.setArguments(DynamicSuperFragmentV2.getBundle(tabItem.source_name == null ? "" : tabItem.source_name, tabItem.url == null ? "" : tabItem.url));
                fragment.setUserVisibleHint(false);
                fragmentManager.beginTransaction().add(R.id.fl_dynamic_list, fragment, tabItem.source_name).hide(fragment).commitAllowingStateLoss();

                fragments.add(fragment);

                final ChannelNewTadView channelView = new ChannelNewTadView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                //最后一个tab设置右边距
                if (i == businessTadItems.size() - 1) {
                    // Only the last tab gets the extra right margin, so the strip ends with
                    // spacing after it.
                    params.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.px_50), 0);
                }
                channelView.setLayoutParams(params);
                channelView.setChannelTitle(tabItem.name);
                channelView.setTag(tabItem.source_name);
                channelView.isShowUnreadRed(tabItem.has_new > 0 ? true : false);

                // With no initial source, the item with is_default == 1 is selected, and if
                // several have it the last one wins. With an initial source, the matching item
                // wins. When nothing matches, currentChannelIndex keeps its previous value.
                if (TextUtils.isEmpty(initialSourceName)) {
                    if (tabItem.is_default == 1) {//默认频道
                        currentChannelIndex = i;//首次默认显示，需要每时每刻都记录下标
                        channelView.isSelect(true);
                    } else {
                        channelView.isSelect(false);
                    }
                } else if (!TextUtils.isEmpty(tabItem.source_name) && tabItem.source_name.equals(initialSourceName)) {
                    currentChannelIndex = i;
                    channelView.isSelect(true);

                } else {
                    channelView.isSelect(false);
                }

                // Final copy so each listener keeps its own tab position.
                final int index = i;
                channelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String source_name = tabItem.source_name;

                        StatServiceUtil.trackEvent("business_channel_click", "function", source_name == null ? "" : source_name);
                        if (currentChannelIndex != index) {
                            currentChannelIndex = index;
                            selectChannelTab(index);
                            //在键盘显示状态下切换fragment需要隐藏输入框
                            hideImm();

                            if (!isLoggedIn) {
                                if (UserAuthActivity.myCircleKey.equals(tabItem.source_name)) {
                                    loginTipLayout.setVisibility(View.VISIBLE);
                                } else {
                                    loginTipLayout.setVisibility(View.GONE);
                                }
                            } else {
                                loginTipLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });

                channelContainer.addView(channelView);

                channelViews.add(channelView);
            }

            channelBar.setVisibility(View.VISIBLE);
            // 默认滑动到 频道中间 位置
            if (channelScrollView == null || channelViews == null || channelViews.get(currentChannelIndex) == null) {
                return;
            }
            // Delayed so the tabs have been laid out first, since getLeft and getWidth return 0
            // before layout. Uses the same centering formula as selectChannelBySource.
            channelScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelScrollView.scrollTo(channelViews.get(currentChannelIndex).getLeft() - DisplayUtil.getScreenWidth() / 2 + channelViews.get(currentChannelIndex).getWidth() / 2, 0);
                }
            }, 500);

        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserDynamicChannelActivity");
        }
    }

    /**
     * 选中频道卡片
     */
    private void selectChannelTab(int index) {
        try {
            // Fragment transactions are skipped once the activity is finishing.
            if (isFinishing()) {
                return;
            }

            for (int i = 0; i < channelViews.size(); i++) {
                channelViews.get(i).isSelect(i == index);
                if (i == index) { // 选中状态
                    fragmentManager.beginTransaction().show(fragments.get(i)).commitAllowingStateLoss();
                    // readFlags is keyed by tab index. The first visit to a tab sets its visible
                    // hint and clears its red dot; later visits skip this.
                    if (readFlags.get(i) == null || !readFlags.get(i)) { // 切换到 未读频道, 需要 置为已读
                        fragments.get(i).setUserVisibleHint(true);
                        readFlags.put(i, true);
                        // 清除 红色提示
                        channelViews.get(i).isShowUnreadRed(false);
                    }

                    // 切换频道后， 设置是否需要显示 发布按钮
                    fragments.get(i).initPublishButton();
                    //设置是否需要显示 赚现金按钮
                    fragments.get(i).initBuyHotButton();

                } else {
                    // On every call, all other tabs are hidden and told they are not visible.
                    fragmentManager.beginTransaction().hide(fragments.get(i)).commitAllowingStateLoss();
                    fragments.get(i).setUserVisibleHint(false);
                }
            }

            // 若新页面需要显示 发布按钮，则 展示 按钮
            if (fragments.get(index).showPublish() && publishButton != null) {
                // This only turns the button on; nothing here turns it off when showPublish is
                // false.
                publishButton.setVisibility(View.VISIBLE);
            }
            // 自动开始播放视频
            fragments.get(index).autoPlayVideo();
        } catch (Exception e) {
            // Any exception, such as an index with no fragment, is logged and swallowed.
            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserDynamicChannelActivity");
        }
    }


    /**
     * 更新 发布按钮
     */
    public void updateFloatingButton(final PublishActionEntity actionEntity) {
        // A null entity, or one without action_url, restores the default icon and publish
        // behaviour.
        if (actionEntity == null || TextUtils.isEmpty(actionEntity.action_url)) {
            // tip 展示一次
            dynamicTipText.setVisibility(View.GONE);

            // 发布按钮 不显示
            if (publishButton == null) {
                return;
            }

            // 恢复 默认被 覆盖的UI
            publishButton.setImageResource(R.drawable.business_friends_dynamic_publish);
            // Replaces the listener set in initChannelPageViews and adds a login check before publishing.
            publishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasShownTip = true;
                    //已登录用户直接跳转到 发布生意圈动态
                    if (isLoggedIn) {
                        // 分频道统计
                        String source_name = businessTadItems != null ? businessTadItems.get(currentChannelIndex).source_name : null;
                        if (businessTadItems != null) {
                            StatServiceUtil.trackEvent("click_go_publish_dynamic", "function", source_name == null ? "" : source_name);
                        }
                        PluginWorkHelper.jumpForResult("publish_dynamic", publishRequestCode);
                    }
                    // 跳转 注册登录页
                    else {
                        PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", UserDynamicChannelActivity.this, isLoggedIn);
                    }
                }
            });
        }
        // 显示 动态发布 配置内容
        else {
            // tip 展示一次
            if (!TextUtils.isEmpty(actionEntity.tip) && UserAuthPrefrences.getInstance().getIsShowDynamicTip() == 0) {
                // The tip shows only while the stored flag is 0 and the server sent tip text.
                dynamicTipText.setText(actionEntity.tip);
                dynamicTipText.setVisibility(View.VISIBLE);
            } else {
                dynamicTipText.setVisibility(View.GONE);
            }

            if (publishButton != null) {
                publishButton.setVisibility(View.VISIBLE);
            }

            // 服务端控制 不展示列表页发布按钮
            if (!actionEntity.is_show) {
                // When the server hides the button, floatingButtonVisible is cleared so keyboard
                // changes do not bring it back, and the icon and link below are skipped.
                if (publishButton != null) {
                    publishButton.setVisibility(View.GONE);
                    floatingButtonVisible = false;
                    return;
                }
            }

            // 更新按钮 资源
            if (!TextUtils.isEmpty(actionEntity.icon)) {
                if (publishButton != null) {
                    ImageLoader.getInstance().displayImage(actionEntity.icon, publishButton);
                }
            }
            // 可以 覆盖之前的 跳转，重新设置 发布外链 跳转
            if (!TextUtils.isEmpty(actionEntity.action_url)) {
                if (publishButton != null) {
                    // action_url is always non-empty in this branch. The listener keeps the entity
                    // passed to this call.
                    publishButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hasShownTip = true;
                            // 已登录用户 直接跳转到 外链 地址
                            if (isLoggedIn) {
                                PluginWorkHelper.jump(actionEntity.action_url);
                            }
                            // 跳转 注册登录页
                            else {
                                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", UserDynamicChannelActivity.this, isLoggedIn);
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * A null entity hides the side button. Otherwise the button is shown even without an icon or
     * link.
     */
    public void updateSideButton(final PublishActionEntity actionEntity) {
        if (actionEntity == null) {
            if (sideButton != null)
                sideButton.setVisibility(View.GONE);
        } else {
            if (sideButton != null)
                sideButton.setVisibility(View.VISIBLE);

            // 更新按钮 资源
            if (!TextUtils.isEmpty(actionEntity.icon) && sideButton != null) {
                ImageLoader.getInstance().displayImage(actionEntity.icon, sideButton);
            }
            if (!TextUtils.isEmpty(actionEntity.action_url)) {
                if (sideButton != null) {
                    sideButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 跳转至 外链地址
                            PluginWorkHelper.jump(actionEntity.action_url);
                        }
                    });
                }
            }
        }
    }

    private String extractQuery(String url) {
        if (url == null) {
            return "";
        }
        // Splits on every '?'. "a?b" gives "b", "a?b?c" gives only "b", and "a?" gives "" because
        // split drops trailing empty strings.
        String[] array = url.split("\\?");
        if (array.length == 1) {
            return "";
        }
        return array[1];
    }

    private String extractPath(String url) {
        if (url == null) {
            return "";
        }
        // Text before the first '?'. "a?b" gives "a", and a URL without '?' is returned whole.
        return url.split("\\?")[0];
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        // Advert tracking is flushed before super.onStop.
        AdvertTrackUtil.getInstance().flush();
        super.onStop();
    }

    public void fetchChannelList(final Boolean isUpdateSelectedChannel) {
        // Only one request runs at a time. The flag is cleared in the success, failure and error
        // callbacks, so any new exit path must clear it too.
        if (isUpdatingChannels) {
            return;
        }
        isUpdatingChannels = true;
        api.fetch(new UserInfoApi.DynamicChannelRequest(), new APICallback<UserInfoApi.DynamicChannelResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, final UserInfoApi.DynamicChannelResponse response) {
                //  获取到频道列表的情况
                if (!response.isStatusError() && response.result != null && response.result.tab_list != null && response.result.tab_list.size() > 0) {
                    // 设置最新的 频道列表数据
                    businessTadItems = response.result.tab_list;

                    // The new list replaces businessTadItems without rebuilding tabs or fragments,
                    // so indexes still point into the existing tab order.
                    selectChannelTab(currentChannelIndex);
                    // 刷新频道
                    refreshChannelTabs();

                    // 更新分频道 红点数据
                    updateUnreadRed(response.result.tab_list, isUpdateSelectedChannel);

                    //显示顶部悬浮bar
                    if (response.result.news != null) {
                        updateNewMessageCount(response.result.news.unread_num);
                    }
                }
                // 获取频道列表失败
                else {
                    // Only when no channel was asked for at start: the tab row is hidden and tab 0
                    // is shown. When an initial source is set, the current channel is left as is.
                    if (TextUtils.isEmpty(initialSourceName)) {
                        LinearLayout channelContainer = (LinearLayout) findViewById(R.id.ll_tabs0);
                        if (channelContainer != null) {
                            channelContainer.setVisibility(View.GONE);
                        }
                        // 继续显示已缓存的 频道列表数据。新数据并没有返回
                        currentChannelIndex = 0;
                        // With initialLoad false, the next onResume resumes video instead of
                        // building tabs.
                        initialLoad = false;
                        selectChannelTab(0);
                    }

                }

                isUpdatingChannels = false;
            }

            @Override
            public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {
                isUpdatingChannels = false;
                // Network failure and error both fall back to tab 0, whatever was selected before.
                selectChannelTab(0);
            }
        });

    }

    final void refreshChannelTabs() {
        if (businessTadItems == null || businessTadItems.size() == 0) {
            return;
        }
        if (!isUpdatingChannelsFlag) {
            isUpdatingChannelsFlag = true;
        }
        selectChannelTab(currentChannelIndex);


        isLoggedIn = PhoneNumberManager.getInstance().isLogin();
        if (!isLoggedIn) {
            // A logged-out user on the friends channel sees the login tip and the default head
            // icon.
            if (UserAuthActivity.myCircleKey.equals(businessTadItems.get(currentChannelIndex).source_name)) {
                loginTipLayout.setVisibility(View.VISIBLE);
                avatarView.setImageResource(R.drawable.business_circle_default_head_icon);
            }
        }

        if (isLoggedIn) {
            loginTipLayout.setVisibility(View.GONE);
            loadUserAvatar();
        } else {
            // 显示 默认头像
            avatarView.setImageResource(R.drawable.business_circle_default_head_icon);
        }

        contentRoot.addOnLayoutChangeListener(this);

        // The preference counter goes up on each refresh while below 3, so the arrow hint stops
        // after three refreshes. The 1-second runnable posted below is empty.
        int count = UserAuthPrefrences.getInstance().getDynamicMoreChannel();
        // 频道弹窗 最多提示 3 次
        if (count < 3) {
            if (channelPopup != null && !channelPopup.isShowing()) {
                //启动时，箭头默认向上状态
                Drawable img_on = getResources().getDrawable(
                        R.drawable.business_open_icon);
                moreChannelButton.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, img_on, null);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);

            }
            int newCount = count + 1;
            UserAuthPrefrences.getInstance().setDynamicMoreChannel(newCount);
        }
        isUpdatingChannelsFlag = false;
    }

    /**
     * 通知频道 红点
     *
     * @param result 频道列表
     */
    private void updateUnreadRed(List<ChannelTadItem> result, Boolean updateSelected) {
        // result is read by tab index, in the same order as channelViews; tabs past its end are
        // skipped. updateSelected is unboxed and must not be null.
        if (result == null || result.size() == 0 || channelViews == null || channelViews.size() == 0) {
            return;
        }
        // 通知当前频道 红点
        if (currentChannelIndex < result.size() && result.get(currentChannelIndex).has_new > 0) {
            // When the current tab reports new items, its dot is turned on and, if requested, its
            // fragment is reloaded.
            channelViews.get(currentChannelIndex).isShowUnreadRed(true);

            if (fragments.get(currentChannelIndex) != null) {

                if (updateSelected) {
                    fragments.get(currentChannelIndex).setUserVisibleHint(true);
                    fragments.get(currentChannelIndex).setAdapterInit(false);
                }
            }
        }

        for (int i = 0; i < channelViews.size() && i < result.size(); i++) {
            if (currentChannelIndex != i) {
                channelViews.get(i).isShowUnreadRed(result.get(i).has_new > 0);
            }
        }

    }

    /**
     * 加载用户头像
     */
    private void loadUserAvatar() {
        String avatarUrl = UserInfoManager.getInstance().getAvatarUrl();
        String firstName = UserInfoManager.getInstance().getNickName();
        if (avatarView != null) {
            // The avatar URL is preferred, then the nickname. With neither, the view keeps its
            // previous image.
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoadManager.loadAvatar(this, avatarUrl, avatarView);
            } else if (!TextUtils.isEmpty(firstName)) {
                avatarView.setFirstName(firstName);
            }
            avatarView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化右上角菜单栏
     */
    private void initTopActions() {
        // Nothing is built when no top actions are stored, and topActionPopup stays null in that
        // case.
        List<QuickBuyEntity> topActions = UserAuthPrefrences.getInstance().getBusinessCircleTopAction();
        if (topActions == null || topActions.size() == 0) {
            return;
        }

        topActionView = View.inflate(this, R.layout.layout_business_circle_top_actions, null);

        //PopupWindow的宽度
        int popupWidth = getResources().getDimensionPixelSize(R.dimen.px_300);
        //PopupWindow的高度
        int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        //初始化PopupWindow并指定宽高度
        topActionPopup = new PopupWindow(topActionView, popupWidth, popupHeight, true);
        //其他的弹窗默认不拥有焦点，导致OnclickListerner优先进入ontouch的down和up，因此click回调没有用，不会进入
        topActionPopup.setFocusable(false);

        if (topActionView != null) {
            LinearLayout actionContainer = (LinearLayout) topActionView.findViewById(R.id.ll_actions);
            for (int i = 0; i < topActions.size(); i++) {
                QuickBuyEntity top = topActions.get(i);
                View topActionItem = LayoutInflater.from(this).inflate(R.layout.item_business_circle_top_actions, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                topActionItem.setLayoutParams(params);
                ImageView icon = (ImageView) topActionItem.findViewById(R.id.pop_menu_icon);

                TextView text = (TextView) topActionItem.findViewById(R.id.tv_text);

                View devider = topActionItem.findViewById(R.id.ll_devider);
                if (!TextUtils.isEmpty(top.icon)) {
                    ImageLoader.getInstance().displayImage(top.icon, icon);
                }
                if (!TextUtils.isEmpty(top.btn_text)) {
                    text.setText(top.btn_text);
                }

                // 最后一个 隐藏分割线
                if (i == (topActions.size() - 1)) {
                    devider.setVisibility(View.GONE);
                }
                final QuickBuyEntity actionItem = top;
                topActionItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed after the jump starts.
                        PluginWorkHelper.jump(actionItem.btn_url);
                        topActionPopup.dismiss();
                    }
                });

                actionContainer.addView(topActionItem);

            }
        }
    }

    public void clearUnreadRed(String sourceName) {
        if (TextUtils.isEmpty(sourceName) || channelViews == null || channelViews.size() == 0) {
            return;
        }

        for (int i = 0; i < channelViews.size(); i++) {
            // Tags are the source_name values set in initChannelTabs; only the first match is
            // cleared.
            if (sourceName.equals(channelViews.get(i).getTag())) {
                channelViews.get(i).isShowUnreadRed(false);
                break;
            }
        }
    }

    public String getCurrentSourceName() {
        // Returns "" when there is no item for the current index; the source_name returned may
        // itself be null.
        if (businessTadItems == null || businessTadItems.size() <= currentChannelIndex) {
            return "";
        }
        return businessTadItems.get(currentChannelIndex).source_name;
    }

    /**
     * 动态列表页面 气泡 提示
     */
    private void showDynamicTip() {
        if (dynamicTipText != null && hasShownTip && dynamicTipText.getVisibility() == View.VISIBLE) {
            dynamicTipText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dynamicTipText.setVisibility(View.GONE);
                    hasShownTip = true;
                }
            }, 500);
        }

    }


    public CheckBigImageVideoView getVideoView() {
        return videoView;
    }

    @Override
    public void onBackPressed() {
        if (videoView.getVisibility() == View.VISIBLE) {
            //关闭全局播放器
            videoView.setVisibility(View.GONE);
            videoView.onPauseVideo();
        } else {
            super.onBackPressed();
        }
    }

    private class LogoutReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {

                // Login and logout share one path. The tip is hidden first, then shown again only
                // for a logged-out user on the friends channel.
                if ("logout".equals(intent.getAction()) || "login".equals(intent.getAction())) {
                    isLoggedIn = PhoneNumberManager.getInstance().isLogin();

                    loginTipLayout.setVisibility(View.GONE);
                    if (!isLoggedIn) {
                        if (UserAuthActivity.myCircleKey.equals(businessTadItems.get(currentChannelIndex).source_name)) {
                            loginTipLayout.setVisibility(View.VISIBLE);
                            avatarView.setImageResource(R.drawable.business_circle_default_head_icon);
                        }

                    }
                    if (isLoggedIn) {
                        loginTipLayout.setVisibility(View.GONE);
                        loadUserAvatar();
                    } else {
                        // 显示 默认头像
                        avatarView.setImageResource(R.drawable.business_circle_default_head_icon);
                    }

                    // The current fragment reloads after every login state change.
                    if (fragments.size() > currentChannelIndex && fragments.get(currentChannelIndex) != null) {
                        fragments.get(currentChannelIndex).setUserVisibleHint(true);
                        fragments.get(currentChannelIndex).setAdapterInit(false);
                    }
                }

                if ((UserDynamicChannelActivity.ACTION_PUBLISH_SUCCESS).equals(intent.getAction())) {
                    try {
                        long dynamicId = intent.getLongExtra("dynamic_id", 0);
                        int dialogType = intent.getIntExtra("dialog_type", 0);
                        String source = intent.getStringExtra("source");
                        // Broadcasts whose source is publish_dynamic stop here, with no dialog or
                        // channel switch. onActivityResult builds its own share dialog for
                        // publishRequestCode.
                        if ("publish_dynamic".equals(source))
                            return;
                        QuickBuyEntity quickBuy = (QuickBuyEntity) intent.getSerializableExtra("buy_hot");

                        // The share link is "pages/feed/feed?id=" plus the id; id 42 gives
                        // pages/feed/feed?id=42.
                        if (dialogType > 0 && dynamicId > 0) {
                            // 生成分享链接
                            String jumpUrl = "pages/feed/feed" + "?id=" + dynamicId;
                            // No dialog is shown on a finishing activity.
                            if (!isFinishing()) {
                                businessShareDialog = new BusinessShareDialog(UserDynamicChannelActivity.this, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar, dialogType, dynamicId, jumpUrl, getSavedPicPaths(), quickBuy);
                                businessShareDialog.show();
                            }
                        }
                        if (fragments != null) {
                            selectChannelBySource(myCircleKey);
                            fragments.get(currentChannelIndex).setUserVisibleHint(true);
                            fragments.get(currentChannelIndex).setAdapterInit(false);
                        }
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/user_auth/activity/UserDynamicChannelActivity$LogoutReceiver");
                    }
                }

                if (ACTION_PUBLISH_TOP_LINE_SUCCESS.equals(intent.getAction())) {
                }

                if (ACTION_PUBLISH_FORWARD_SUCCESS.equals(intent.getAction())) {
                    // Here dynamic_id is read as a String, while publish success reads it as a
                    // long, so senders of this action must put a String.
                    if (fragments != null && intent.hasExtra("dynamic_id")) {
                        fragments.get(currentChannelIndex).addForwardCount(intent.getStringExtra("dynamic_id"));
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

}
