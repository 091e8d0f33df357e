package com.cyrotec.app.mass.ymt_main.activity;

import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.mass.ymt_main.mainpopup.PurchaseRankLeadCustomerPopup;
import java.util.Map;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.lib.update.manager.AppUpdateManager;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.log.ymtinternal.autotrack.AutoTrackManager;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.weex.fragment.WeexFragment;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.mass.ymt_main.fragment.AdVideoFragment;
import com.cyrotec.app.mass.ymt_main.fragment.MainStubFragment;
import com.cyrotec.app.mass.ymt_main.fragment.MyHomePageFragment;
import com.cyrotec.app.mass.ymt_main.fragment.NewMainPageFragmentV3;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.mass.ymt_main.manager.MainDataHelpManager;
import com.cyrotec.app.mass.ymt_main.manager.SelectUseIdeManager;
import com.cyrotec.app.mass.ymt_main.presenter.NewMainPagePresenterV3;
import com.cyrotec.app.mass.ymt_main.util.AsyncInflateUtil;
import com.cyrotec.app.mass.ymt_main.util.MainTypeUtil;
import com.cyrotec.app.mass.ymt_main.util.OneKeyLoginUtils;
import com.cyrotec.app.mass.ymt_main.util.StatusbarColorUtils;
import com.cyrotec.app.mass.ymt_main.view.MainPagePublish;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.CoverEntity;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.entity.PopupLocationEntity;
import com.cyrotec.app.plugin.common.fragment.BaseWeexFragment;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.FeedbackViewManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PurchaseChannelManager;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.ui.indicator.RedDot;
import com.cyrotec.app.plugin.common.ui.indicator.RedDotStyle;
import com.cyrotec.app.plugin.common.ui.popup.PopupCoverWindow;
import com.cyrotec.app.plugin.common.ui.popup.PopupCoverWindowManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.RxPrefrences;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.main.fragment.MessageDialogsV2Fragment;
import com.cyrotec.app.sdk.media.improve.PRUploaderManager;
import com.cyrotec.app.sdk.media.video.IPlayer;
import com.cyrotec.app.sdk.media.video.SingleVideoPlayer;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import me.leolin.shortcutbadger.ShortcutBadger;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@PageInfo(business = "jishi", owner = "王小明", pageName = "首页-首页", pageSubtitle = "")
@PageID("page_main")
public class MainActivity extends BaseMainActivity implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int TAB_HOME = 0;
    public static final int TAB_BUYER = 10;
    public static final int TAB_SELLER = 20;
    public static final int TAB_PUBLISH = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_MY_HOME = 3;
    public static final String SELL_LABEL = "卖货";


    private static final String BACK_STACK_TAG = "back_stack_name";

    private MyHomePageFragment myHomeFragment;

    MessageDialogsV2Fragment messageFragment;

    private FragmentManager fragmentManager;
    private BaseWeexFragment sellerFragment;
    private BaseWeexFragment publishFragment;
    private BaseWeexFragment myHomeWeexFragment;
    NewMainPageFragmentV3 buyerFragment;
    AdVideoFragment adVideoFragment;

    public NBSTraceUnit nbsTraceUnit;

    public RadioButton sellTabButton;

    private RadioButton messageTabButton;
    public RadioButton publishTabButton;
    private RadioButton myHomeTabButton;

    public int currentTab;
    public static final String REFRESH_RED_ACTION = "com.cyrotec.app.mass.ymt_main_REFRESH_RED";
    public static final String TOP_TAB_ACTION = "com.cyrotec.app.mass.ymt_main_top_tab";
    public static final String TAB_ACTION = "com.cyrotec.app.mass.ymt_main_tab";
    public static final String TAB_REFRESH_ACTION = "com.cyrotec.app.mass.ymt_main_tab_refresh";

    private static final String TAB1_KEY = "tab1";
    private static final String PUBLISH_POPUP_KEY = "crm_main_publish_popup_new";
    private static final String PUBLISH_POPUP_TWICE_KEY = "crm_main_publish_popup_in_TWICE";

    private static final String TAB2_KEY = "tab2";
    private static final String DEFAULT_TAB_KEY = "default_tab";
    private static final String PURCHASE_INDEX_KEY = "purchase_index";
    private static final String AUTO_REPLY_CHECK_KEY = "auto_reply_check";
    private static final String ENTER_AUTO_REPLY_TIME_KEY = "enter_auto_reply_time";

    private static final String SHOW_RED_DOT_KEY = "show_red_dot";

    private final String stubFragmentTag = "MainStubFragment";
    private final String buyerFragmentTag = "BuyerMainPageFragment";
    private final String sellerFragmentTag = "SellerMainPageFragment";
    private final String publishFragmentTag = "ClientPageFragment";
    private final String messageFragmentTag = "MessageTabFragment";
    private final String myHomeFragmentTag = "MyHomePageFragment";
    public RadioGroup tabGroup;
    private int purchaseIndex = -1;
    private UnreadMessageManager.UnreadUpdate unreadListener = count -> onUnreadCountChanged(count);
    private NetStateReceiver netStateReceiver;
    private MainStubFragment stubFragment;

    private String mainTabsConfig;

    GradientDrawable tabBackground;

    public GestureDetector gestureDetector = new GestureDetector(BaseYMTApp.getContext(), new GestureDetector.SimpleOnGestureListener());


    private FrameLayout buyerTabContainer;
    TextView tabLabel;
    ImageView tabIcon;
    private RedDot tabRedDotHome;
    private RedDot tabRedDotMessage;
    private RedDot numberBadge;
    private RedDot tabRedDotUnread;
    private RedDot mineRedDot;
    private RelativeLayout nodeOverlayA;
    private RelativeLayout nodeOverlayB;
    private boolean shouldSelectUse = SelectUseIdeManager.getInstance().isUseIde();
    public MainPageApi.SellerTestResponse sellerTestResponse;
    boolean lotteryGuide = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12719, new Class[]{Bundle.class}, Void.TYPE).isSupported)
            return;
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(null);
        if (!"1".equals(adType)) {
            overridePendingTransition(R.anim.ymt_fade_in_decelerate, R.anim.ymt_decelerate_hold);
        }
        start_anim = -1;
        if (null != savedInstanceState) {
            currentTab = savedInstanceState.getInt("tab", TAB_BUYER);
        } else {
            currentTab = getIntent().getIntExtra("tabOneId", -1);
            if (currentTab == -1) {
                currentTab = TAB_BUYER;
            }
        }
        AsyncInflateUtil.setContentView(this, R.layout.main_activity, "MainActivity");
        fragmentManager = getSupportFragmentManager();
        TextView tvTitle = findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(adMaskTitle)) {
            tvTitle.setText(adMaskTitle);
        }

        findViewById(R.id.iv_close).setOnClickListener(v -> onAdVideoClick(v));

        SingleVideoPlayer.getDefault().addPlayerCallback(this);

        // 初始化底部 Tab 相关控件
        publishPanelMask = findViewById(R.id.publish_panel_mask);
        publishPanel = findViewById(R.id.publish_panel);
        publishNodesContainer = findViewById(R.id.publish_nodes_container);
        publishPanelTitle = findViewById(R.id.publish_title);

        tabGroup = findViewById(R.id.tab_group);

        // 首页（买手）Tab 自定义布局点击处理
        buyerTabContainer = findViewById(R.id.buyer_tab_container);
        buyerTabContainer.setOnClickListener(this);
        tabIcon = findViewById(R.id.tab_icon);
        topImage = findViewById(R.id.top_image);
        tabIcon.setTag(R.drawable.hp_find);
        tabLabel = findViewById(R.id.tab_label);


        sellTabButton = findViewById(R.id.seller_tab);
        sellTabButton.setOnClickListener(this);
        publishTabButton = findViewById(R.id.publish_tab);
        publishTabButton.setOnClickListener(this);
        messageTabButton = findViewById(R.id.message_tab);
        messageTabButton.setOnClickListener(this);
        messageTabButton.setOnTouchListener((v, event) -> onTopTabTouch(v, event));
        myHomeTabButton = findViewById(R.id.my_home_tab);
        myHomeTabButton.setOnClickListener(this);
        tabRedDotHome = findViewById(R.id.tab_red_dot_home);
        tabRedDotHome.init(RedDotStyle.UNREAD);
        tabRedDotMessage = findViewById(R.id.tab_red_dot_message);
        numberBadge = findViewById(R.id.tab_red_message);
        tabRedDotUnread = findViewById(R.id.tab_red_dot_unread);
        mineRedDot = findViewById(R.id.tab_red_dot_mine);
        numberBadge.init(RedDotStyle.NUMBER);

        if ("1".equals(this.getIntent().getStringExtra("lottery_guide"))) {
            this.lotteryGuide = true;
        } else {
            this.lotteryGuide = false;
        }

        purchaseIndex = -1;
        if (getIntent().hasExtra(PURCHASE_INDEX_KEY)) {
            try {
                purchaseIndex = Integer.valueOf(getIntent().getStringExtra(PURCHASE_INDEX_KEY));
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/MainActivity");
            }
        }


        selectInitialTab(-1, "");

        if ("1".equals(adType)) {
            showAdVideoFragment();
        } else {
            findViewById(R.id.ad_video_fg).setVisibility(View.GONE);
        }


        // 初始化遮罩层
        nodeOverlayA = findViewById(R.id.node_overlay_a);
        nodeOverlayB = findViewById(R.id.node_overlay_b);
        nodeOverlayA.setVisibility(View.GONE);
        nodeOverlayB.setVisibility(View.GONE);

        // 设置返回按钮的点击事件
        findViewById(R.id.back_button).setOnClickListener(view -> {
            hideOverlaysAndPopBack(); // 隐藏遮罩层并返回上一页
        });


        tabGroup.setOnCheckedChangeListener((group, checkedId) -> onTabGroupChecked(group, checkedId));

        ImageView coverImg = findViewById(R.id.iv_main_cover);
        coverImg.setOnClickListener(this);

        UnreadMessageManager.getInstance().addUnreadListener(unreadListener);

        if (!TextUtils.isEmpty(BaseYMTApp.getApp().getAppInfo().getChannel()) && BaseYMTApp.getApp().getAppInfo().getChannel().endsWith("01")) {
            String enable = NotificationManagerCompat.from(this).areNotificationsEnabled() ? "open" : "close";
            if (Build.VERSION.SDK_INT >= 19) {
                StatServiceUtil.trackEventWithParam("notification_switch", "select", enable);
            } else {
                StatServiceUtil.trackEventWithParam("notification_switch", "select", "unknown");
            }
        }

        if (!MainTypeUtil.isNetworkAvailable(this)) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            netStateReceiver = new NetStateReceiver();
            registerReceiver(netStateReceiver, intentFilter);
        }

        refreshTabContent();

        initMainData();

        IntentFilter filter = new IntentFilter();
        filter.addAction("login");
        filter.addAction("logout");
        logoutReceiver = new LogoutReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, filter);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void onAdVideoClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 12795, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        // 关闭广告页
        if (adVideoFragment != null) {
            adVideoFragment.setUserVisibleHint(false);
        }
    }

    private boolean onTopTabTouch(View view, MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, event}, this, changeQuickRedirect, false, 12794, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        return gestureDetector.onTouchEvent(event);
    }

    private void onTabGroupChecked(RadioGroup group, int checkedId) {
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        if (PatchProxy.proxy(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, false, 12793, new Class[]{RadioGroup.class, Integer.TYPE}, Void.TYPE).isSupported)
            return;
        if (this.checkedTabId != checkedId) {
            this.checkedTabId = checkedId;
            LogUtil.e("if(main_tabs != null)  main_tabs.checkedId " + checkedId);
        }
    }

    private void showAdVideoFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12720, new Class[0], Void.TYPE).isSupported)
            return;
        if (adVideoFragment == null) {
            adVideoFragment = AdVideoFragment.newInstance(adShowStyle, adMaskTitle, adVideoUrl, adJumpUrl, ad_id, ad_track, attr);
            fragmentManager
                    .beginTransaction()
                    .add(R.id.ad_video_fg, adVideoFragment, "tagAdVideoFragment")
                    .commitAllowingStateLoss();
        } else {
            if (fragmentManager.findFragmentByTag("tagAdVideoFragment") != adVideoFragment) {
                adVideoFragment = (AdVideoFragment) fragmentManager.findFragmentByTag("tagAdVideoFragment");
            }
            if (adVideoFragment != null) {
                if (!fragmentManager.getFragments().contains(adVideoFragment)) {
                    adVideoFragment = AdVideoFragment.newInstance(adShowStyle, adMaskTitle, adVideoUrl, adJumpUrl, ad_id, ad_track, attr);
                    fragmentManager
                            .beginTransaction()
                            .add(R.id.ad_video_fg, adVideoFragment, "tagAdVideoFragment")
                            .commitAllowingStateLoss();
                    Trace.warnTagged("tagAdVideoFragment is not exist", "com/cyrotec/app/mass/ymt_main/activity/MainActivity");
                } else {
                    fragmentManager
                            .beginTransaction()
                            .show(adVideoFragment)
                            .commitAllowingStateLoss();
                }
            }
        }
        if (adVideoFragment != null) {
            adVideoFragment.setUserVisibleHint(true);
        }
    }

    public void animateAdVideoToCorner() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12721, new Class[0], Void.TYPE).isSupported)
            return;

        View flAdVideo = findViewById(R.id.ad_video_fg);
        ImageView ivClose = findViewById(R.id.iv_close);
        TextView tvTitle = findViewById(R.id.tv_title);

        flAdVideo.setFocusable(false);
        flAdVideo.setClickable(false);

        int targetWidth = DisplayUtil.dpToPx(124);
        int targetHeight = DisplayUtil.dpToPx(186);

        // 计算缩放比例（相对于当前大小）
        float scale = targetWidth * 1.0f / DisplayUtil.getScreenWidth() * 1.0f;
        float scaleY = targetHeight * 1.0f / getScreenHeight() * 1.0f;

        // 移动到右下角（加上一定边距）
        int margin = DisplayUtil.dpToPx(18);
        int translateX = (DisplayUtil.getScreenWidth() - targetWidth) / 2 - margin;
        int translateY = (getScreenHeight() - targetHeight) / 2 - StatusBarUtil.getNavigationBarHeight(this) / 3;
        if (BaseYMTApp.getApp().getAppConfig().isCompactMode()) {
            translateY -= getResources().getDimensionPixelSize(R.dimen.px_112) + margin;
        } else {
            translateY -= getResources().getDimensionPixelSize(R.dimen.px_200) + margin;
        }

        if (adVideoFragment != null && adVideoFragment.getVideoView() != null) {
            adVideoFragment.getVideoView().animate().setDuration(700).setInterpolator(new AccelerateDecelerateInterpolator()).scaleX(scale).scaleY(scaleY).translationX(translateX).translationY(translateY).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ivClose.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setMaxWidth(targetWidth);
                }
            }).start();
        }
        SingleVideoPlayer.getDefault().getPlayer().resume();
    }

    public void dismissAdVideoIntro() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12722, new Class[0], Void.TYPE).isSupported)
            return;
        View flAdVideo = findViewById(R.id.ad_video_fg);
        View maskID = findViewById(R.id.intro_bc_miv);
        ImageView ivClose = findViewById(R.id.iv_close);
        TextView tvTitle = findViewById(R.id.tv_title);
        maskID.setVisibility(View.GONE);
        ivClose.setVisibility(View.INVISIBLE);
        tvTitle.setVisibility(View.INVISIBLE);
        flAdVideo.setVisibility(View.GONE);
        SingleVideoPlayer.getDefault().stopPlay();
        BaseYMTApp.getApp().getMainHandler().postDelayed(() -> showPublishPopup(), 500);
    }

    @Override
    public void onCompleted(IPlayer player) {
        if (PatchProxy.proxy(new Object[]{player}, this, changeQuickRedirect, false, 12723, new Class[]{IPlayer.class}, Void.TYPE).isSupported)
            return;
        if (adVideoFragment == null || adVideoFragment.getVideoView() == null) return;

        ImageView ivClose = findViewById(R.id.iv_close);
        TextView tvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.intro_bc_miv).setVisibility(View.GONE);
        ivClose.setVisibility(View.INVISIBLE);
        tvTitle.setVisibility(View.INVISIBLE);
        adVideoFragment.getVideoView().animate().translationX(DisplayUtil.getScreenWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 播放完隐藏
                if (adVideoFragment != null) {
                    adVideoFragment.setUserVisibleHint(false);
                }
                showPublishPopup();
                super.onAnimationEnd(animation);
            }
        });

    }

    @Override
    public void onError(IPlayer player) {
        if (PatchProxy.proxy(new Object[]{player}, this, changeQuickRedirect, false, 12724, new Class[]{IPlayer.class}, Void.TYPE).isSupported)
            return;
        if (adVideoFragment != null) {
            adVideoFragment.setUserVisibleHint(false);
        }
    }

    private void onUnreadCountChanged(int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 12792, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
            return;
        refreshTabsAndBadge();
    }


    @Override
    public void onPostResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12725, new Class[0], Void.TYPE).isSupported)
            return;

        try {
            super.onPostResume();
        } catch (Throwable e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/MainActivity");
        }

    }

    private void selectInitialTab(int showPage, String defaultTab) {
        if (PatchProxy.proxy(new Object[]{new Integer(showPage), defaultTab}, this, changeQuickRedirect, false, 12726, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported)
            return;
        switch (currentTab) {
            case TAB_BUYER:
            case TAB_HOME:
                if (SelectUseIdeManager.getInstance().isUseIde() && shouldSelectUse) {
                    showStubTab(showPage);
                    shouldSelectUse = false;
                } else
                    showBuyerTab(showPage, false, true);
                break;
            case TAB_SELLER:
                showSellerTabWith(showPage, false);
                break;
            case TAB_PUBLISH:
                showPublishTab(showPage, false);
                break;
            case TAB_MESSAGE:
                showMessageTab(showPage, false);
                break;
            case TAB_MY_HOME:
                showMyHomeTab(showPage, false);
                break;
        }
    }

    public void showPublishTabAt(int showPage) {
        if (PatchProxy.proxy(new Object[]{new Integer(showPage)}, this, changeQuickRedirect, false, 12727, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
            return;
        showPublishTab(showPage, true);
    }

    public void showPublishTab(int showPage, Boolean shouldHideIndicator) {
        if (PatchProxy.proxy(new Object[]{new Integer(showPage), shouldHideIndicator}, this, changeQuickRedirect, false, 12728, new Class[]{Integer.TYPE, Boolean.class}, Void.TYPE).isSupported)
            return;
        updateTabBarState(shouldHideIndicator);
        FeedbackViewManager.getInstance().onStart(MainActivity.this);
        currentTab = TAB_PUBLISH;
        if (publishFragment == null) {
            publishFragment = new WeexFragment();
            if (publishFragment != null) {
                Bundle bundle = new Bundle();
                bundle.putString("page_name", "publish_main");
                bundle.putString("home_page", "3");
                publishFragment.setArguments(bundle);
                fragmentManager
                        .beginTransaction()
                        .add(R.id.main_content, publishFragment, publishFragmentTag)
                        .commitAllowingStateLoss();
            }
        } else {
            if (fragmentManager.findFragmentByTag(publishFragmentTag) != publishFragment)
                publishFragment = (BaseWeexFragment) fragmentManager.findFragmentByTag(publishFragmentTag);
            if (publishFragment != null) {
                if (fragmentManager.getFragments().indexOf(publishFragment) == -1) {
                    publishFragment = new WeexFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("page_name", "publish_main");
                    bundle.putString("home_page", "3");
                    publishFragment.setArguments(bundle);
                    fragmentManager
                            .beginTransaction()
                            .add(R.id.main_content, publishFragment, "ClientPageFragment")
                            .commitAllowingStateLoss();

                    Trace.warnTagged("findFragment is not exist", "com/cyrotec/app/mass/ymt_main/activity/MainActivity");
                } else {
                    fragmentManager
                            .beginTransaction()
                            .show(publishFragment)
                            .commitAllowingStateLoss();
                }
            }
        }
        if (publishFragment != null) {
            publishFragment.setUserVisibleHint(true);
        }
        if (adVideoFragment != null) {
            adVideoFragment.setUserVisibleHint(false);
        }
        if (tabGroup != null) {
            tabGroup.check(R.id.publish_tab);
            updateTabIndicator(R.id.publish_tab);
        }

        postPurchaseNotify(-1, "publish_main");
    }

    public void resetHomeTab() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12729, new Class[0], Void.TYPE).isSupported)
            return;
        if (currentTab == TAB_BUYER) {
            showBuyerTabAt(-1, false);
            StatusbarColorUtils.setLegacyDarkIcon(this, true);
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 12730, new Class[]{Intent.class}, Void.TYPE).isSupported)
            return;
        super.onNewIntent(intent);
        setIntent(intent);

        int tabOneId = intent.getIntExtra("tabOneId", -1);
        int tabTwoId = intent.getIntExtra("tabTwoId", -1);

        String defaultTab = "";

        int purchase_index = -1;
        int tabTwoValue;
        try {
            defaultTab = intent.getStringExtra(DEFAULT_TAB_KEY);
            purchase_index = Integer.valueOf(intent.getStringExtra(TAB1_KEY));
            tabTwoValue = Integer.valueOf(intent.getStringExtra(TAB2_KEY));
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/MainActivity");
            tabTwoValue = -1;
        }

        if (purchase_index >= 0) {
            tabOneId = purchase_index;
        }

        if (tabTwoValue < 0) {
            tabTwoValue = tabTwoId;
        }

        if ("1".equals(this.getIntent().getStringExtra("lottery_guide"))) {
            this.lotteryGuide = true;
        } else {
            this.lotteryGuide = false;
        }

        if (tabOneId == 0) {
            tabOneId = TAB_BUYER;
        }

        purchaseIndex = -1;
        if (getIntent().hasExtra(PURCHASE_INDEX_KEY)) {
            try {
                purchaseIndex = Integer.valueOf(getIntent().getStringExtra(PURCHASE_INDEX_KEY));
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/MainActivity");
            }
        }
        restoreTabBar();

        if (tabOneId >= 0) {
            currentTab = tabOneId;
        }

        selectInitialTab(tabTwoValue, defaultTab);


    }


    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12731, new Class[0], Void.TYPE).isSupported)
            return;
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        LogUtil.print("MainActivity", "MainActivity.onResume");
        super.onResume();
        refreshTabsAndBadge();
        selectInitialTab(-2, "");

        if (MainDataHelpManager.getInstance().consumeRefreshFlag()) {
            refreshTabContent();
        }

        NBSAppInstrumentation.activityResumeEndIns();
    }


    private void restoreTabBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12732, new Class[0], Void.TYPE).isSupported)
            return;
        updateTabBarState(true);
    }

    private void updateTabBarState(boolean shouldRestoreDefault) {
        if (PatchProxy.proxy(new Object[]{new Byte(shouldRestoreDefault ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12733, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported)
            return;
        showTabBarAndHideFragments(shouldRestoreDefault, false);
    }

    private void showTabBarAndHideFragments(boolean showTabBar, boolean forceHide) {
        if (PatchProxy.proxy(new Object[]{new Byte(showTabBar ? (byte) 1 : (byte) 0), new Byte(forceHide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12734, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported)
            return;
        // 恢复Tab栏
        buyerTabContainer.setVisibility(View.VISIBLE);
        sellTabButton.clearAnimation();
        sellTabButton.setVisibility(View.VISIBLE);
        publishTabButton.setVisibility(View.VISIBLE);
        messageTabButton.clearAnimation();
        messageTabButton.setVisibility(View.VISIBLE);
        myHomeTabButton.clearAnimation();
        myHomeTabButton.setVisibility(View.VISIBLE);

        // 隐藏遮罩层
        publishPanelMask.setVisibility(View.GONE);
        publishPanelMask.setOnClickListener(this);
        publishPanel.setVisibility(View.GONE);

        // 恢复TabGroup的背景
        if (tabBackground != null) {
            tabGroup.setBackground(tabBackground);
        } else {
            tabGroup.setBackgroundResource(R.color.white);  // 恢复为默认白色
        }

        if (forceHide) {
            return;
        }

        switch (currentTab) {
            case TAB_HOME:
            case TAB_BUYER:
                if (buyerFragment != null) {
                    fragmentManager.beginTransaction().hide(buyerFragment).commitAllowingStateLoss();
                    if (showTabBar) {
                        buyerFragment.setUserVisibleHint(false);
                    }
                }
                break;
            case TAB_SELLER:
                if (sellerFragment != null) {
                    fragmentManager.beginTransaction().hide(sellerFragment).commitAllowingStateLoss();
                    if (showTabBar) {
                        sellerFragment.setUserVisibleHint(false);
                    }
                }
                break;
            case TAB_PUBLISH:
                if (publishFragment != null) {
                    fragmentManager.beginTransaction().hide(publishFragment).commitAllowingStateLoss();
                    if (showTabBar) {
                        publishFragment.setUserVisibleHint(false);
                    }
                }
                break;
            case TAB_MESSAGE:
                if (messageFragment != null) {
                    fragmentManager.beginTransaction().hide(messageFragment).commitAllowingStateLoss();
                    if (showTabBar) {
                        messageFragment.setUserVisibleHint(false);
                    }
                }
                break;
            case TAB_MY_HOME:
                if (myHomeWeexFragment != null) {
                    fragmentManager.beginTransaction().hide(myHomeWeexFragment).commitAllowingStateLoss();
                    if (showTabBar) {
                        myHomeWeexFragment.setUserVisibleHint(false);
                    }
                }
                break;
        }

    }

    private void showStubTab(int showPage) {
        if (PatchProxy.proxy(new Object[]{new Integer(showPage)}, this, changeQuickRedirect, false, 12735, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
            return;
        FeedbackViewManager.getInstance().close();
        if (stubFragment == null) {
            stubFragment = new MainStubFragment();
            if (showPage >= 0) stubFragment.setDefaultShowPage(showPage);
            fragmentManager
                    .beginTransaction()
                    .add(R.id.main_content, stubFragment, stubFragmentTag)
                    .commitAllowingStateLoss();
        } else {
            if (fragmentManager.findFragmentByTag(stubFragmentTag) != stubFragment)
                stubFragment = (MainStubFragment) fragmentManager.findFragmentByTag(stubFragmentTag);
            if (stubFragment != null) {
                if (fragmentManager.getFragments().indexOf(stubFragment) == -1) {
                    stubFragment = new MainStubFragment();
                    if (showPage >= 0) stubFragment.setDefaultShowPage(showPage);
                    fragmentManager
                            .beginTransaction()
                            .add(R.id.main_content, stubFragment, stubFragmentTag)
                            .commitAllowingStateLoss();

                    Trace.warnTagged("buyerMainPageFragment is not exist", "com/cyrotec/app/mass/ymt_main/activity/MainActivity");
                } else {
                    if (showPage >= 0) stubFragment.setDefaultShowPage(showPage);
                    fragmentManager
                            .beginTransaction()
                            .show(stubFragment)
                            .commitAllowingStateLoss();
                }
            }
        }
        if (adVideoFragment != null) {
            adVideoFragment.setUserVisibleHint(false);
        }
        currentTab = TAB_BUYER;
        if (tabGroup != null) {
            tabGroup.clearCheck();
            updateTabIndicator(R.id.buyer_tab_container);
        }
    }

    private void showBuyerTabAt(int showPage, boolean showTabBar) {
        if (PatchProxy.proxy(new Object[]{new Integer(showPage), new Byte(showTabBar ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12736, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported)
            return;
        showBuyerTab(showPage, true, showTabBar);
    }

    private void showBuyerTab(int showPage, Boolean shouldHideIndicator, boolean showTabBar) {
        if (PatchProxy.proxy(new Object[]{new Integer(showPage), shouldHideIndicator, new Byte(showTabBar ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12737, new Class[]{Integer.TYPE, Boolean.class, Boolean.TYPE}, Void.TYPE).isSupported)
            return;
        updateTabBarState(shouldHideIndicator);
        FeedbackViewManager.getInstance().close();

        if (buyerFragment == null) {
            buyerFragment = new NewMainPageFragmentV3();
            if (showPage >= 0) buyerFragment.setDefaultShowPage(showPage);
            fragmentManager
                    .beginTransaction()
                    .add(R.id.main_content, buyerFragment, buyerFragmentTag)
                    .commitAllowingStateLoss();
        } else {
            if (fragmentManager.findFragmentByTag(buyerFragmentTag) != buyerFragment)
                buyerFragment = (NewMainPageFragmentV3) fragmentManager.findFragmentByTag(buyerFragmentTag);
            if (buyerFragment != null) {
                if (fragmentManager.getFragments().indexOf(buyerFragment) == -1) {
                    buyerFragment = new NewMainPageFragmentV3();
                    if (showPage >= 0) buyerFragment.setDefaultShowPage(showPage);
                    fragmentManager
                            .beginTransaction()
                            .add(R.id.main_content, buyerFragment, buyerFragmentTag)
                            .commitAllowingStateLoss();

                    Trace.warnTagged("buyerMainPageFragment is not exist", "com/cyrotec/app/mass/ymt_main/activity/MainActivity");
                } else {
                    if (showPage >= 0) buyerFragment.setDefaultShowPage(showPage);
                    fragmentManager
                            .beginTransaction()
                            .show(buyerFragment)
                            .commitAllowingStateLoss();
                }
            }
        }

        if (buyerFragment != null && showTabBar) {
            buyerFragment.setUserVisibleHint(true);
        }

        currentTab = TAB_BUYER;
        if (tabGroup != null) {
            tabGroup.clearCheck();
            updateTabIndicator(R.id.buyer_tab_container);
        }
    }

    public void showMessageTabAt(int showPage) {
        if (PatchProxy.proxy(new Object[]{new Integer(showPage)}, this, changeQuickRedirect, false, 12738, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
            return;
        showMessageTab(showPage, true);
    }

    public void showMessageTab(int showPage, Boolean shouldHideIndicator) {
        if (PatchProxy.proxy(new Object[]{new Integer(showPage), shouldHideIndicator}, this, changeQuickRedirect, false, 12739, new Class[]{Integer.TYPE, Boolean.class}, Void.TYPE).isSupported)
            return;
        updateTabBarState(shouldHideIndicator);
        FeedbackViewManager.getInstance().close();
        if (messageFragment == null) {
            try {
                messageFragment = new MessageDialogsV2Fragment();

            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/MainActivity");
                e.printStackTrace();
            }

            if (showPage >= 0 && showPage <= 2) messageFragment.setDefaultShowPage(showPage);
            fragmentManager
                    .beginTransaction()
                    .add(R.id.main_content, messageFragment, messageFragmentTag)
                    .commitAllowingStateLoss();
        } else {
            if (showPage >= 0 && showPage <= 2) messageFragment.setDefaultShowPage(showPage);

            fragmentManager
                    .beginTransaction()
                    .show(messageFragment)
                    .commitAllowingStateLoss();
        }
        currentTab = TAB_MESSAGE;
        if (tabGroup != null) {
            tabGroup.check(R.id.message_tab);
            updateTabIndicator(R.id.message_tab);
        }
        if (adVideoFragment != null) {
            adVideoFragment.setUserVisibleHint(false);
        }
        messageFragment.setUserVisibleHint(true);
    }

    private void showMyHomeTabAt(int showPage) {
        if (PatchProxy.proxy(new Object[]{new Integer(showPage)}, this, changeQuickRedirect, false, 12740, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
            return;
        showMyHomeTab(showPage, true);
    }

    private void showMyHomeTab(int showPage, Boolean shouldHideIndicator) {
        if (PatchProxy.proxy(new Object[]{new Integer(showPage), shouldHideIndicator}, this, changeQuickRedirect, false, 12741, new Class[]{Integer.TYPE, Boolean.class}, Void.TYPE).isSupported)
            return;
        updateTabBarState(shouldHideIndicator);
        FeedbackViewManager.getInstance().close();
        if (myHomeWeexFragment == null) {
            try {
                myHomeWeexFragment = new WeexFragment();
                Bundle bundle = new Bundle();
                bundle.putString("page_name", "my_home_page");
                myHomeWeexFragment.setArguments(bundle);
                fragmentManager
                        .beginTransaction()
                        .add(R.id.main_content, myHomeWeexFragment, myHomeFragmentTag)
                        .commitAllowingStateLoss();
                myHomeWeexFragment.setUserVisibleHint(true);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/MainActivity");
                e.printStackTrace();
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("page_name", "my_home_page");
            myHomeWeexFragment.setArguments(bundle);
            fragmentManager
                    .beginTransaction()
                    .show(myHomeWeexFragment)
                    .commitAllowingStateLoss();
            myHomeWeexFragment.setUserVisibleHint(true);
        }
        if (adVideoFragment != null) {
            adVideoFragment.setUserVisibleHint(false);
        }


        if (lotteryGuide) {
            RxPrefrences.create(getActivity()).getInt("show_cover", 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(coverState -> showRefreshCover(coverState));
        }


        currentTab = TAB_MY_HOME;
        if (tabGroup != null) {
            tabGroup.check(R.id.my_home_tab);
            updateTabIndicator(R.id.my_home_tab);
        }
    }

    private void showRefreshCover(Integer coverState) {
        if (PatchProxy.proxy(new Object[]{coverState}, this, changeQuickRedirect, false, 12791, new Class[]{Integer.class}, Void.TYPE).isSupported)
            return;
        if (coverState == 0) {
            View coverView = View.inflate(this, R.layout.cover_refresh, null);
            DisplayMetrics metrics = new DisplayMetrics();
            BaseYMTApp.getApp().getCurrentActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            coverView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, metrics.heightPixels));
            View coverRefreshView = coverView.findViewById(R.id.cover_refresh);

            coverRefreshView.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        coverRefreshView.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.c1));
                        break;
                    case MotionEvent.ACTION_UP:
                        coverRefreshView.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.c8));
                        PopupCoverWindowManager.getInstance().dismiss();
                        break;
                    default:
                        break;
                }
                return true;
            });
            PopupCoverWindowManager.getInstance()
                    .setPopupCoverWindow(new PopupCoverWindow(this)
                            .setBuild(new PopupCoverWindow.CoverBuild().setCoverView(coverView)).setBackgroundColor(Color.TRANSPARENT))
                    .show();
        }
    }

    private boolean showSellerTabAt(int showPage) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(showPage)}, this, changeQuickRedirect, false, 12742, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        return showSellerTabWith(showPage, true);
    }

    private boolean showSellerTabWith(int showPage, Boolean shouldHideIndicator) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(showPage), shouldHideIndicator}, this, changeQuickRedirect, false, 12743, new Class[]{Integer.TYPE, Boolean.class}, Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        return showSellerTab(showPage, shouldHideIndicator);
    }

    private boolean showSellerTab(int showPage, Boolean shouldHideIndicator) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(showPage), shouldHideIndicator}, this, changeQuickRedirect, false, 12744, new Class[]{Integer.TYPE, Boolean.class}, Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        updateTabBarState(shouldHideIndicator);
        FeedbackViewManager.getInstance().close();
        currentTab = TAB_SELLER;
        try {
            if (sellerFragment == null) {
                sellerFragment = new WeexFragment();
                Bundle bundle = new Bundle();
                bundle.putString("page_name", "order_often_buy_list");
                sellerFragment.setArguments(bundle);
                fragmentManager
                        .beginTransaction()
                        .add(R.id.main_content, sellerFragment, sellerFragmentTag)
                        .commitAllowingStateLoss();
            } else {
                if (fragmentManager.findFragmentByTag(sellerFragmentTag) != sellerFragment) {
                    sellerFragment = (BaseWeexFragment) fragmentManager.findFragmentByTag(sellerFragmentTag);
                }
                if (sellerFragment != null) {
                    if (fragmentManager.getFragments().indexOf(sellerFragment) == -1) {
                        sellerFragment = new WeexFragment();
                        if (sellerFragment != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("page_name", "order_often_buy_list");
                            sellerFragment.setArguments(bundle);
                            fragmentManager
                                    .beginTransaction()
                                    .add(R.id.main_content, sellerFragment, sellerFragmentTag)
                                    .commitAllowingStateLoss();
                        }
                        Trace.warnTagged("sellerMainPageFragment is not exist", "com/cyrotec/app/mass/ymt_main/activity/MainActivity");
                    } else {
                        fragmentManager
                                .beginTransaction()
                                .show(sellerFragment)
                                .commitAllowingStateLoss();
                    }
                }
                postPurchaseNotify(-1, "order_often_buy_list");
            }
            if (sellerFragment != null) {
                sellerFragment.setUserVisibleHint(true);
            }
            if (adVideoFragment != null) {
                adVideoFragment.setUserVisibleHint(false);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/MainActivity");
        }


        if (tabGroup != null) {
            tabGroup.check(R.id.seller_tab);
            updateTabIndicator(R.id.seller_tab);
        }

        return true;
    }

    public static Intent createIntent(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 12745, new Class[]{Context.class}, Intent.class);
        if (result.isSupported)
            return (Intent) result.result;
        return newIntent(MainActivity.class);
    }

    public static Intent createIntentWithPage(Context context, String pageName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, pageName}, null, changeQuickRedirect, true, 12746, new Class[]{Context.class, String.class}, Intent.class);
        if (result.isSupported)
            return (Intent) result.result;
        Intent intent = newIntent(MainActivity.class);
        intent.putExtra("ymtpage", pageName);
        return intent;
    }

    public static Intent createIntentWithTabs(Context context, int tabOneId, int tabTwoId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(tabOneId), new Integer(tabTwoId)}, null, changeQuickRedirect, true, 12747, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Intent.class);
        if (result.isSupported)
            return (Intent) result.result;
        Intent intent = newIntent(MainActivity.class);
        intent.putExtra("tabOneId", tabOneId);
        intent.putExtra("tabTwoId", tabTwoId);
        return intent;
    }

    // The name the host's screens call these by.
    public static Intent getIntent2Me(Context context) {
        return createIntent(context);
    }

    public static Intent getIntent2Me(Context context, int tabOneId, int tabTwoId) {
        return createIntentWithTabs(context, tabOneId, tabTwoId);
    }

    public void updateTabIndicator(int selectedTabId) {
        if (PatchProxy.proxy(new Object[]{new Integer(selectedTabId)}, this, changeQuickRedirect, false, 12748, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
            return;
        // 处理自定义买手Tab的各种状态
        boolean isBuyerTab = (selectedTabId == buyerTabContainer.getId());

        // 设置选中状态变化
        tabLabel.setSelected(isBuyerTab);
        tabLabel.setTypeface(isBuyerTab ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        // 设置图标和文字
        if (buyerFragment != null) {
            if (isBuyerTab) {
                if (buyerFragment.hasRefreshTab() && !MainDataHelpManager.getInstance().isTabReady()) {
                    tabIcon.setImageResource(R.drawable.icon_refresh);
                } else {
                    tabIcon.setImageDrawable(MainDataHelpManager.getInstance().getTab1SelectedIcon(this));
                }
            } else {
                tabIcon.setImageDrawable(MainDataHelpManager.getInstance().getTab1Icon(this));
            }
            tabLabel.setText(isBuyerTab && buyerFragment.hasRefreshTab() ? "刷新" : MainDataHelpManager.getInstance().getTab1Title());
        } else {
            tabIcon.setImageDrawable(isBuyerTab ? MainDataHelpManager.getInstance().getTab1SelectedIcon(this) : MainDataHelpManager.getInstance().getTab1Icon(this));
            tabLabel.setText(MainDataHelpManager.getInstance().getTab1Title());
        }

        // 为其他四个 Tab 设置相同的粗体逻辑
        sellTabButton.setTypeface(selectedTabId == sellTabButton.getId() ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        publishTabButton.setTypeface(selectedTabId == publishTabButton.getId() ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        messageTabButton.setTypeface(selectedTabId == messageTabButton.getId() ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        myHomeTabButton.setTypeface(selectedTabId == myHomeTabButton.getId() ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));

        if (selectedTabId != buyerTabContainer.getId()) {
            if (refreshAnimator != null && refreshAnimator.isRunning()) {
                refreshAnimator.cancel();
            }
        }

    }


    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12749, new Class[0], Void.TYPE).isSupported)
            return;
        super.onDestroy();
        try {
            FeedbackViewManager.getInstance().close();
            MainDataHelpManager.getInstance().clearIconCache();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/MainActivity");
        }
        try {
            PurchaseChannelManager.getInstance().clear();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/MainActivity");
        }

        UnreadMessageManager.getInstance().removeUnreadListener(unreadListener);
        if (netStateReceiver != null) {
            unregisterReceiver(netStateReceiver);
            netStateReceiver = null;
        }
        if (logoutReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
        }
        SingleVideoPlayer.getDefault().removePlayerCallback(this);
    }


    public void onPullRefresh() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12750, new Class[0], Void.TYPE).isSupported)
            return;
        postPurchaseNotify(-1, "refresh");
    }

    public void loadTopImage(DisplayDescEntity displayDesc) {
        if (PatchProxy.proxy(new Object[]{displayDesc}, this, changeQuickRedirect, false, 12751, new Class[]{DisplayDescEntity.class}, Void.TYPE).isSupported)
            return;
        if (topImage != null && displayDesc != null && !TextUtils.isEmpty(displayDesc.img)) {
            ImageLoadManager.loadDrawable(this, displayDesc.img, drawable -> applyTopImage(displayDesc, drawable));
        }
    }

    private void applyTopImage(DisplayDescEntity displayDesc, Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{displayDesc, drawable}, this, changeQuickRedirect, false, 12790, new Class[]{DisplayDescEntity.class, Drawable.class}, Void.TYPE).isSupported)
            return;
        int width = getResources().getDimensionPixelSize(R.dimen.px_177);
        int height = getResources().getDimensionPixelSize(R.dimen.px_108);

        if (displayDesc.width != 0 && displayDesc.height != 0) {
            width = getResources().getDimensionPixelSize(getDimenId("px_" + displayDesc.width));
            height = getResources().getDimensionPixelSize(getDimenId("px_" + displayDesc.height));
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
        // 设置宽度和高度
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        topImage.setBackground(drawable);
        topImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        topImage.setLayoutParams(layoutParams);
        topImage.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        topImage.startAnimation(animation);
    }

    public void refreshTabsAndBadge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12752, new Class[0], Void.TYPE).isSupported)
            return;
        String tabsLabels = ClientConfigManager.getMainTabs();
        if (!TextUtils.isEmpty(tabsLabels) && !tabsLabels.equals(mainTabsConfig)) {
            mainTabsConfig = tabsLabels;
            String[] main_tabs = mainTabsConfig.split("\\|");
            if (main_tabs.length == 5) {
                tabLabel.setText(MainDataHelpManager.getInstance().getTab1Title());
                sellTabButton.setText(MainDataHelpManager.getInstance().getTab2Title());
                messageTabButton.setText(MainDataHelpManager.getInstance().getTab4Title());
                publishTabButton.setText(MainDataHelpManager.getInstance().getTab3Title());
                myHomeTabButton.setText(MainDataHelpManager.getInstance().getTab5Title());
            }
        }

        int unreadCount = UnreadMessageManager.getInstance().getAllUnread();
        if (unreadCount > 0) {
            tabRedDotUnread.setVisibility(View.VISIBLE);
            tabRedDotUnread.init(RedDotStyle.NUMBER);
            tabRedDotUnread.setNumber(unreadCount);
            ShortcutBadger.applyCount(BaseYMTApp.getApp().getApplicationContext(), Math.min(unreadCount, 99));
        } else {
            tabRedDotUnread.setVisibility(View.GONE);
            ShortcutBadger.applyCount(BaseYMTApp.getApp().getApplicationContext(), 0);
        }
    }


    public void refreshRedDotByPhone(Boolean bindPhone) {
        if (PatchProxy.proxy(new Object[]{bindPhone}, this, changeQuickRedirect, false, 12753, new Class[]{Boolean.class}, Void.TYPE).isSupported)
            return;
        boolean hasPhoneNumber = PhoneNumberManager.getInstance().hasBindPhone();
        if (hasPhoneNumber) {
            setMineRedDot(true, -1);
        } else {
            setMineRedDot(false, -1);
        }
    }

    public void setNumberBadge(Integer number) {
        if (PatchProxy.proxy(new Object[]{number}, this, changeQuickRedirect, false, 12754, new Class[]{Integer.class}, Void.TYPE).isSupported)
            return;
        if (number > 0) {
            numberBadge.setVisibility(View.VISIBLE);
            numberBadge.init(RedDotStyle.NUMBER);
            numberBadge.setNumber(number);
        } else {
            numberBadge.setVisibility(View.GONE);
        }
    }

    public void updateTabIcon(Integer iconId) {
        if (PatchProxy.proxy(new Object[]{iconId}, this, changeQuickRedirect, false, 12755, new Class[]{Integer.class}, Void.TYPE).isSupported)
            return;
        if (iconId == R.drawable.hp_find) {
            tabIcon.setImageDrawable(MainDataHelpManager.getInstance().getTab1SelectedIcon(this));
            tabIcon.setTag(iconId);
            tabLabel.setText(MainDataHelpManager.getInstance().getTab1Title());
        } else if (iconId == R.drawable.icon_refresh) {
            if (!MainDataHelpManager.getInstance().isTabReady()) {
                tabIcon.setImageResource(iconId);
            }
            tabIcon.setTag(iconId);
            tabLabel.setText("刷新");
        }
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12756, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/MainActivity");
        int vId = v.getId();
        if (vId == R.id.buyer_tab_container) {
            if (currentTab == TAB_BUYER) {
                startRefreshAnimation();
            } else {
                StatServiceUtil.trackEvent("tab_buyer_page");
                showBuyerTabAt(-1, true);
                currentTab = TAB_BUYER;
                StatusbarColorUtils.setLegacyDarkIcon(this, true);
            }
            checkLoginStatus();
        } else if (vId == R.id.seller_tab) {
            StatusbarColorUtils.setLegacyDarkIcon(this, true);
            StatServiceUtil.trackEvent("tab_seller_page");
            showSellerTabAt(-1);
            if (sellTabButton.getText().equals(SELL_LABEL)) {
                StatServiceUtil.trackEventWithParam("seller_guide", "function", "tab_click");
            }
            postPurchaseNotify(-1, "check_tab");
            checkLoginStatus();
        } else if (vId == R.id.publish_tab) {
            StatServiceUtil.trackEvent("tab_publish");
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=publish_main_new&from=buyer&start_anim=5&finish_anim=-1");
            if (tabGroup != null) {
                tabGroup.check(R.id.publish_tab);
                updateTabIndicator(R.id.publish_tab);
            }
            checkLoginStatus();
        } else if (vId == R.id.publish_panel_mask) {
            StatServiceUtil.trackEvent("tab_publish_empty");
            togglePublishPanel(false);
        } else if (vId == R.id.message_tab) {
            StatServiceUtil.trackEvent("tab_message");
            AutoTrackManager.getInstance().trackClick(v, "app_up_log_event_function", "tab_message");
            showMessageTabAt(-1);
            currentTab = TAB_MESSAGE;
            StatusbarColorUtils.setLegacyDarkIcon(this, true);
            checkLoginStatus();
        } else if (vId == R.id.my_home_tab) {
            StatServiceUtil.trackEvent("tab_my_home");
            showMyHomeTabAt(-1);
            currentTab = TAB_MY_HOME;
            StatusbarColorUtils.setLegacyDarkIcon(this, true);
            refreshMineTab();
            postPurchaseNotify(-1, "my_home");
        } else if (vId == R.id.cover_card_close) {
            dismissCoverPopup(coverKey);
        } else if (vId == R.id.cover_image) {
            dismissCoverPopup(coverKey);
            if (!TextUtils.isEmpty(coverKey)) {
                PluginWorkHelper.showUserCard(UserInfoManager.getInstance().getUid());
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 12757, new Class[]{Bundle.class}, Void.TYPE).isSupported)
            return;
        try {
            outState.putInt("tab", currentTab);
            super.onSaveInstanceState(outState);
        } catch (IllegalStateException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/MainActivity");
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/MainActivity");
            e.printStackTrace();
        }
    }

    private long lastBackPressTime;

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12758, new Class[0], Void.TYPE).isSupported)
            return;
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (PopupCoverWindowManager.getInstance().isShowing()) {
                PopupCoverWindowManager.getInstance().showNextCover();
            } else if (currentTab == TAB_BUYER) { // 如果在买手tab，返回键连续按两次，退出应用
                long now = System.currentTimeMillis();
                long limit = ToastUtil.isNotificationEnabled(this) ? 3000 : 1500;
                if (now - lastBackPressTime >= limit) {
                    lastBackPressTime = now;
                    if (buyerFragment != null) {
                        buyerFragment.rocketClick(3);
                    }
                    ToastUtil.show("再按一次退出示例应用");
                } else {
                    super.onBackPressed();
                    exit();
                }
            } else {
                showBuyerTabAt(-1, true);
                currentTab = TAB_BUYER;
                StatusbarColorUtils.setLegacyDarkIcon(this, true);
            }
        } else {
            try {
                getSupportFragmentManager().popBackStack();
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/MainActivity");
            }
        }
        hideOverlaysAndPopBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 12759, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported)
            return;
        if (resultCode == RESULT_OK) {
            if (requestCode == NewMainPagePresenterV3.requestCode) {
                Boolean hasVerified = data.getBooleanExtra("key_has_verified", false);
                Boolean isUserClose = data.getBooleanExtra("isUserClose", false);
                boolean hasNetworkProblem = data.hasExtra("isNetworkOk");
                if (isUserClose) {
                    OneKeyLoginUtils.getInstance().closeOneKeyLoginToday();
                } else if (hasNetworkProblem && data.getBooleanExtra("isNetworkOk", false) && hasVerified) {
                    ToastUtil.showInCenter(getText(R.string.one_key_login_failed));
                    OneKeyLoginUtils.getInstance().closeOneKeyLoginToday();
                }
            } else if (currentTab != TAB_BUYER && currentTab != TAB_HOME) {
                if (currentTab == TAB_SELLER) {
                    if (sellerFragment != null) {
                        sellerFragment.onActivityResult(requestCode, resultCode, data);

                    }
                } else if (currentTab == TAB_PUBLISH) {
                    if (publishFragment != null) {
                        publishFragment.onActivityResult(requestCode, resultCode, data);

                    }
                } else if (currentTab == TAB_MESSAGE) {
                    if (messageFragment != null) {
                        messageFragment.onActivityResult(requestCode, resultCode, data);

                    }
                } else if (currentTab == TAB_MY_HOME) {
                    if (myHomeWeexFragment != null) {
                        myHomeWeexFragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            } else {
                if (buyerFragment != null) {
                    buyerFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    public void hideOverlaysAndPopBack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12760, new Class[0], Void.TYPE).isSupported)
            return;

        // 隐藏遮罩层
        if (nodeOverlayA != null) {
            nodeOverlayA.setVisibility(View.GONE);
        }
        if (nodeOverlayB != null) {
            nodeOverlayB.setVisibility(View.GONE);
        }
        getSupportFragmentManager().popBackStack(BACK_STACK_TAG, 1);
    }


    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12761, new Class[0], Void.TYPE).isSupported)
            return;
        try {
            LogUtil.record("advert:Mainsync");
            super.onPause();
        } catch (IllegalArgumentException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/MainActivity");
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12762, new Class[0], Void.TYPE).isSupported)
            return;
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        try {
            super.onStop();
            if (getUserRole().equals("seller") && isJumpIde()) {
                finish();
            }
            if (refreshAnimator != null && refreshAnimator.isRunning()) {
                refreshAnimator.cancel();
            }
        } catch (IllegalArgumentException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/MainActivity");
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12763, new Class[0], Void.TYPE).isSupported)
            return;
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        try {
            super.onStart();
        } catch (IllegalArgumentException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/MainActivity");
            e.printStackTrace();
        } catch (IllegalStateException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/MainActivity");
            e.printStackTrace();
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public boolean isMainActivity() {
        return true;
    }


    private int checkedTabId;

    public void setSellerTestResponse(MainPageApi.SellerTestResponse response) {
        this.sellerTestResponse = response;
    }

    public void onDataReady() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12764, new Class[0], Void.TYPE).isSupported)
            return;

        checkLoginStatus();
        checkPublishDrafts();

        if (!"1".equals(adType)) {
            showPublishPopup();
        }
    }

    /**
     * 在空闲时显示发布弹窗
     */
    final void showPublishPopup() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12765, new Class[0], Void.TYPE).isSupported)
            return;
        MainPageStructEntity publishTab = MainDataHelpManager.getInstance().getPublishTabNode();
        if (publishTab == null || publishTab.displayDesc == null || publishTab.displayDesc.img == null || TextUtils.isEmpty(publishTab.displayDesc.img)) {
            // 图片无效，不发布
            if (topImage != null) {
                topImage.setVisibility(View.GONE);
            }
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        // 将时间戳转换为日期
        Date currentDate = new Date(currentTimeMillis);


        long preTimeMillis = YmtPluginPrefrences.getInstance().getLong(PUBLISH_POPUP_KEY, 0);

        if (preTimeMillis == 0) {
            schedulePublishPopup(publishTab, currentTimeMillis, 1);
        } else {
            // 将时间戳转换为日期
            Date preDate = new Date(preTimeMillis);
            String currentDateStr = sdf.format(currentDate);
            String preDateStr = sdf.format(preDate);

            // 比较时间戳的日期是否跨天
            if (!preDateStr.equals(currentDateStr)) {
                schedulePublishPopup(publishTab, currentTimeMillis, 1);
            } else if (currentTimeMillis - preTimeMillis > 1800 * 1L * 1000) {
                int publish_popupin_TWICE = YmtPluginPrefrences.getInstance().getInt(PUBLISH_POPUP_TWICE_KEY, 0);
                if (publish_popupin_TWICE < 2) {
                    schedulePublishPopup(publishTab, currentTimeMillis, publish_popupin_TWICE + 1);
                }

            }
        }
    }

    private void schedulePublishPopup(MainPageStructEntity publishTab, long currentTimeMillis, int times) {
        if (PatchProxy.proxy(new Object[]{publishTab, new Long(currentTimeMillis), new Integer(times)}, this, changeQuickRedirect, false, 12766, new Class[]{MainPageStructEntity.class, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported)
            return;
        Looper.myQueue().addIdleHandler(
                () -> {
                    return showPublishPopupNow(publishTab, currentTimeMillis, times);
                }
        );
    }

    // 返回 false 表示执行一次后移除空闲回调
    private boolean showPublishPopupNow(MainPageStructEntity publishTab, long currentTimeMillis, int times) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{publishTab, new Long(currentTimeMillis), new Integer(times)}, this, changeQuickRedirect, false, 12789, new Class[]{MainPageStructEntity.class, Long.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        loadTopImage(publishTab.displayDesc);
        YmtPluginPrefrences.getInstance().save(PUBLISH_POPUP_KEY, currentTimeMillis);
        YmtPluginPrefrences.getInstance().save(PUBLISH_POPUP_TWICE_KEY, times);
        return false;
    }

    private void checkPublishDrafts() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12767, new Class[0], Void.TYPE).isSupported)
            return;
        if (MMKV.defaultMMKV().getInt("publish_success", -1) == 0 && YmtMainApp.getInstance().enabled) {
            Observable.just("")
                    .observeOn(Schedulers.io())
                    .map((cmd) -> {
                        return countPendingPublishes(cmd);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((num) -> {
                        toastPublishFailed(num);
                    });
        }

        MainDataHelpManager.getInstance().refreshTabCache();
    }

    private static Integer countPendingPublishes(String cmd) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cmd}, null, changeQuickRedirect, true, 12788, new Class[]{String.class}, Integer.class);
        if (result.isSupported)
            return (Integer) result.result;
        return PRUploaderManager.queryAll().size();
    }

    private static void toastPublishFailed(Integer data) {
        if (PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 12787, new Class[]{Integer.class}, Void.TYPE).isSupported) return;
        if (data > 0) {
            ToastUtil.showInCenter("上传视频失败,已存入草稿");
            MMKV.defaultMMKV().putInt("publish_success", 1);
            YmtMainApp.getInstance().setEnabled(false);
        }
    }

    public void onMineRedDotRequested(final Boolean show) {
        if (PatchProxy.proxy(new Object[]{show}, this, changeQuickRedirect, false, 12768, new Class[]{Boolean.class}, Void.TYPE).isSupported)
            return;
        updateMineRedDot(show);
    }


    public void handlePageAction(String pageAction) {
        if (PatchProxy.proxy(new Object[]{pageAction}, this, changeQuickRedirect, false, 12769, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        if ("mainrec".equals(pageAction)) {
            PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=publish_main_new&from=buyer&start_anim=5&finish_anim=-1");
        }
    }


    public void togglePublishPanel(boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12770, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported)
            return;
        if (show) {
            showTabBarAndHideFragments(true, true);
            // 显示透明遮罩层
            tabGroup.setBackgroundResource(R.drawable.main_tab_shadow_bg);
            publishTabButton.setVisibility(View.GONE); // 隐藏中间占位
            publishPanelMask.setVisibility(View.GONE);
            publishPanel.setVisibility(View.GONE);

            MainPageStructEntity publishTab = MainDataHelpManager.getInstance().getPublishTabNode();
            if (publishTab != null) {
                if (publishTab.displayDesc != null && publishTab.displayDesc.title != null) {
                    publishPanelTitle.setText(publishTab.displayDesc.title);
                }

                if (publishTab.nodes != null && publishNodesContainer != null) {
                    publishNodesContainer.removeAllViews();
                    for (int i = 0; i < publishTab.nodes.size(); i++) {
                        MainPageStructEntity child = publishTab.nodes.get(i);
                        final MainPagePublish mainPagePublish = new MainPagePublish(this);
                        if (i == 0) {
                            mainPagePublish.setMarginLeft(getResources().getDimensionPixelSize(R.dimen.px_24), publishTab.nodes.size());
                        } else {
                            mainPagePublish.setMarginLeft(getResources().getDimensionPixelSize(R.dimen.px_16), publishTab.nodes.size());
                        }
                        if (child != null && child.displayDesc != null) {
                            DisplayDescEntity displayDesc = child.displayDesc;
                            mainPagePublish.loadImagUrl(displayDesc.coverImage);
                            mainPagePublish.setTitle(displayDesc.title);
                            mainPagePublish.setOnClickListener(v -> {
                                StatServiceUtil.trackEventWithParam("publish_tab_click", "ress_title", displayDesc.title);
                                togglePublishPanel(false);
                                PluginWorkHelper.jump(child.actionTarget);
                            });
                        }
                        publishNodesContainer.addView(mainPagePublish);
                    }
                }
            }

            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(400);
            publishPanel.post(() -> showPublishPanel(animation));
        } else {
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            animation.setDuration(400);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // 恢复Tab栏
                    publishPanelMask.setVisibility(View.GONE);
                    publishPanel.setVisibility(View.GONE);
                    showTabBarAndHideFragments(false, true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            publishPanel.post(() -> hidePublishPanel(animation));
        }
    }

    private void showPublishPanel(TranslateAnimation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 12786, new Class[]{TranslateAnimation.class}, Void.TYPE).isSupported)
            return;
        publishPanelMask.setVisibility(View.VISIBLE);
        publishPanel.setVisibility(View.VISIBLE);
        publishPanel.startAnimation(animation);
    }

    private void hidePublishPanel(TranslateAnimation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 12785, new Class[]{TranslateAnimation.class}, Void.TYPE).isSupported)
            return;
        publishPanel.startAnimation(animation);
    }

    private TextView publishPanelTitle;
    View publishPanelMask;
    View publishPanel;
    private LinearLayout publishNodesContainer;
    private View coverView;
    private String coverKey;
    private PopupCoverWindow coverPopup;
    private ImageView coverImage;
    ImageView topImage;

    public void showCoverPopupOnce(int imgId, String key) {
        if (PatchProxy.proxy(new Object[]{new Integer(imgId), key}, this, changeQuickRedirect, false, 12771, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported)
            return;
        try {
            if (coverView == null) {
                coverView = View.inflate(this, R.layout.window_cover_card, null);
                coverImage = coverView.findViewById(R.id.cover_image);
                coverView.findViewById(R.id.cover_card_close).setOnClickListener(this);
                coverImage.setOnClickListener(this);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/MainActivity");
        }
        this.coverKey = key;

        boolean shouldShow = !YmtPluginPrefrences.getInstance().getBool(key, false) && PhoneNumberManager.getInstance().hasBindPhone();
        if (shouldShow) {
            if (coverImage != null) {
                coverImage.setImageResource(imgId);
            }
            if (coverView != null) {
                if (coverPopup == null) {

                    coverPopup = new PopupCoverWindow(this).setBuild(new PopupCoverWindow.CoverBuild()
                            .setCoverView(coverView)).setBackgroundColor(Color.TRANSPARENT);

                    PopupCoverWindowManager.getInstance().setPopupCoverWindow(coverPopup);
                }

                coverPopup.show();
            }
        }
    }

    private void dismissCoverPopup(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 12772, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        if (coverPopup != null) {
            coverPopup.dismiss();
        }
        if (!TextUtils.isEmpty(key)) {
            YmtPluginPrefrences.getInstance().save(key, true);
        }
    }

    public void updateMineRedDot(boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12773, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported)
            return;
        show = mineRedDot.getVisibility() == View.VISIBLE || show;
        setMineRedDot(show, -1);
    }

    private void postPurchaseNotify(int purchaseIndex, String type) {
        if (PatchProxy.proxy(new Object[]{new Integer(purchaseIndex), type}, this, changeQuickRedirect, false, 12774, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported)
            return;
        HashMap<String, Object> params = new HashMap<>();
        if (purchaseIndex >= 0) {
            params.put("purchase_index", purchaseIndex);
        }
        params.put("type", type);
        RxEvents.getInstance().post("purchase_notify_weex", params);
    }

    private void refreshTabContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12775, new Class[0], Void.TYPE).isSupported)
            return;
        if (tabLabel != null) {
            tabLabel.setText(MainDataHelpManager.getInstance().getTab1Title());
            tabLabel.setTextColor(MainDataHelpManager.getInstance().getTabFontColor(this));
        }
        if (currentTab == TAB_BUYER && tabIcon != null) {
            tabIcon.setImageDrawable(MainDataHelpManager.getInstance().getTab1SelectedIcon(BaseYMTApp.getContext()));
        }
        if (sellTabButton != null) {
            sellTabButton.setCompoundDrawables(null, MainDataHelpManager.getInstance().getTab2Icon(this), null, null);
            sellTabButton.setText(MainDataHelpManager.getInstance().getTab2Title());
            sellTabButton.setTextColor(MainDataHelpManager.getInstance().getTabTitleColors(this));
        }
        if (publishTabButton != null) {
            publishTabButton.setCompoundDrawables(null, MainDataHelpManager.getInstance().getTab3Icon(this), null, null);
            publishTabButton.setText(MainDataHelpManager.getInstance().getTab3Title());
            publishTabButton.setTextColor(MainDataHelpManager.getInstance().getTabTitleColors(this));
        }
        if (messageTabButton != null) {
            messageTabButton.setCompoundDrawables(null, MainDataHelpManager.getInstance().getTab4SelectedIcon(this), null, null);
            messageTabButton.setText(MainDataHelpManager.getInstance().getTab4Title());
            messageTabButton.setTextColor(MainDataHelpManager.getInstance().getTabTitleColors(this));
        }
        if (myHomeTabButton != null) {
            myHomeTabButton.setCompoundDrawables(null, MainDataHelpManager.getInstance().getTab5SelectedIcon(this), null, null);
            myHomeTabButton.setText(MainDataHelpManager.getInstance().getTab5Title());
            myHomeTabButton.setTextColor(MainDataHelpManager.getInstance().getTabTitleColors(this));
        }
        // 缓存 Tab 背景
        tabBackground = MainDataHelpManager.getInstance().getTabBackgroundGradient(this);
        if (tabBackground != null) {
            tabGroup.setBackground(tabBackground);
        } else {
            tabGroup.setBackgroundResource(R.color.white);  // 恢复为默认白色
        }
    }

    // 构建并显示蒙层引导
    public void showNodeCovers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12776, new Class[0], Void.TYPE).isSupported)
            return;
        MainPageStructEntity publishTab = MainDataHelpManager.getInstance().getMantleLayerNode();
        if (publishTab != null && publishTab.nodes != null && !ListUtil.isEmpty(publishTab.nodes)) {
            PopupCoverWindow.CoverBuild build = new PopupCoverWindow.CoverBuild();
            for (MainPageStructEntity child : publishTab.nodes) {
                if (child != null && child.displayDesc != null && child.displayDesc.img != null) {
                    DisplayDescEntity displayDesc = child.displayDesc;
                    String dataCode = displayDesc.img;
                    PopupLocationEntity location = displayDesc.location;
                    boolean shouldShow = YmtPluginPrefrences.getInstance().getBool(dataCode, true);
                    if (shouldShow) {
                        View nodeOverlay = View.inflate(this, R.layout.node_overlay, null);
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getRealMetrics(displaymetrics);

                        nodeOverlay.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, displaymetrics.heightPixels));
                        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);

                        if (statusBarHeight <= getResources().getDimensionPixelSize(R.dimen.px_40)) {
                            statusBarHeight = getResources().getDimensionPixelSize(R.dimen.px_40);
                        }
                        nodeOverlay.setPadding(0, statusBarHeight, 0, 0);

                        ImageView topImg = nodeOverlay.findViewById(R.id.node_image_top);
                        ImageView bottomImg = nodeOverlay.findViewById(R.id.node_image_bottom);
                        nodeOverlay.setOnClickListener(MainActivity::dismissCoverAndNext);
                        if (location != null) {
                            if (location.dataCode != null && location.dataCode.equals("bottom")) {
                                topImg.setVisibility(View.GONE);
                                bottomImg.setVisibility(View.VISIBLE);
                                topImg = bottomImg;//统一后面的处理
                            } else {
                                bottomImg.setVisibility(View.GONE);
                                topImg.setVisibility(View.VISIBLE);
                            }
                            ImageLoadManager.loadImage(this, dataCode, topImg);
                            topImg.setOnClickListener(v -> onCoverNodeClick(child, v));
                        }
                        CoverEntity coverEntity = new CoverEntity(nodeOverlay);
                        coverEntity.tag = dataCode;
                        build.setCoverEntity(coverEntity);
                    }
                }
            }
            if (!build.isEmpty()) {
                MainPagePopupManager.getInstance().addCoverPopup(build);
            }
        }
    }

    private static void dismissCoverAndNext(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 12784, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        PopupCoverWindowManager.getInstance().showNextCover();
    }

    private static void onCoverNodeClick(MainPageStructEntity child, View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{child, v}, null, changeQuickRedirect, true, 12783, new Class[]{MainPageStructEntity.class, View.class}, Void.TYPE).isSupported)
            return;
        if (!TextUtils.isEmpty(child.actionTarget)) {
            if (child.actionTarget.startsWith("ymtpage://com.cyrotec.app.mass/main_page")) {
                BaseMainActivity.setIdentityChanged(true);
                PluginWorkHelper.goMain();
                BaseYMTApp.getApp().getCurrentActivity().finish();
                StatServiceUtil.trackEventWithParam("useride_change", "function", "蒙层我要买");
            } else {
                PluginWorkHelper.jump(child.actionTarget);
            }

        }
        PopupCoverWindowManager.getInstance().showNextCover();
    }

    public void refreshMineTab() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12777, new Class[0], Void.TYPE).isSupported)
            return;
        SharedPreferences sp = AppPreferences.getInstance().getUserPreferences();
        String user_id = String.valueOf(UserInfoManager.getInstance().getUid());
        boolean hasShowRedDot = sp.getBoolean(SHOW_RED_DOT_KEY + user_id, false);
        boolean hasPhoneNumber = PhoneNumberManager.getInstance().hasBindPhone();
        boolean hasUpdate = AppUpdateManager.getInstance().hasNewVersion();
        boolean showRedDot = false;
        if (hasUpdate) {
            showRedDot = true;
        } else if (hasPhoneNumber && hasShowRedDot) {
            showRedDot = true;
        }
        setMineRedDot(showRedDot, -1);
        if (myHomeFragment != null) {
            myHomeFragment.refreshSettingsNotify();
        }
    }


    @Override
    public long getWeexVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12778, new Class[0], Long.TYPE);
        if (result.isSupported)
            return (Long) result.result;
        if (currentTab == TAB_SELLER && sellerFragment != null) {
            return sellerFragment.getWeexVersion();
        } else if (currentTab == TAB_PUBLISH && publishFragment != null) {
            return publishFragment.getWeexVersion();
        }
        return 0L;
    }

    //刷新按钮
    private ObjectAnimator refreshAnimator;

    public void startRefreshAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12779, new Class[0], Void.TYPE).isSupported)
            return;

        if (MainDataHelpManager.getInstance().isTabReady() && buyerFragment != null) {
            buyerFragment.rocketClick(2);
            tabIcon.setImageDrawable(MainDataHelpManager.getInstance().getTab1SelectedIcon(BaseYMTApp.getContext()));
            tabIcon.setTag(R.drawable.hp_find);
            tabLabel.setText(MainDataHelpManager.getInstance().getTab1Title());
            return;
        }

        if (refreshAnimator == null || !refreshAnimator.isRunning()) {
            // 设置图标为刷新图标
            if (!MainDataHelpManager.getInstance().isTabReady()) {
                tabIcon.setImageResource(R.drawable.icon_refresh);
            }
            tabLabel.setText("刷新");

            // 创建旋转动画
            refreshAnimator = ObjectAnimator.ofFloat(tabIcon, "rotation", 0f, 360f);
            refreshAnimator.setInterpolator(new LinearInterpolator());
            refreshAnimator.setDuration(800);

            // 启动动画
            refreshAnimator.start();
            refreshAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    showBuyerTabAt(-1, false);
                }
            });
        }
    }

    public void onTabInfoUpdated(Object object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 12780, new Class[]{Object.class}, Void.TYPE).isSupported)
            return;
        Log.verboseDetailed("wxm", "updateTabInfo", "com/cyrotec/app/mass/ymt_main/activity/MainActivity");
        refreshTabContent();
    }


    public void setMineRedDot(boolean show, int number) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0), new Integer(number)}, this, changeQuickRedirect, false, 12781, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported)
            return;
        if (mineRedDot != null) {
            if (show) {
                if (number > 0) {
                    mineRedDot.setVisibility(View.VISIBLE);
                    mineRedDot.init(RedDotStyle.NUMBER);
                    mineRedDot.setOfficialNumber(number);
                } else if (number == 0) {
                    mineRedDot.init(RedDotStyle.UNREAD);
                    if (AppUpdateManager.getInstance().hasNewVersion()) {
                        mineRedDot.setVisibility(View.VISIBLE);
                    } else {
                        mineRedDot.setVisibility(View.GONE);
                    }
                } else if (mineRedDot.getNumber() <= 0) {
                    mineRedDot.init(RedDotStyle.UNREAD);
                    mineRedDot.setVisibility(View.VISIBLE);
                }
            } else {
                mineRedDot.setVisibility(View.GONE);
            }
        }
    }


    public int getDimenId(String dimenName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dimenName}, this, changeQuickRedirect, false, 12782, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported)
            return (Integer) result.result;
        try {
            Field idField = R.dimen.class.getField(dimenName);
            return idField.getInt(dimenName);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/MainActivity");

        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/MainActivity");
        }

        return 0;
    }

    public void handleEvent(Object object) {
    }

    @Override
    public void onIFrameShow(IPlayer player) {
    }

    @Override
    public void onPrepared(IPlayer player) {
    }

    @Override
    public void onStartPlayError(IPlayer player) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 12797, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12796, new Class[0], Void.TYPE).isSupported)
            return;
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Start-up data of the buyer main screen: the user's type and supply type, and the tab bar
     * from the cached CRM configuration (applied on the next resume).
     */
    private void initMainData() {
        getUserTypeCheck();
        getUserSupplyTypeCheck();
        MainDataHelpManager.getInstance().loadTabInfoFromCache();
    }

    /**
     * Brings the login-dependent parts of the tab bar up to date: the mine tab dot and the
     * unread badges.
     */
    void checkLoginStatus() {
        updateMyHomeNumber();
        refreshTabsAndBadge();
    }

    @Override
    public void updateMyHomeRedDot(boolean isShowDot, int total, String infos) {
        setMineRedDot(isShowDot, total);
    }

    /**
     * Buyer popups show only on the home (buyer) tab, and not over the open publish panel.
     */
    public boolean canShowBuyerUserInfoPopUp() {
        return currentTab == TAB_BUYER && (publishPanel == null || publishPanel.getVisibility() != View.VISIBLE);
    }

    /**
     * Opens the home (buyer) tab, as a tap on it does; the placeholder fragment calls this once
     * the main thread is idle.
     */
    public void performClick() {
        showBuyerTabAt(-1, true);
        currentTab = TAB_BUYER;
    }

    private int storyId = -1;

    public void setStoryId(int storyId) {
        this.storyId = storyId;
    }

    /**
     * A Flutter video page of this screen reports its playing state; the floating ad video is
     * closed so that only one video plays.
     */
    public void videoState(Map state) {
        closeAdVideo();
    }

    public void videoPageChanged(Object event) {
        closeAdVideo();
    }

    @Override
    public void closeAdVideo() {
        View adVideoFrame = findViewById(R.id.ad_video_fg);
        if (adVideoFragment != null && adVideoFrame != null && adVideoFrame.getVisibility() == View.VISIBLE) {
            dismissAdVideoIntro();
        }
    }

    private PurchaseRankLeadCustomerPopup rankLeadCustomerPopup;

    /**
     * Shows the purchaser rank popup that PurchaseRankLeadCustomerPopupStrategy posts, laid over
     * the content of this screen.
     */
    public void showFindPurchaseBottomPush(PopupResult result) {
        if (result == null) {
            return;
        }
        if (rankLeadCustomerPopup == null) {
            rankLeadCustomerPopup = new PurchaseRankLeadCustomerPopup(this);
            rankLeadCustomerPopup.setVisibility(View.GONE);
            ((ViewGroup) findViewById(android.R.id.content)).addView(rankLeadCustomerPopup,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        rankLeadCustomerPopup.show(result);
    }

    @Override
    protected void doIdleTask() {
        updateMyHomeNumber();
    }

    @Override
    protected void doRefreshChatNumber() {
        refreshTabsAndBadge();
    }

    @Override
    public void onLoginStatusReceive() {
        checkLoginStatus();
    }

    @Override
    public void showMineProfileReddot(boolean show) {
        updateMineRedDot(show);
    }

    private class NetStateReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 12819, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported)
                return;
            if (buyerFragment != null && MainTypeUtil.isNetworkAvailable(context)) {
                buyerFragment.requestMainData();
            }
        }
    }

    private LogoutReceiver logoutReceiver;

    private class LogoutReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 12818, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported)
                return;
            checkLoginStatus();
        }
    }

    // The names the older main page views (SelectBehaviorView, BusinessUserTypesView) call.
    public void setBehavior(int behavior) {
        UserInfoManager.getInstance().setBehaviorType(behavior);
    }

    public void openClient() {
        onNewIntent(createIntentWithTabs(this, 1, 0));
    }

    // The older buyer main page's add-tab button asks for the add-concern panel. This main screen
    // has no such panel (SellerMainActivity keeps only hideMainpageAddConcern), so nothing opens.
    public void showMainpageAddConcern() {
    }

}
