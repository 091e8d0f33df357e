/*
 * Hosts the seller's bottom-tab main screen. Tab clicks, intent extras and saved state all resolve
 * to a tab code in currentTab, and selectCurrentTab or the show/open methods then put the matching
 * fragment into content_frame. Each show method first calls hideFragment, which resets the tab bar
 * and hides the fragment that currentTab still names, so currentTab is assigned only after hiding.
 * Fragments are created on first use and added under a fixed tag; after that they are shown or
 * hidden with commitAllowingStateLoss, unless the manager no longer holds them. Red dots, bubbles
 * and tab labels are driven by network callbacks, UnreadMessageManager listeners, @Receive event
 * handlers and counters kept per customer id in a multi-process MMKV store.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.idlefish.flutterboost.FlutterBoost;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.lib.update.manager.AppUpdateManager;
import com.cyrotec.app.location.LocationProvider;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.mass.api.UserInfoApi;
import com.cyrotec.app.mass.flutter.FlutterPageFragment;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserIdeManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.weex.fragment.WeexFragment;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.mass.ymt_main.apiEntity.CommunityRedInfoEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.FindPurchaseBubbleEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.MaskListEntity;
import com.cyrotec.app.mass.ymt_main.fragment.AdVideoFragment;
import com.cyrotec.app.mass.ymt_main.fragment.FlutterSellerMainPageFragment;
import com.cyrotec.app.mass.ymt_main.fragment.SellerCommunityMomentsFragment;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.mass.ymt_main.manager.MainDataHelpManager;
import com.cyrotec.app.mass.ymt_main.manager.SellerMainDataHelpManager;
import com.cyrotec.app.mass.ymt_main.manager.UserIdeViewManager;
import com.cyrotec.app.mass.ymt_main.presenter.NewMainPagePresenterV3;
import com.cyrotec.app.mass.ymt_main.util.StatusBarUtil;
import com.cyrotec.app.mass.ymt_main.util.StatusbarColorUtils;
import com.cyrotec.app.mass.ymt_main.view.FindPurchasePushBubble;
import com.cyrotec.app.mass.ymt_main.view.FollowCommentInputView;
import com.cyrotec.app.mass.ymt_main.view.MainPagePublish;
import com.cyrotec.app.mass.ymt_main.view.SmallAmountBubble;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.badge.BadgeNumberManager;
import com.cyrotec.app.plugin.common.entity.AdMateriel;
import com.cyrotec.app.plugin.common.entity.CoverEntity;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MaterialPic;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.PopupResult;
import com.cyrotec.app.plugin.common.entity.YaTrackEntity;
import com.cyrotec.app.plugin.common.fragment.BaseWeexFragment;
import com.cyrotec.app.plugin.common.manager.AdvertDataManager;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.FeedbackViewManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.ui.indicator.RedDot;
import com.cyrotec.app.plugin.common.ui.indicator.RedDotStyle;
import com.cyrotec.app.plugin.common.ui.popup.PopupCoverWindow;
import com.cyrotec.app.plugin.common.ui.popup.PopupCoverWindowManager;
import com.cyrotec.app.plugin.common.util.KrakenPageRouter;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.mass.ymt_main.util.OneKeyLoginUtils;
import com.cyrotec.app.plugin.common.util.PhoneUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.widgetProvider.BuyerAppWidgetProvider;
import com.cyrotec.app.plugin.common.widgetProvider.SellerAppWidgetProvider;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.main.fragment.MessageDialogsV2Fragment;
import com.cyrotec.app.sdk.media.video.IPlayer;
import com.cyrotec.app.sdk.media.video.SingleVideoPlayer;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.OSUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Route names after the first are built by appending a colon and a tab constant, giving strings
 * such as "tab_seller_home:3" and "customer_management_main:80". Changing a TAB_ value therefore
 * also changes these route strings.
 */
@NBSInstrumented
@PageID("page_seller_main")
@PageInfo(business = "jishi", owner = "王小明", pageName = "首页-商家首页", pageSubtitle = "")
@Router(path = {"seller_main_page", "tab_seller_home:" + SellerMainActivity.TAB_MY_HOME, "customer_source_page:" + SellerMainActivity.TAB_FIND_PURCHASE,
        "tab_seller_chat:" + SellerMainActivity.TAB_MESSAGE, "customer_management_main:" + SellerMainActivity.TAB_CUSTOMER_MANAGE})
public class SellerMainActivity extends BaseMainActivity implements View.OnClickListener {

    // Tab codes stored in currentTab; they are distinct codes, not positions. selectCurrentTab and
    // hideFragment treat TAB_DEFAULT (0) like TAB_SELLER_HOME, and onNewIntent rewrites an
    // incoming 0 to TAB_SELLER_HOME, so a routed 0 still lands on the home fragment.
    public static final int TAB_DEFAULT = 0;
    // Boolean intent extra. When it is true and a phone number is bound, onCreate and onNewIntent
    // request a publish URL and jump to the targetUrl it returns.
    private static final String NEW_SELLER_PROCESS_KEY = "new_seller_process";
    // Back-stack entry name that hideMainpageAddConcern pops inclusively after every back press;
    // FragmentManager ignores the pop when no entry has this name.
    private static final String BACK_STACK_NAME = "back_stack_name";
    public static final int TAB_SELLER_HOME = 10;
    public static final int TAB_MESSAGE = 20;
    public static final int TAB_FIND_PURCHASE = 1;
    public static final int TAB_MY_HOME = 3;
    public static final int TAB_COMMUNITY = 60;
    public static final int TAB_CUSTOMER_MANAGE = 80;
    // Must stay equal to the @Receive tag on onEvent, which refreshes all red dots when this event
    // is posted.
    public static final String ACTION_REFRESH_RED = "com.cyrotec.app.mass.ymt_main_REFRESH_RED";
    // Legacy string extras read by onNewIntent. When they parse to a value of 0 or more, they
    // override the integer tabOneId and tabTwoId extras.
    private static final String TAB1_EXTRA_KEY = "tab1";
    private static final String TAB2_EXTRA_KEY = "tab2";
    private static final String DEFAULT_TAB_KEY = "default_tab";
    private final static String FLUTTER_SELLER_MAIN_PAGE_NAME = "flutter_seller_main_page";
    // Both prefixes are followed by the customer id, so each account has its own first-show
    // timestamp in milliseconds and its own count of bubble click-throughs in mmkvStore.
    private static final String FIND_PURCHASE_FIRST_SHOW_PREFIX = "find_purchase_bubble_first_show_";
    private static final String FIND_PURCHASE_SHOW_COUNT_PREFIX = "find_purchase_bubble_show_count_";
    private static final String PURCHASE_RECOMMEND_LIST_KEY = "purchase_recommend_list";
    private static final String SHOW_FIND_PURCHASE_PUSH_TAG = "show_find_purchase_push";
    // Cached customer-management A/B schema. It is read with a default of -1, which marks that no
    // value has been cached yet.
    private static final String CUSTOMER_MANAGE_AB_KEY = "customer_manage_ab_schema";
    // These three keys hold the unread counts recorded when the home red dot was last shown.
    // updateRedDots compares fresh counts against them, and clearUnreadCounts sets them to zero.
    private static final String SELLER_UNREAD_KEY = "seller_seller_unread";
    private static final String CONSULTOR_COUNT_UNREAD_KEY = "seller_consultorCountNum_unread";
    private static final String CONSULTOR_LOSS_UNREAD_KEY = "seller_consultorLossCountNum_unread";
    // Extra carrying a sub-tab index as a string. It is parsed with Integer.parseInt; a parse
    // failure is only logged and leaves chooseTabIndex unchanged.
    private static final String CHOOSE_TAB_KEY = "choose_tab";

    View publishPanelView;
    private LinearLayout publishContainer;
    private TextView publishTitleView;
    // Current tab code. hideFragment reads it to pick the fragment to hide, so every show/open
    // method calls hideFragment before assigning the new value.
    int currentTab;
    private RedDot homeRedDot;//首页tabRedDot
    RedDot communityRedDot;
    private RedDot findPurchaseRedDot;
    private RedDot customerManageRedDot;
    // Time of the back press that showed the exit toast; onBackPressed compares against it to
    // detect a second press.
    private long lastBackPressTime;
    private SellerMainActivity.LogoutReceiver logoutReceiver;
    private ImageView adImageView;
    private AdvertFrameLayout publishAdView;
    private TextView findPurchaseBubbleText;
    private String recommendRecData;
    private FindPurchasePushBubble findPurchasePushBubble;
    private LinearLayout myHomeNumberContainer;
    private TextView myHomeNumberText;
    RadioGroup tabRadioGroup;
    private View smallAmountBubbleView; // 小额营销气泡
    private ViewStub bubbleViewStub;
    public TextView homeTabButton; // 首页
    public TextView chatTabButton; // 消息Tab
    private RedDot chatRedDot;
    public TextView findPurchaseTabButton; //找采购 Tab
    public TextView myTabButton; //我的
    private SmallAmountBubble smallAmountBubble;
    // findPurchaseType comes from the server enterprise field. A value of 1 selects the enterprise
    // weex page, 2 makes the tab open a separate page through openSuperFactory, and any other
    // value keeps the default page. findPurchaseText replaces the tab label only for types 1 and
    // 2.
    private String findPurchaseText;
    private int findPurchaseType;
    // Set by the ViewStub inflate listener. onSmartPopupShow inflates the stub only while this is
    // false, because a ViewStub can be inflated only once.
    private boolean stubInflated;
    public TextView communityTabButton; //社区
    public TextView customerManageTabButton; //客户管理
    private RedDot myHomeRedDot;
    View publishMaskView;
    public ImageView publishTabIcon;
    private View tabBarBackgroundView;
    // Source tag for the find-purchase weex page. onNewIntent sets it from the stag extra, and it
    // is applied to new weexFragment instances and to the existing one.
    @Nullable
    private String stagName;
    // Non-null from the start of rotateTabMain until its end listener clears it; while it is
    // running, further refresh taps return early.
    private ValueAnimator tabRotateAnimator;//Tab旋转动画
    // True after the Flutter home page reports notifySellerViewCeiling. While it is true, home is
    // current and the tab bar has no gradient, refreshTabs shows the refresh icon and label on the
    // home tab.
    private boolean isSellerViewCeiling;
    int lastCheckedTab;
    // Last main-tabs string applied from ClientConfigManager, so updateFooterTab relabels only
    // when that configuration changes.
    @Nullable
    private String lastMainTabs;
    FollowCommentInputView commentInputView;
    // Latest checked id reported by the radio group listener, which writes it only when the id
    // differs.
    int checkedId;
    private FragmentManager fragmentManager;
    private AdVideoFragment adVideoFragment;
    @Nullable
    private WeexFragment weexFragment;
    @Nullable
    private BaseWeexFragment clientManagementFragment;
    @Nullable
    MessageDialogsV2Fragment messageDialogsFragment;
    private BaseWeexFragment baseWeexFragment;
    private FlutterPageFragment flutterCommunityFragment;
    private FlutterSellerMainPageFragment flutterSellerMainFragment;
    private FlutterPageFragment mineWebFragment;

    // Tags under which the tab fragments are added to content_frame. The seller home tag is also
    // looked up with findFragmentByTag to recover the instance the manager actually holds.
    private final String flutterSellerPageFragmentName = "FlutterSellerMainPageFragment";
    private final String sellerPageFragmentName = "SellerMainPageFragment";
    private final String clientPageFragmentName = "ClientPageFragment";
    private final String clientManagementFragmentName = "ClientManagementPageFragment";
    private final String sellerCommunityFragmentName = "SellerCommunityPageFragment";
    private final String messageTabFragmentName = "MessageTabFragment";
    private final String myHomeFragmentName = "MyHomePageFragment";
    // Multi-process MMKV instance shared by the bubble counters, the A/B schema cache and the
    // unread baselines, so these values survive restarts and can be read by other processes.
    private MMKV mmkvStore = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null);
    // Sub-tab index parsed from CHOOSE_TAB_KEY; onNewIntent posts it to the customer source weex
    // page as choose_index.
    private int chooseTabIndex = 0;

    /**
     * 更新客户管理tab文案
     *
     * @param schema
     */
    private void updateMyClientTab(int schema) {
        // Only schema 0 relabels the tab; any other value, including -1 for no cache, leaves the
        // label from the layout.
        if (customerManageTabButton != null && schema == 0) {
            customerManageTabButton.setText("我的客户");
        }
    }

    // Click path into the home tab. It passes true so hideFragment also clears the outgoing
    // fragment's visible hint, whereas selectCurrentTab passes false.
    private void showSellerHomeTab(int choose_index) {
        showSellerHomeFragment(choose_index, true);
    }

    public void showCustomerManageTab(int choose_index) {
        showCustomerManagementFragment(choose_index, true);
    }

    public void showCommunityTab(int choose_index) {
        showCommunityFragment(-1, true);
    }

    // The radio button is unchecked because type 2 shows no fragment in this activity; after a
    // click event is tracked, the route is opened instead.
    public void openSuperFactory() {
        ((RadioButton) findPurchaseTabButton).setChecked(false);
        StatServiceUtil.trackEvent("seller_tab", "function", "xiaotian_click");
        PluginWorkHelper.jump(" ymtpage://com.cyrotec.app.mass/flutter?url=kraken&httpUrl=https%3A%2F%2Fmisc.seller.example%2Fapp%2Fsuper_factory.kbc1");
    }

    public void showFindPurchaseTab(int choose_index) {
        showFindPurchaseWeexFragment(-1, true);
    }

    // Shows the Flutter seller home page, creating it on first use with the optional gif_ide
    // parameter. The params are only used when a new instance is built; an existing instance is
    // just shown.
    private void showSellerHomeFragment(int choose_index, Boolean isHideFragment) {
        hideFragment(isHideFragment);
        FeedbackViewManager.getInstance().close();
        Map<String, Object> params = new HashMap<>();
        String ideDynamicPath = UserIdeViewManager.getInstance().getSellerDynamicPath();
        // The path is added only when it is non-empty, so otherwise the Flutter page receives no
        // gif_ide key.
        if (ideDynamicPath != null && !TextUtils.isEmpty(ideDynamicPath)) {
            params.put("gif_ide", ideDynamicPath);
        }
        if (flutterSellerMainFragment == null) {
            flutterSellerMainFragment = FlutterSellerMainPageFragment.getInstance(FLUTTER_SELLER_MAIN_PAGE_NAME, params);
            fragmentManager.beginTransaction().add(R.id.content_frame,
                    flutterSellerMainFragment, flutterSellerPageFragmentName).commitAllowingStateLoss();
        } else {
            // The field may point to an instance the manager no longer holds under the tag; in
            // that case the manager's own instance, possibly null, replaces it.
            if (fragmentManager.findFragmentByTag(flutterSellerPageFragmentName) != flutterSellerMainFragment) {
                flutterSellerMainFragment = (FlutterSellerMainPageFragment) fragmentManager.findFragmentByTag(flutterSellerPageFragmentName);
            }
            if (flutterSellerMainFragment != null) {
                // A fragment missing from the manager's list cannot be shown, so a fresh instance
                // is added under the same tag and a warning trace records the event.
                if (fragmentManager.getFragments().indexOf(flutterSellerMainFragment) == -1) {
                    flutterSellerMainFragment = FlutterSellerMainPageFragment.getInstance(FLUTTER_SELLER_MAIN_PAGE_NAME, params);
                    fragmentManager.beginTransaction().add(R.id.content_frame,
                            flutterSellerMainFragment, flutterSellerPageFragmentName).commitAllowingStateLoss();
                    Trace.warnTrace("flutterSellerMainFragment is not exist",
                            "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity");
                } else {
                    fragmentManager.beginTransaction().show(flutterSellerMainFragment).commitAllowingStateLoss();
                }
            }
        }
        if (flutterSellerMainFragment != null) {
            // The hint is set right after the transaction is queued; commitAllowingStateLoss runs
            // the transaction itself later on the main thread.
            flutterSellerMainFragment.setUserVisibleHint(true);
        }
        // Assigned only after hideFragment, which needed the previous value to hide the outgoing
        // fragment.
        currentTab = TAB_SELLER_HOME;// 存储当前 Tab 的状态
        if (tabRadioGroup != null) {
            // check() fires the OnCheckedChangeListener set in onCreate, which records checkedId;
            // it does not route through onClick.
            tabRadioGroup.check(R.id.seller_tab1);
        }
        // The home red dot is cleared on entering home, and updateRedDots only shows it while
        // currentTab is not TAB_SELLER_HOME.
        homeRedDot.setVisibility(View.GONE);
        setBoldStyle(R.id.seller_tab1);
    }

    // Shows the find-purchase weex page, whose page name depends on findPurchaseType: 1 selects
    // the enterprise page and any other value the default page. When the type changes,
    // fetchFindPurchaseBubble removes the fragment so this method builds it again with the new
    // name.
    public void showFindPurchaseWeexFragment(int choose_index, Boolean shouldHideFragment) {
        hideFragment(shouldHideFragment);
        String pageName = "publish_find_purchase";
        if (findPurchaseType == 1) {
            pageName = "publish_find_purchase_enterprise";
        }
        if (weexFragment == null) {
            try {
                weexFragment = new WeexFragment();
                Bundle frag_args = new Bundle();
                frag_args.putString("page_name", pageName);
                weexFragment.setArguments(frag_args);
                // stagName is applied here only when the fragment is created; onNewIntent applies
                // a later value to an existing fragment.
                if (stagName != null) {
                    weexFragment.setStag(stagName);
                }

                fragmentManager.beginTransaction().add(R.id.content_frame,
                        weexFragment, clientPageFragmentName).commitAllowingStateLoss();
                weexFragment.setUserVisibleHint(true);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity");
                e.printStackTrace();
            }
        } else {
            // When the fragment is reused, its arguments are replaced so it carries the current
            // page name.
            Bundle frag_args = new Bundle();
            frag_args.putString("page_name", pageName);
            weexFragment.setArguments(frag_args);

            fragmentManager.beginTransaction().show(weexFragment).commitAllowingStateLoss();
            weexFragment.setUserVisibleHint(true);
        }

        // Clears the splash video ad fragment's visible hint, if that fragment exists.
        if (adVideoFragment != null) {
            adVideoFragment.setUserVisibleHint(false);
        }
        currentTab = TAB_FIND_PURCHASE;// 存储当前 Tab 的状态
        if (tabRadioGroup != null) {
            tabRadioGroup.check(R.id.seller_tab2);
        }
        updateRedDots();//更新全部红点 数据
        setBoldStyle(R.id.seller_tab2);
    }

    // Shows the customer management weex page with the fixed page name customer_management_main,
    // using the same create-once-then-show pattern as the find-purchase tab.
    public void showCustomerManagementFragment(int choose_index, Boolean isHideFragment) {
        hideFragment(isHideFragment);
        if (clientManagementFragment == null) {
            try {
                clientManagementFragment = new WeexFragment();
                Bundle frag_args = new Bundle();
                frag_args.putString("page_name", "customer_management_main");
                clientManagementFragment.setArguments(frag_args);
                fragmentManager.beginTransaction().add(R.id.content_frame,
                        clientManagementFragment, clientManagementFragmentName).commitAllowingStateLoss();
                clientManagementFragment.setUserVisibleHint(true);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity");
                e.printStackTrace();
            }
        } else {
            Bundle frag_args = new Bundle();
            frag_args.putString("page_name", "customer_management_main");
            clientManagementFragment.setArguments(frag_args);
            fragmentManager.beginTransaction().show(clientManagementFragment).commitAllowingStateLoss();
            clientManagementFragment.setUserVisibleHint(true);
        }
        currentTab = TAB_CUSTOMER_MANAGE; // 存储当前 Tab 的状态
        if (tabRadioGroup != null) {
            tabRadioGroup.check(R.id.seller_tab3);
        }
        updateRedDots();
        setBoldStyle(R.id.seller_tab3);
    }

    // Shows the Flutter community page; choose_index is not read. The community red dot is hidden
    // on entry, and fetchCommunityRedDot keeps it hidden while this tab is current.
    private void showCommunityFragment(int choose_index, Boolean isHideFragment) {
        hideFragment(isHideFragment);
        FeedbackViewManager.getInstance().close();
        if (flutterCommunityFragment == null) {
            flutterCommunityFragment = FlutterPageFragment.getInstance("seller_community");
            fragmentManager.beginTransaction().add(R.id.content_frame,
                    flutterCommunityFragment, sellerCommunityFragmentName).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().show(flutterCommunityFragment).commitAllowingStateLoss();
        }
        currentTab = TAB_COMMUNITY;// 存储当前 Tab 的状态
        if (tabRadioGroup != null) {
            tabRadioGroup.check(R.id.community_tab);
        }

        //隐藏广告视频
        if (adVideoFragment != null) {
            adVideoFragment.setUserVisibleHint(false);
        }
        communityRedDot.setVisibility(View.GONE);
        updateRedDots();
    }

    // Starts a single location request only when fine-location permission is granted and the
    // stored latitude and longitude are both 0.0. The result goes to the static saveLocation, so
    // the callback holds no reference to this activity. Any exception is logged and swallowed.
    private void requestLocation() {
        try {
            if (!PhoneUtil.getInstance().hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                return;
            }
            //已有位置时不再定位
            if (BaseYMTApp.getInstance().getUserInfoProvider().getLatitude() != 0.0d || BaseYMTApp.getInstance().getUserInfoProvider().getLongitude() != 0.0d) {
                return;
            }
            new LocationProvider().startLocationOnce(BaseYMTApp.getAppContext(), SellerMainActivity::saveLocation);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity");
            e.printStackTrace();
        }
    }

    /**
     * 设置随机Icon
     *
     * @param myHomeTab
     */
    private void setRandomIcon(TextView myHomeTab) {
        // Picks one of ten drawables at random. nextInt(10) returns 0 to 9, which matches the
        // array length, so the array and the bound must change together.
        if (myHomeTab != null) {
            int[] resIds = new int[]{R.drawable.secondhomepage_tab_daiding1,
                    R.drawable.secondhomepage_tab_dajiao1, R.drawable.secondhomepage_tab_haixiao1,
                    R.drawable.secondhomepage_tab_huoyei1, R.drawable.secondhomepage_tab_laoyingtao1,
                    R.drawable.secondhomepage_tab_liqi1, R.drawable.secondhomepage_tab_lizi1,
                    R.drawable.secondhomepage_tab_shigao1, R.drawable.secondhomepage_tab_varner1,
                    R.drawable.secondhomepage_tab_daiding};
            Random random = new Random();
            int i = random.nextInt(10);
            int resId = resIds[i];
            setTextDrawable(myHomeTab, resId);
        }
    }

    // The count is read now but applied 500 ms later on the main handler, so a change made in
    // between is shown only at the next call.
    private void updateBadgeNumber() {
        final int number = UnreadMessageManager.getInstance().getAllUnread();
        BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setBadgeCount(number);
            }
        }, 500);
    }

    // Applies the cached schema at once so the label does not wait for the network, then fetches
    // the current schema on the main thread. The cached value is passed along so
    // handleCustomerManageAb can tell a first fetch from a change. Fetch errors go to ignoreError.
    private void fetchCustomerManageAb() {
        int schema = mmkvStore.getInt(CUSTOMER_MANAGE_AB_KEY, -1);
        updateMyClientTab(schema);
        RxAPI.fetch(new UserInfoApi.MainNativeChatABRequest("seller_my_client"), BaseYMTApp.getInstance().getCurrentPage())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((UserInfoApi.MainNativeChatABResponse response) -> handleCustomerManageAb(schema, response), SellerMainActivity::ignoreError);
    }

    // Hides the customer management dot when no phone number is bound. Otherwise the server count
    // decides: a count above 0 shows the dot in NUMBER style, and zero or a missing result hides
    // it. A null or error response leaves the dot as it is.
    private void fetchCustomerManageBubble(boolean manual) {
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            hideCustomerManageRedDot();
            return;
        }
        api.fetch(new com.cyrotec.app.mass.ymt_main.api.UserInfoApi.CustomerManageBubbleRequest(),
                new APICallback<com.cyrotec.app.mass.ymt_main.api.UserInfoApi.CustomerManageBubbleResponse>() {
            @Override
            public void completedResponse(IAPIRequest iRequest,
                    com.cyrotec.app.mass.ymt_main.api.UserInfoApi.CustomerManageBubbleResponse response) {
                if (response == null || response.isStatusError()) {
                    return;
                }
                if (response.result != null) {
                    if (response.result.count > 0 && customerManageRedDot != null) {
                        ShowServiceUtil.trackShow("customer_manager_tab", "客户管理红数字");
                        customerManageRedDot.init(RedDotStyle.NUMBER);
                        customerManageRedDot.setOfficialNumber(response.result.count);
                        customerManageRedDot.setVisibility(View.VISIBLE);
                    } else {
                        hideCustomerManageRedDot();
                    }
                } else {
                    hideCustomerManageRedDot();
                }
            }
        });
    }

    // Fetches the find-purchase tab state when a phone number is bound. The response may change
    // findPurchaseType, the tab label and icon, and one indicator chosen by bubble_map.type. For
    // redIcon it feeds a number into UnreadMessageManager; for text it runs the show-rule check
    // for the text bubble. manual is forwarded as fromLogin.
    private void fetchFindPurchaseBubble(boolean manual) {
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            return;
        }
        api.fetch(new com.cyrotec.app.mass.ymt_main.api.UserInfoApi.FindPurchaseBubbleRequest(),
                new APICallback<com.cyrotec.app.mass.ymt_main.api.UserInfoApi.FindPurchaseBubbleResponse>() {
            @Override
            public void completedResponse(IAPIRequest iRequest,
                    com.cyrotec.app.mass.ymt_main.api.UserInfoApi.FindPurchaseBubbleResponse response) {
                if (response == null || response.isStatusError()) {
                    return;
                }
                int type = findPurchaseType;
                if (response.data != null) {
                    // When the server type differs from the current one, the existing weex
                    // fragment is removed and the field nulled, so the next show builds the page
                    // for the new type.
                    if (response.data.enterprise != type) {
                        findPurchaseType = response.data.enterprise;
                        if (weexFragment != null) { //切换weex
                            fragmentManager.beginTransaction().remove(weexFragment).commitAllowingStateLoss();
                            weexFragment = null;
                        }
                    }
                }
                // An empty label makes updateFindPurchaseText fall back to the default tab text.
                findPurchaseText = response.data != null && !TextUtils.isEmpty(response.data.text) ? response.data.text : "";
                updateFindPurchaseTab();
                if (response.data != null && response.data.bubble_map != null && !TextUtils.isEmpty(response.data.bubble_map.type)) {
                    switch (response.data.bubble_map.type) {
                        case "redIcon":
                            if (findPurchaseRedDot != null && !TextUtils.isEmpty(response.data.bubble_map.desc)) {
                                ShowServiceUtil.trackShow("find_purchase_tab", "找采购红数字");
                                try {
                                    // A plus sign is stripped before parsing and counted as one
                                    // extra, so "99+" becomes 100 and "5" stays 5. Non-numeric
                                    // text throws, and the exception is only logged.
                                    int num = Integer.parseInt(response.data.bubble_map.desc.replace("+", ""));
                                    UnreadMessageManager.getInstance().setFindProcurementCount(response.data.bubble_map.desc.contains("+") ? num + 1 : num);
                                } catch (Exception e) {
                                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity$11");
                                }
                            }
                            if (!TextUtils.isEmpty(response.data.rec_data)) {
                                recommendRecData = response.data.rec_data;//临时存储数据，供点击后存储即可
                            }
                            break;
                        case "text":

                            //判断气泡展示逻辑
                            if (response.data.show_rule != null) {
                                // The rule's period is in seconds, and frequency is the maximum
                                // number of click-throughs allowed within that period.
                                boolean shouldShow = shouldShowFindPurchaseBubble(UserInfoManager.getInstance().getCustomerId(),
                                        response.data.show_rule.period, response.data.show_rule.frequency);
                                handleFindPurchaseBubble(response.data, shouldShow, manual);
                            }
                            break;
                    }
                }
            }
        });
    }


    // Tracks the publish click, then opens the native chat route with the fixed assistant peer and
    // service_source=main given in the route string.
    private void openPublishChat() {
        StatServiceUtil.trackEvent("seller_publish_tab", "function", "publish");
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/native_chat?peer_uid=554582630577183&peer_type=0&peer_name=禾苗集助手&service_source=main");
    }

    // Shows the community dot only when the server flag moments_red_dot is 1 and the user is not
    // already on the community tab; any other successful answer hides it. onIdleRefresh triggers
    // this after each resume.
    private void fetchCommunityRedDot() {
        api.fetch(new com.cyrotec.app.mass.ymt_main.api.UserInfoApi.SellerCommunityRedRequest(),
                new APICallback<com.cyrotec.app.mass.ymt_main.api.UserInfoApi.SellerCommunityRedResponse>() {
            @Override
            public void completedResponse(IAPIRequest iRequest,
                    com.cyrotec.app.mass.ymt_main.api.UserInfoApi.SellerCommunityRedResponse response) {
                if (response == null || response.isStatusError()) {
                    return;
                }
                CommunityRedInfoEntity data = response.data;
                if (data != null && data.moments_red_dot == 1 && currentTab != TAB_COMMUNITY) {
                    communityRedDot.setVisibility(View.VISIBLE);
                } else {
                    communityRedDot.setVisibility(View.GONE);
                }
            }
        });
    }

    // Tells the server that the customer management prompt was seen. The dot is hidden only after
    // a successful response, so a failed call leaves it visible.
    private void cleanCustomerManageBubble() {
        api.fetch(new com.cyrotec.app.mass.ymt_main.api.UserInfoApi.CustomerManageCleanRequest(), new APICallback<YmtResponse>() {
            @Override
            public void completedResponse(IAPIRequest iRequest, YmtResponse response) {
                if (response == null || response.isStatusError()) {
                    return;
                }
                hideCustomerManageRedDot();
            }
        });
    }

    // commit() writes synchronously on the calling thread, unlike apply().
    private void saveRecommendList(String recommendList) {
        AppPreferences.getInstance().getBasePrefs().edit().putString(PURCHASE_RECOMMEND_LIST_KEY, recommendList).commit();
    }

    private void hideCustomerManageRedDot() {
        if (customerManageRedDot != null && customerManageRedDot.getVisibility() == View.VISIBLE) {
            customerManageRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * 清空找采购的角标和气泡
     */
    private void clearFindPurchaseBubbles() {
        // Runs when the user enters the find-purchase tab. A visible UNREAD-style dot is hidden,
        // and unless the stored value already equals the customer id, the id followed by a dash is
        // recorded in AppPreferences; a NUMBER-style dot is left for the count reset done by
        // onClick. A visible text bubble is hidden and the per-user show count incremented;
        // shouldShowFindPurchaseBubble compares this count with its maximum.
        if (findPurchaseRedDot != null && findPurchaseRedDot.getVisibility() == View.VISIBLE) {
            if (findPurchaseRedDot.getStyle() != null && RedDotStyle.UNREAD.equals(findPurchaseRedDot.getStyle())) {
                if (!("" + UserInfoManager.getInstance().getCustomerId()).equals(AppPreferences.getInstance().getSellerPurchaseTabForUser())) {
                    AppPreferences.getInstance().addShowSellerPurchaseTab(UserInfoManager.getInstance().getCustomerId() + "-");
                }
                findPurchaseRedDot.setVisibility(View.GONE);
            }
            // recommendRecData, kept from the last redIcon response, is saved only when the dot
            // was visible.
            if (!TextUtils.isEmpty(recommendRecData)) {
                saveRecommendList(recommendRecData);
            }
        }

        if (findPurchaseBubbleText != null && findPurchaseBubbleText.getVisibility() == View.VISIBLE) {
            findPurchaseBubbleText.setVisibility(View.GONE);
            // 点击进入找采购页面，展示次数加1
            int currentCount = mmkvStore.getInt(FIND_PURCHASE_SHOW_COUNT_PREFIX + UserInfoManager.getInstance().getCustomerId(), 0);
            mmkvStore.putInt(FIND_PURCHASE_SHOW_COUNT_PREFIX + UserInfoManager.getInstance().getCustomerId(), currentCount + 1);
            StatServiceUtil.trackEvent("find_purchase_tab", "function", (!TextUtils.isEmpty(findPurchaseBubbleText.getText()) ? findPurchaseBubbleText.getText().toString() : "找采购气泡"));
        }
    }


    // Recomputes the tab icons from SellerMainDataHelpManager. The home tab shows the refresh icon
    // and label only when the tab bar has no gradient, the Flutter page reported the ceiling and
    // home is current; otherwise the normal icon and label return. The find-purchase icon is
    // replaced only once that manager's cache is complete.
    private void refreshTabs() {
        setTabIcon(homeTabButton, SellerMainDataHelpManager.getInstance().getTab1Drawable(this, !MainDataHelpManager.getInstance().hasTabGradient()
                && isSellerViewCeiling && (currentTab == TAB_SELLER_HOME)));
        homeTabButton.setText(!MainDataHelpManager.getInstance().hasTabGradient()
                && isSellerViewCeiling && (currentTab == TAB_SELLER_HOME) ? "刷新" : "首页");
        if (SellerMainDataHelpManager.getInstance().isCacheComplete()) {
            setTabIcon(findPurchaseTabButton, SellerMainDataHelpManager.getInstance().getTab2Drawable(this));
        }
        setTabIcon(customerManageTabButton, SellerMainDataHelpManager.getInstance().getTab3Drawable(this));
        setTabIcon(chatTabButton, SellerMainDataHelpManager.getInstance().getTab4Drawable(this));
        setTabIcon(myTabButton, SellerMainDataHelpManager.getInstance().getTab5Drawable(this));
        //设置导航栏背景
        tabBarBackgroundView.setBackground(SellerMainDataHelpManager.getInstance().getBackgroundDrawable(this));
    }


    /**
     * @param view TextView
     * @param id   资源Id
     */
    private void setTextDrawable(TextView view, int id) {
        // setCompoundDrawables draws with the drawable's own bounds, so they are set first to its
        // minimum size; a drawable without bounds would not be drawn.
        if (getResources() != null) {
            Drawable drawable = getResources().getDrawable(id);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                view.setCompoundDrawables(null, drawable, null, null);
            }
        }
    }

    /**
     * 显示找采购气泡
     *
     * @param findPurchaseBubble
     */
    private void showFindPurchaseBubble(FindPurchaseBubbleEntity findPurchaseBubble) {

        // Needs a non-empty desc and the bubble view. The optional icon is loaded asynchronously
        // into the left compound slot, and an empty icon URL clears any earlier icon.
        if (findPurchaseBubble != null && findPurchaseBubble.bubble_map != null &&
                !TextUtils.isEmpty(findPurchaseBubble.bubble_map.desc) && findPurchaseBubbleText != null) {
            ShowServiceUtil.trackShow("find_purchase_tab", "找采购红气泡");
            findPurchaseBubbleText.setVisibility(View.VISIBLE);
            findPurchaseBubbleText.setText(findPurchaseBubble.bubble_map.desc);
            if (!TextUtils.isEmpty(findPurchaseBubble.bubble_map.icon)) {
                ImageLoadManager.loadDrawable(this, findPurchaseBubble.bubble_map.icon, this::setFindPurchaseIcon);
            } else {
                findPurchaseBubbleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }


    /**
     * 设置图标
     *
     * @param tab:      Tab 按钮
     * @param drawable: 图标
     */
    private void setTabIcon(TextView tab, Drawable drawable) {

        // Scales the icon to the px_48 height while keeping its aspect ratio: an intrinsic 60×40
        // image with a 48-pixel size gets bounds 72×48. A null drawable leaves the current icon in
        // place.
        if (getResources() != null && drawable != null) {
            int size = getResources().getDimensionPixelSize(R.dimen.px_48);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * size / drawable.getIntrinsicHeight(), size);
            tab.setCompoundDrawables(null, drawable, null, null);
        }

    }

    // Refreshes label and icon for the current findPurchaseType. Types 1 and 0 use the shared text
    // colour selector read from XML; type 2 uses a fixed dark grey and tracks a show event. If
    // reading the selector throws, the exception is logged and the icon is left unchanged.
    @SuppressLint("ResourceType")
    private void updateFindPurchaseTab() {
        updateFindPurchaseText();
        XmlResourceParser xmlResourceParser = getResources().getXml(R.color.selector_bottom_nav_text_color);
        try {
            ColorStateList createFromXml = ColorStateList.createFromXml(getResources(), xmlResourceParser);
            //设置AB图标
            if (findPurchaseType == 1) {
                setTabIcon(findPurchaseTabButton, SellerMainDataHelpManager.getInstance().getTab2DrawableVariant1(this));
                findPurchaseTabButton.setTextColor(createFromXml);
            } else if (findPurchaseType == 2) {
                StatServiceUtil.trackEvent("seller_tab", "function", "xiaotian_show");
                setTabIcon(findPurchaseTabButton, SellerMainDataHelpManager.getInstance().getTab2DrawableVariant2(this));
                findPurchaseTabButton.setTextColor(Color.parseColor("#333333"));
            } else {
                setTabIcon(findPurchaseTabButton, SellerMainDataHelpManager.getInstance().getTab2Drawable(this));
                findPurchaseTabButton.setTextColor(createFromXml);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity");
        }
    }

    // The server label is used only for types 1 and 2, and only when it is non-empty; every other
    // case shows the default find-purchase label.
    private void updateFindPurchaseText() {
        if (findPurchaseTabButton != null) {
            //设置AB气泡
            if ((findPurchaseType == 1 || findPurchaseType == 2) && !TextUtils.isEmpty(findPurchaseText)) {
                findPurchaseTabButton.setText(findPurchaseText);
            } else {
                findPurchaseTabButton.setText("找采购商");
            }
        }
    }

    /**
     * 显示/隐藏气泡；
     * 按展示周期和次数判断
     *
     * @param data
     */
    private void handleFindPurchaseBubble(FindPurchaseBubbleEntity data, boolean showBubble, boolean fromLogin) {

        // When the rule allows it, the text bubble is shown; otherwise the bubble is hidden and an
        // UNREAD dot appears instead. On the login path the dot is added only while AppPreferences
        // holds no seller-purchase-tab marker, and clearFindPurchaseBubbles writes that marker
        // once the user has opened the tab.
        if (showBubble) {
            showFindPurchaseBubble(data);
        } else {
            if (findPurchaseBubbleText != null) {
                findPurchaseBubbleText.setVisibility(View.GONE);
            }

            if (fromLogin) {
                if (TextUtils.isEmpty(AppPreferences.getInstance().getSellerPurchaseTabForUser()) && findPurchaseRedDot != null) {
                    ShowServiceUtil.trackShow("find_purchase_tab", "找采购红点");
                    findPurchaseRedDot.init(RedDotStyle.UNREAD);
                    findPurchaseRedDot.setVisibility(View.VISIBLE);
                }
            } else {
                if (findPurchaseRedDot != null) {
                    findPurchaseRedDot.init(RedDotStyle.UNREAD);
                    findPurchaseRedDot.setVisibility(View.VISIBLE);
                }
            }
        }

    }


    /**
     * 初始化一些视图尺寸
     */
    private void initViewSizes() {
        // Each of the five tabs gets a fifth of the screen width, and the red icon's right margin
        // centres a px_96 box within that slot. With a 1080-pixel screen and px_96 resolving to 96
        // pixels, the slot is 216 and the margin 60. The layout params object is changed in place.
        myHomeNumberContainer = (LinearLayout) findViewById(R.id.ll_my_home_number_container);
        myHomeNumberText = (TextView) findViewById(R.id.tv_my_home_number);
        int totalWidth = DisplayUtil.getScreenWidth() / 5;
        int imageSize = getResources().getDimensionPixelSize(R.dimen.px_96);
        int margin = (totalWidth - imageSize) / 2;
        myHomeNumberContainer.setMinimumWidth(totalWidth);
        ImageView myHomeRedIcon = (ImageView) findViewById(R.id.iv_my_home_red);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myHomeRedIcon.getLayoutParams();
        layoutParams.setMargins(0, 0, margin, 0);
    }

    // Re-shows the fragment for currentTab without clearing the outgoing fragment's visible hint.
    // onResume calls it with -1, and onNewIntent with the second-level tab index. For find
    // purchase, only types 0 and 1 show a fragment; every type refreshes the tab look, notifies
    // the weex page with "refresh" and clears the bubbles.
    private void selectCurrentTab(int choose_index, String defaultTabStr) {
        switch (currentTab) {
            case TAB_DEFAULT:
            case TAB_SELLER_HOME:
                showSellerHomeFragment(choose_index, false);
                break;

            case TAB_MESSAGE:
                openMessageDialogs(choose_index, false);
                break;

            case TAB_CUSTOMER_MANAGE:
                showCustomerManagementFragment(choose_index, false);
                break;

            case TAB_FIND_PURCHASE://tab2
                StatusbarColorUtils.setStatusBarDarkIcon(this, true);
                updateFindPurchaseTab();
                if (findPurchaseType == 0 || findPurchaseType == 1) {
                    showFindPurchaseWeexFragment(choose_index, false);
                }
                pushTabCheck(-1, "refresh");
                clearFindPurchaseBubbles();
                break;
            case TAB_COMMUNITY:
                showCommunityFragment(choose_index, false);
                break;
            case TAB_MY_HOME:
                openMyHome(choose_index, false);
                break;
        }
    }

    // Decides whether the text bubble may appear; it never does while the find-purchase tab is
    // open. The first call for a user stores the time and returns true. After more than period
    // seconds the time is reset and the count zeroed; otherwise the count must stay below
    // max_count. Example: with period 86400 and max_count 2, it returns true until the tab has
    // been opened from a visible bubble twice, then false until a day after the stored time.
    private boolean shouldShowFindPurchaseBubble(long userId, int period, int max_count) {

        // 当前在找采购页面
        if (currentTab == TAB_FIND_PURCHASE) {
            return false;
        }
        long firstShowTime = mmkvStore.getLong(FIND_PURCHASE_FIRST_SHOW_PREFIX + userId, 0);
        // 第一次展示
        if (firstShowTime == 0) {
            mmkvStore.putLong(FIND_PURCHASE_FIRST_SHOW_PREFIX + userId, System.currentTimeMillis());
            return true;
        }
        // 超过展示周期
        if (System.currentTimeMillis() - firstShowTime > period * 1000L) {
            mmkvStore.putLong(FIND_PURCHASE_FIRST_SHOW_PREFIX + userId, System.currentTimeMillis());
            mmkvStore.putInt(FIND_PURCHASE_SHOW_COUNT_PREFIX + userId, 0);// 清空展示次数
            return true;
        }
        int currentCount = mmkvStore.getInt(FIND_PURCHASE_SHOW_COUNT_PREFIX + userId, 0);
        // 展示次数判断
        return currentCount < max_count;
    }

    // Receives the URL callback from UserIdeManager and ignores null or empty URLs.
    private static void jumpToUrl(String url) {
        if (url != null && !TextUtils.isEmpty(url)) {
            PluginWorkHelper.jump(url);
        }
    }

    private void dissMissPublishBubble() {
        if (publishAdView != null && publishAdView.getVisibility() == View.VISIBLE) {
            publishAdView.setVisibility(View.GONE);
        }
    }

    // Stores the fix only when latitude or longitude is positive, so a 0,0 fix is never written;
    // requestLocation tries again on later resumes while both stored values are 0.
    private static void saveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        if (location.getLatitude() > 0 || location.getLongitude() > 0) {
            BaseYMTApp.getInstance().getUserInfoProvider().setLocation(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * 处理客户管理A/B测试结果
     *
     * @param schema
     * @param response
     */
    private void handleCustomerManageAb(int schema, UserInfoApi.MainNativeChatABResponse response) {
        // Parses the server schema and caches it. If nothing was cached (-1), the label is updated
        // at once; otherwise a changed value is only stored and appears at the next
        // fetchCustomerManageAb. Example: cached 1 and server 0 stores 0 without relabelling now,
        // while cached -1 and server 0 relabels immediately. A missing or empty schema leaves the
        // cache untouched.
        if (response.result == null || TextUtils.isEmpty(response.result.schema)) {
            return;
        }
        int value = Integer.parseInt(response.result.schema);
        if (schema == -1) {
            updateMyClientTab(value); //如果之前是没有数据，立马刷新
        }
        if (schema == value) {
            return;
        }
        mmkvStore.putInt(CUSTOMER_MANAGE_AB_KEY, value);
    }

    // Mirrors the find-procurement count from UnreadMessageManager: a count above 0 shows a NUMBER
    // dot with that count; otherwise the dot is hidden.
    private void updateFindProcurementRed() {
        if (UnreadMessageManager.getInstance().getFindProcurementCount() > 0) {
            findPurchaseRedDot.init(RedDotStyle.NUMBER);
            findPurchaseRedDot.setNumber(UnreadMessageManager.getInstance().getFindProcurementCount());
            findPurchaseRedDot.setVisibility(View.VISIBLE);
        } else {
            findPurchaseRedDot.setVisibility(View.GONE);
        }
    }

    // Error sink for the A/B fetch; after a failure the cached schema stays in use.
    private static void ignoreError(Throwable throwable) {
        //ignore
    }

    // Builds the intent from the activity class through YmtPluginActivity.newIntent; the other
    // overloads add route or tab extras.
    public static Intent getIntent2Me(Context context) {
        return YmtPluginActivity.newIntent(SellerMainActivity.class);
    }

    // Runs from onCreate and needs a bound phone number. With the new-seller flag set, it fetches
    // the publish URL and jumps there on success. Without the flag, it registers jumpToUrl with
    // UserIdeManager so that a URL delivered later is opened.
    private void handleNewSellerProcess(Intent intent) {
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            return;
        }
        // 获取发布链接
        if (intent.hasExtra(NEW_SELLER_PROCESS_KEY) && intent.getBooleanExtra(NEW_SELLER_PROCESS_KEY, false)) {
            api.fetch(new com.cyrotec.app.mass.ymt_main.api.UserInfoApi.PublishUrlRequest(),
                    new APICallback<com.cyrotec.app.mass.ymt_main.api.UserInfoApi.PublishUrlRequestResponse>() {
                @Override
                public void completedResponse(IAPIRequest iRequest,
                        com.cyrotec.app.mass.ymt_main.api.UserInfoApi.PublishUrlRequestResponse response) {
                    if (response == null || response.isStatusError()) {
                        return;
                    }
                    if (response.result != null && response.result.targetUrl != null) {
                        PluginWorkHelper.jump(response.result.targetUrl);
                    }
                }
            });
        } else {
            UserIdeManager.getInstance().registerCallback(SellerMainActivity::jumpToUrl);
        }
    }

    // Lets MainPagePopupManager show its next queued popup; closeAdVideo calls this after the ad
    // closes.
    private static void dismissMainPopup() {
        MainPagePopupManager.getInstance().tryShowNext();
    }

    private void hideFragment() {
        hideFragment(true);
    }

    // onNewIntent counterpart of handleNewSellerProcess: it fetches and jumps only when the flag
    // is set and registers no UserIdeManager callback.
    private void checkNewSellerProcess(Intent intent) {
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            return;
        }
        // 带参跳转时获取发布链接
        if (intent.hasExtra(NEW_SELLER_PROCESS_KEY) && intent.getBooleanExtra(NEW_SELLER_PROCESS_KEY, false)) {
            api.fetch(new com.cyrotec.app.mass.ymt_main.api.UserInfoApi.PublishUrlRequest(),
                    new APICallback<com.cyrotec.app.mass.ymt_main.api.UserInfoApi.PublishUrlRequestResponse>() {
                @Override
                public void completedResponse(IAPIRequest iRequest,
                        com.cyrotec.app.mass.ymt_main.api.UserInfoApi.PublishUrlRequestResponse response) {
                    if (response == null || response.isStatusError()) {
                        return;
                    }
                    if (response.result != null && response.result.targetUrl != null) {
                        PluginWorkHelper.jump(response.result.targetUrl);
                    }
                }
            });
        }
    }

    // Both ad error paths hide the bubble container so no stale ad remains on screen.
    private void onAdBubbleFailed(Throwable throwable) {
        publishAdView.setVisibility(View.GONE);
    }

    // Uses only the first ad and requires an image URL and picture rules. Width is scaled from a
    // 750-unit design width and height keeps the ratio: on a 1080-pixel screen a 300×120 picture
    // becomes 432×172. The bubble hides itself after 5 seconds if still visible, and a click opens
    // the ad URL when there is one.
    private void showPublishAdBubble(List ads) {
        if (ads != null && ads.size() > 0 && !TextUtils.isEmpty(((AdMateriel) ads.get(0)).img_url)
                && ((AdMateriel) ads.get(0)).rules != null
                && ((AdMateriel) ads.get(0)).rules.pic != null
        ) {
            publishAdView.setData((YaTrackEntity) ads.get(0), 1007);

            MaterialPic materialPic = ((AdMateriel) ads.get(0)).rules.pic;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adImageView.getLayoutParams();
            int width = DisplayUtil.getScreenWidth() * materialPic.width / 750;
            int height = materialPic.height * width / materialPic.width;
            params.width = width;
            params.height = height;
            adImageView.setLayoutParams(params);
            // Clears any previous image before the new one loads.
            adImageView.setImageResource(0);
            ImageLoadManager.loadImage(this, ((AdMateriel) ads.get(0)).img_url, adImageView);
            publishAdView.setVisibility(View.VISIBLE);
            publishAdView.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    // The delayed runnable can fire after the activity is gone, hence the
                    // lifecycle checks.
                    if (!isDestroyed() && !isFinishing() && publishAdView != null && publishAdView.getVisibility() == View.VISIBLE) {
                        dissMissPublishBubble();
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 5000);
            if (!TextUtils.isEmpty(((AdMateriel) ads.get(0)).url)) {
                publishAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity$10");
                        PluginWorkHelper.jump(((AdMateriel) ads.get(0)).url);
                        dissMissPublishBubble();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

        }
    }

    private void onAdBubbleSubscribeError(Throwable throwable) {
        publishAdView.setVisibility(View.GONE);
    }

    // Callback for the bubble icon load; places the drawable at its intrinsic size to the left of
    // the bubble text.
    private void setFindPurchaseIcon(Drawable drawable) {
        findPurchaseBubbleText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    // Run by dismissPushBubbleRunnable when the push bubble's display time ends.
    private void dismissFindPurchaseBubble() {
        if (findPurchasePushBubble != null) {
            findPurchasePushBubble.dismiss();
        }
    }

    // The listeners are kept in fields so the instances registered in onCreate can be passed to
    // the matching remove calls.
    private UnreadMessageManager.UnreadUpdate unreadUpdateListener = new UnreadMessageManager.UnreadUpdate() {
        @Override
        public void onUnreadUpdate(int count) {
            SellerMainActivity.this.onFooterTabChanged(count);
        }
    };

    private UnreadMessageManager.UnreadUpdate merchantUnreadListener = new UnreadMessageManager.UnreadUpdate() {
        @Override
        public void onUnreadUpdate(int count) {
            SellerMainActivity.this.onMerchantUnreadChanged(count);
        }
    };

    private UnreadMessageManager.UnreadUpdate findProcurementUnreadListener = new UnreadMessageManager.UnreadUpdate() {
        @Override
        public void onUnreadUpdate(int count) {
            SellerMainActivity.this.onFindProcurementChanged(count);
        }
    };

    // A single shared runnable, so showFindPurchasePush can cancel a pending dismissal with
    // removeCallbacks before scheduling a new one.
    private Runnable dismissPushBubbleRunnable = this::dismissFindPurchaseBubble;

    /**
     * 底部页签变化（旧）
     *
     * @param cnt
     */
    private void onFooterTabChanged(int cnt) {
        // Redraws the labels and the chat dot from UnreadMessageManager's current totals through
        // updateFooterTab.
        updateFooterTab();
    }

    /**
     * 商家站内未读数
     *
     * @param cnt
     */
    private void onMerchantUnreadChanged(int cnt) {
        // Any merchant unread change reruns updateRedDots, which decides the home dot from the
        // stored baselines.
        updateRedDots();
    }

    private void openMyHome(int choose_index) {
        openMyHome(choose_index, true);
    }


    // Shows the splash video ad in content_frame_ad, built from the ad fields provided by the base
    // class. As with the home tab, it adopts the instance the manager holds under its tag. If that
    // instance is no longer in the manager, a new one is added and a warning trace logged.
    private void openVideoAdFragment() {
        if (adVideoFragment == null) {

            adVideoFragment = AdVideoFragment.newInstance(adShowStyle, adMaskTitle, adVideoUrl, adJumpUrl, ad_id, ad_track, attr);
            fragmentManager.beginTransaction().add(R.id.content_frame_ad,
                    adVideoFragment, "tagAdVideoFragment").commitAllowingStateLoss();
        } else {
            if (fragmentManager.findFragmentByTag("tagAdVideoFragment") != adVideoFragment) {
                adVideoFragment = (AdVideoFragment) fragmentManager.findFragmentByTag("tagAdVideoFragment");
            }
            if (adVideoFragment != null) {
                if (!(fragmentManager.getFragments().contains(adVideoFragment))) {
                    adVideoFragment = AdVideoFragment.newInstance(adShowStyle, adMaskTitle, adVideoUrl, adJumpUrl, ad_id, ad_track, attr);
                    fragmentManager.beginTransaction().add(R.id.content_frame_ad,
                            adVideoFragment, "tagAdVideoFragment").commitAllowingStateLoss();

                    Trace.warnTrace("tagAdVideoFragment is not exist",
                            "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity");
                } else {
                    fragmentManager.beginTransaction().show(adVideoFragment).commitAllowingStateLoss();
                }
            }
        }
        if (adVideoFragment != null) {
            adVideoFragment.setUserVisibleHint(true);
        }
    }

    // Listener entry for find-procurement count changes; redraws the find-purchase dot.
    private void onFindProcurementChanged(int cnt) {
        updateFindProcurementRed();
    }

    // Posts purchase_notify_weex with the trigger type, and adds purchase_index only when index is
    // 0 or more; every caller in this class passes -1.
    private void pushTabCheck(int index, String from) {
        HashMap<String, Object> params = new HashMap<>();
        if (index >= 0) {
            params.put("purchase_index", index);
        }
        params.put("type", from);
        RxEvents.getInstance().post("purchase_notify_weex", params);
    }

    // Touch listener on the chat tab; passes the events to tabGestureDetector and returns its
    // result.
    private boolean onTabTouch(View v, MotionEvent event) {
        return tabGestureDetector.onTouchEvent(event);
    }

    // Created with the application context when the field is initialised. A double tap while the
    // message tab is current calls onDoubleClickAnchor on the message fragment.
    public GestureDetector tabGestureDetector = new GestureDetector(BaseYMTApp.getAppContext(), new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (currentTab == TAB_MESSAGE) {
                if (messageDialogsFragment != null) {
                    messageDialogsFragment.onDoubleClickAnchor();
                }
            }
            return super.onDoubleTap(e);
        }
    });

    // -1 means no pending tab; here it is written only through setPendingTabIndex.
    private int pendingTabIndex = -1;

    public void setPendingTabIndex(int tab) {
        pendingTabIndex = tab;
    }

    private void onStubInflated(ViewStub viewStub, View view) {
        stubInflated = true;
    }

    // As a MessageQueue.IdleHandler, returning false removes it after one run, so each onResume
    // gives one community dot fetch once the main queue is idle.
    private boolean onIdleRefresh() {
        fetchCommunityRedDot();
        return false;
    }

    // Bolds the tab whose view id equals id and sets the other three listed tabs to normal;
    // callers pass the R.id of the tab they just selected.
    private void setBoldStyle(int id) {
        homeTabButton.setTypeface(id == homeTabButton.getId() ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        findPurchaseTabButton.setTypeface(id == findPurchaseTabButton.getId() ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        chatTabButton.setTypeface(id == chatTabButton.getId() ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        myTabButton.setTypeface(id == myTabButton.getId() ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * 底部页签变化（旧）
     */
    public void updateFooterTab() {
        // Relabels only when the config string is non-empty, differs from the last one and splits
        // on '|' into exactly five parts; the labels are fixed strings, not the parts themselves.
        // The chat unread dot is refreshed on every call.
        String MAIN_TABS = ClientConfigManager.getMainTabs();
        if (!TextUtils.isEmpty(MAIN_TABS) && !MAIN_TABS.equals(lastMainTabs)) {
            lastMainTabs = MAIN_TABS;
            String[] tabs = MAIN_TABS.split("\\|");
            if (tabs.length == 5) {
                homeTabButton.setText("首页");
                chatTabButton.setText("聊生意");

                myTabButton.setText("我的");
                communityTabButton.setText("社区");
                updateFindPurchaseText();
            }
        }
        setChatUnreadNum();
    }

    // Shows the chat dot with the total unread count when it is positive; otherwise hides it.
    private void setChatUnreadNum() {
        int numberRed = UnreadMessageManager.getInstance().getAllUnread();
        if (numberRed > 0) {
            chatRedDot.setVisibility(View.VISIBLE);
            chatRedDot.init(RedDotStyle.NUMBER);
            chatRedDot.setNumber(numberRed);
        } else {
            chatRedDot.setVisibility(View.GONE);
        }
    }

    // Caps the launcher badge at 99. When OSUtil reports isEmui and the app is in the background,
    // one is subtracted first, so 5 unread become 4. Errors from the badge call are logged.
    private static void setBadgeCount(int cnt) {
        try {
            if (OSUtil.getInstance().isEmui()) {
                int size = YmtMainApp.getInstance().inBackground ? 1 : 0;
                BadgeNumberManager.setBadgeNumber(Math.min(cnt - size, 99));
            } else {
                BadgeNumberManager.setBadgeNumber(Math.min(cnt, 99));
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity");
            e.printStackTrace();
        }

    }

    // Drives the My tab indicators. flag false hides both, and a non-empty msg shows the text
    // container instead of the dot. Otherwise, number above 0 shows a NUMBER dot, and 0 shows an
    // UNREAD dot only while a host update is running. A negative number (callers here pass -1)
    // shows an UNREAD dot only if the dot holds no positive number, so an existing count survives.
    @Override
    public void updateMyHomeRedDot(boolean flag, int number, String msg) {
        if (myHomeRedDot != null) {
            if (flag) {
                if (!TextUtils.isEmpty(msg)) {
                    myHomeNumberText.setText(msg);
                    myHomeRedDot.setVisibility(View.GONE);
                    myHomeNumberContainer.setVisibility(View.VISIBLE);
                } else {
                    myHomeNumberContainer.setVisibility(View.GONE);
                    if (number > 0) {
                        myHomeRedDot.setVisibility(View.VISIBLE);
                        myHomeRedDot.init(RedDotStyle.NUMBER);
                        myHomeRedDot.setOfficialNumber(number);
                    } else if (number == 0) {
                        myHomeRedDot.init(RedDotStyle.UNREAD);
                        if (AppUpdateManager.getInstance().getHostUpdating()) {
                            myHomeRedDot.setVisibility(View.VISIBLE);
                        } else {
                            myHomeRedDot.setVisibility(View.GONE);
                        }
                    } else if (myHomeRedDot.getNumber() <= 0) { //说明是默认红点，直接显示红点
                        myHomeRedDot.init(RedDotStyle.UNREAD);
                        myHomeRedDot.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                myHomeRedDot.setVisibility(View.GONE);
                myHomeNumberContainer.setVisibility(View.GONE);
            }
        }
    }


    // Adds the route string under the ymtpage extra.
    public static Intent getIntent2Me(Context context, String ymtpage) {
        Intent intent = YmtPluginActivity.newIntent(SellerMainActivity.class);
        intent.putExtra("ymtpage", ymtpage);
        return intent;
    }

    // tabOneId selects currentTab in onCreate and onNewIntent; onNewIntent passes tabTwoId to
    // selectCurrentTab as the sub-tab index.
    public static Intent getIntent2Me(Context context, int tabOneId, int tabTwoId) {
        Intent intent = YmtPluginActivity.newIntent(SellerMainActivity.class);
        intent.putExtra("tabOneId", tabOneId);
        intent.putExtra("tabTwoId", tabTwoId);
        return intent;
    }

    // Pushes the animated value, 0 to 10000, into the drawable's level; a level-driven drawable
    // such as a RotateDrawable turns as the level changes.
    private void onRotateAnimationUpdate(ValueAnimator animation) {
        Drawable drawable = homeTabButton.getCompoundDrawables()[1];
        if (drawable != null) {
            drawable.setLevel((Integer) animation.getAnimatedValue());
        }
    }

    // Full hide: resets the tab bar and hides the fragment for currentTab.
    private void hideFragment(boolean hideCurFrag) {
        hideFragment(hideCurFrag, false);
    }

    /**
     * 重置底部Tab，并隐藏当前Tab对应的Fragment
     *
     * @param hideCurFrag    是否同时取消当前Fragment的可见状态
     * @param onlyResetTabs  只重置底部Tab
     */
    private void hideFragment(boolean hideCurFrag, boolean onlyResetTabs) {
        // Makes every tab button visible, cancels running tab animations and closes the publish
        // mask and panel before any fragment is touched; when onlyResetTabs is true, the method
        // stops after this part.
        homeTabButton.setVisibility(View.VISIBLE);
        chatTabButton.clearAnimation();
        chatTabButton.setVisibility(View.VISIBLE);
        findPurchaseTabButton.setVisibility(View.VISIBLE);
        myTabButton.clearAnimation();
        myTabButton.setVisibility(View.VISIBLE);
        communityTabButton.clearAnimation();
        communityTabButton.setVisibility(View.VISIBLE);
        customerManageTabButton.clearAnimation();
        customerManageTabButton.setVisibility(View.VISIBLE);
        publishMaskView.setVisibility(View.GONE);
        publishMaskView.setOnClickListener(this);
        publishPanelView.setVisibility(View.GONE);
        tabRadioGroup.setBackgroundResource(R.color.white);
        if (onlyResetTabs) {
            return;
        }
        switch (currentTab) {
            case TAB_DEFAULT:
            case TAB_SELLER_HOME:
                if (flutterSellerMainFragment != null) {
                    fragmentManager.beginTransaction().hide(flutterSellerMainFragment).commitAllowingStateLoss();
                    if (hideCurFrag) {
                        flutterSellerMainFragment.setUserVisibleHint(false);
                    }
                }
                break;
            case TAB_FIND_PURCHASE:
                if (weexFragment != null) {
                    fragmentManager.beginTransaction().hide(weexFragment).commitAllowingStateLoss();
                    if (hideCurFrag) {
                        weexFragment.setUserVisibleHint(false);
                    }
                }
                break;
            case 2:
            case TAB_MESSAGE:
                if (messageDialogsFragment != null) {
                    fragmentManager.beginTransaction().hide(messageDialogsFragment).commitAllowingStateLoss();
                    if (hideCurFrag) {
                        messageDialogsFragment.setUserVisibleHint(false);
                    }
                }
                break;
            case TAB_MY_HOME:
                if (mineWebFragment != null) {
                    fragmentManager.beginTransaction().hide(mineWebFragment).commitAllowingStateLoss();
                    if (hideCurFrag) {
                        mineWebFragment.setUserVisibleHint(false);
                    }
                }
                break;
            case TAB_COMMUNITY:
                if (flutterCommunityFragment != null) {
                    fragmentManager.beginTransaction().hide(flutterCommunityFragment).commitAllowingStateLoss();
                    if (hideCurFrag) {
                        flutterCommunityFragment.setUserVisibleHint(false);
                    }
                }
                break;
            case TAB_CUSTOMER_MANAGE:
                if (clientManagementFragment != null) {
                    fragmentManager.beginTransaction().hide(clientManagementFragment).commitAllowingStateLoss();
                    if (hideCurFrag) {
                        clientManagementFragment.setUserVisibleHint(false);
                    }
                }
                break;
        }
        // The weex page gets onPageHide on every call while currentTab is not the find-purchase
        // tab, not only when it was the fragment just hidden.
        if (currentTab != TAB_FIND_PURCHASE) {
            if (weexFragment != null) {
                weexFragment.onPageHide();
            }
        }
    }

    // The Flutter home page reports whether its list is at the top. Any other string keeps the
    // flag unchanged but still refreshes the tabs.
    @Receive(tag = "seller_main_page_change", thread = 1)
    public void onSellerViewCeilingChanged(String from) {
        //销家页面到顶部，显示刷新按钮
        if ("notifySellerViewCeiling".equals(from)) {
            isSellerViewCeiling = true;
        } else if ("notifySellerViewNormal".equals(from)) {
            isSellerViewCeiling = false;
        }
        refreshTabs();
    }

    // Tapping the cover background or its image both advance to the next guide cover.
    private static void onTopCoverClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        PopupCoverWindowManager.getInstance().showNextCover();
        NBSActionInstrumentation.onClickEventExit();
    }

    private static void onBottomCoverClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        PopupCoverWindowManager.getInstance().showNextCover();
        NBSActionInstrumentation.onClickEventExit();
    }

    // Sticky event, so it is delivered even when posted before this activity subscribed; the
    // dialog opens after a one-second delay.
    @Receive(isSticky = true, tag = "showNewPublishPopup", thread = 1)
    public void onShowNewPublishPopup(String sourceTag) {
        BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showPublishPopupDialog(sourceTag);
            }
        }, 1000);
    }

    // Opens the fl_shoot_question Flutter dialog with the source tag as result, then removes the
    // sticky event so it is not handled again.
    private void showPublishPopupDialog(String sourceTag) {
        Map<String, Object> params = new HashMap<>();
        params.put("result", sourceTag);
        PluginWorkHelper.goFlutterDialog(SellerMainActivity.this, "fl_shoot_question", params);
        RxEvents.getInstance().removeStickyEvent("showNewPublishPopup");
    }

    // Runs from a posted runnable: the mask and panel become visible and the panel slides in.
    private void startPublishPanelShow(TranslateAnimation animation) {
        publishMaskView.setVisibility(View.VISIBLE);
        publishPanelView.setVisibility(View.VISIBLE);
        publishPanelView.startAnimation(animation);
    }

    // The end listener set in showPublishPopupWindows hides the mask and panel after this
    // animation.
    private void startPublishPanelHide(TranslateAnimation animation) {
        publishPanelView.startAnimation(animation);
    }


    // Simulates a tap, so the normal onClick path runs, including the phone-binding check.
    public void performClickTab2() {
        if (findPurchaseTabButton != null) {
            findPurchaseTabButton.performClick();
        }
    }

    // Turns the home tab's refresh icon once, linearly over 800 ms, and asks Flutter to reload the
    // home data. While the animator runs, repeat taps do nothing. The end listener returns early
    // when the button has no tag; otherwise it clears the ceiling flag and refreshTabs restores
    // the normal home icon and label.
    @SuppressLint("ObjectAnimatorBinding")
    public void rotateTabMain() {
        if (homeTabButton == null) {
            return;
        }
        if (tabRotateAnimator != null && tabRotateAnimator.isRunning()) {
            return;
        }
        Drawable refreshDrawable = ContextCompat.getDrawable(this, R.drawable.main_seller_refresh_rotate);
        int size = getResources().getDimensionPixelSize(R.dimen.px_48);
        if (refreshDrawable == null) {
            return;
        }
        refreshDrawable.setBounds(0, 0, refreshDrawable.getIntrinsicWidth() * size / refreshDrawable.getIntrinsicHeight(), size);
        // mutate() gives this drawable its own state, so changing its level does not affect other
        // users of the same resource.
        refreshDrawable = refreshDrawable.mutate();
        homeTabButton.setCompoundDrawablesWithIntrinsicBounds(null, refreshDrawable, null, null);
        homeTabButton.setTag(R.drawable.main_seller_refresh_icon);
        homeTabButton.setText("刷新");
        Drawable drawable = homeTabButton.getCompoundDrawables()[1];
        if (drawable == null) {
            return;
        }
        drawable.setLevel(0);
        tabRotateAnimator = ValueAnimator.ofInt(0, 10000);
        tabRotateAnimator.setInterpolator(new LinearInterpolator());
        tabRotateAnimator.setDuration(800);
        tabRotateAnimator.addUpdateListener(this::onRotateAnimationUpdate);
        tabRotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (homeTabButton.getTag() == null) {
                    return;
                }
                // The listener removes itself so it runs only once for this animator.
                animation.removeListener(this);
                isSellerViewCeiling = false;
                tabRotateAnimator = null;
                refreshTabs();
            }
        });
        //旋转动画通知首页数据刷新
        HashMap<Object, Object> map = new HashMap<>();
        // Flutter is told to refresh when the animation starts, not when it ends.
        FlutterBoost.instance().sendEventToFlutter("refresh_seller_page_data", map);
        tabRotateAnimator.start();
    }


    // Order matters here. currentTab comes from saved state or the tabOneId extra before the
    // layout is set; the views and listeners are wired next, and the network fetches run last. The
    // tab fragment itself is shown by selectCurrentTab in onResume.
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);

        super.onCreate(savedInstanceState);
        handleNewSellerProcess(getIntent());
        // When adType, from the base class, equals "1", a video ad is shown first and the custom
        // opening transition is skipped.
        if (!"1".equals(this.adType)) {//非广告视频 设置主页打开动画
            overridePendingTransition(R.anim.mine_buyer_nfc_anim, R.anim.mine_buyer_nfc_anim_hid);
        }

        if (savedInstanceState != null) {
            // Restored state defaults to 10, TAB_SELLER_HOME, when the tab key is absent.
            currentTab = savedInstanceState.getInt("tab", 10);
            try {
                // A missing key yields an empty string, which fails to parse; the error is logged
                // and chooseTabIndex stays 0.
                chooseTabIndex = Integer.parseInt(savedInstanceState.getString(CHOOSE_TAB_KEY, ""));
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity");
            }
        } else {
            // Without a tabOneId extra the activity opens on the seller home tab.
            currentTab = getIntent().getIntExtra("tabOneId", -1);
            if (currentTab == -1) {
                currentTab = TAB_SELLER_HOME;
            }
            if (getIntent().hasExtra(CHOOSE_TAB_KEY)) {
                try {
                    chooseTabIndex = Integer.parseInt(getIntent().getStringExtra(CHOOSE_TAB_KEY));
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity");
                }
            }
        }

        setContentView(R.layout.activity_seller_main);
        fragmentManager = getSupportFragmentManager();
        publishMaskView = findViewById(R.id.layout_main_publish_mask);
        publishPanelView = findViewById(R.id.layout_main_publish_panel);
        publishContainer = (LinearLayout) findViewById(R.id.layout_main_publish_container);
        publishTitleView = (TextView) findViewById(R.id.tv_main_publish_title);
        tabRadioGroup = (RadioGroup) findViewById(R.id.main_tabs);
        tabBarBackgroundView = findViewById(R.id.main_footer);
        // The tab buttons are RadioButtons held in TextView fields, and this activity handles
        // their clicks.
        homeTabButton = (RadioButton) findViewById(R.id.seller_tab1);//首页按钮
        homeTabButton.setOnClickListener(this);
        chatTabButton = (RadioButton) findViewById(R.id.seller_tab4);// 消息按钮
        chatTabButton.setOnClickListener(this);
        // Only the chat tab gets the touch listener, for double taps.
        chatTabButton.setOnTouchListener(this::onTabTouch);

        findPurchaseTabButton = (RadioButton) findViewById(R.id.seller_tab2);// 找采购按钮
        findPurchaseTabButton.setOnClickListener(this);
        myTabButton = (RadioButton) findViewById(R.id.seller_tab5);// 我的按钮
        myTabButton.setOnClickListener(this);
        publishTabIcon = (ImageView) findViewById(R.id.iv_main_footer_icon);
        findViewById(R.id.layout_main_publish).setOnClickListener(this);
        customerManageTabButton = (RadioButton) findViewById(R.id.seller_tab3);// 客户管理按钮
        customerManageTabButton.setOnClickListener(this);
        chatRedDot = (RedDot) findViewById(R.id.footer5_red);
        myHomeRedDot = (RedDot) findViewById(R.id.footer6_red);
        homeRedDot = (RedDot) findViewById(R.id.footer1_red);
        findPurchaseRedDot = (RedDot) findViewById(R.id.footer2_red);
        customerManageRedDot = (RedDot) findViewById(R.id.footer4_red);
        myHomeRedDot.init(RedDotStyle.UNREAD);
        homeRedDot.init(RedDotStyle.UNREAD);
        findPurchasePushBubble = findViewById(R.id.find_purchase_push_custom);
        // The small-amount bubble lives in a ViewStub that onSmartPopupShow inflates on demand.
        bubbleViewStub = (ViewStub) findViewById(R.id.vs_smart_marketing_bubble);
        bubbleViewStub.setOnInflateListener(this::onStubInflated);
        communityTabButton = (RadioButton) findViewById(R.id.community_tab);
        communityTabButton.setOnClickListener(this);
        communityRedDot = (RedDot) findViewById(R.id.footer3_red);
        communityRedDot.init(RedDotStyle.UNREAD);//社区红点提示
        communityRedDot.setVisibility(View.GONE);
        commentInputView = (FollowCommentInputView) findViewById(R.id.comment_input);
        commentInputView.setSource("square");
        // initViewSizes looks up views, so it must run after setContentView.
        initViewSizes();
        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //记录选中的Tab
                if (SellerMainActivity.this.checkedId != checkedId) {
                    SellerMainActivity.this.checkedId = checkedId;
                    LogUtil.logDevDebug("if(main_tabs != null)  main_tabs.checkedId " + checkedId);
                }
            }
        });
        UnreadMessageManager.getInstance().addUnreadListener(unreadUpdateListener);//更新底部聊生意未读数目
        // This listener drives updateFindProcurementRed.
        UnreadMessageManager.getInstance().addFindProcurementUnreadListener(findProcurementUnreadListener);
        UnreadMessageManager.getInstance().addMerchantUnreadListener(merchantUnreadListener);//更新首页红点

        // The notification permission state is tracked only for users whose sample tag ends with
        // "01".
        boolean isDefaultUser = !TextUtils.isEmpty(BaseYMTApp.getInstance().getUserInfoProvider().getSampleTag()) && BaseYMTApp.getInstance().getUserInfoProvider().getSampleTag().endsWith("01");
        if (isDefaultUser)
            StatServiceUtil.trackEvent("notification_switch", "select", NotificationManagerCompat.from(this).areNotificationsEnabled() ? "open" : "close");
        // Listens for local "login" and "logout" broadcasts; the receiver is unregistered in
        // onDestroy.
        logoutReceiver = new LogoutReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("login");
        intentFilter.addAction("logout");
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, intentFilter);
        UserInfoManager.getInstance().setInSellerMain(true);

        // With a video ad the ad fragment is shown; otherwise its container is hidden.
        if ("1".equals(this.adType)) {
            openVideoAdFragment();
        } else {
            findViewById(R.id.content_frame_ad).setVisibility(View.GONE);
        }

        adImageView = (ImageView) findViewById(R.id.img_main_publish_bubble);
        publishAdView = (AdvertFrameLayout) findViewById(R.id.layout_main_publish_bubble);
        findPurchaseBubbleText = (TextView) findViewById(R.id.tv_find_purchase_bubble_text);
        // The first bubble fetches pass false, the non-login path.
        fetchFindPurchaseBubble(false);
        fetchCustomerManageBubble(false);

        fetchCustomerManageAb();
        BuyerAppWidgetProvider.buildWidgetView("SellerMainActivity");
        refreshTabs();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    // Hides the ad container and stops the shared video player; 500 ms later the popup manager
    // shows its next popup.
    @Override
    public void closeAdVideo() {
        findViewById(R.id.content_frame_ad).setVisibility(View.GONE);
        BaseYMTApp.getInstance().getMainHandler().postDelayed(() -> {
            dismissMainPopup();//广告关闭后展示后续弹窗
        }, 500);

        SingleVideoPlayer.getDefault().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            FeedbackViewManager.getInstance().close();
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity");
        }
        // controller belongs to the base class and is released here together with the activity.
        controller = null;
        UnreadMessageManager.getInstance().removeUnreadListener(unreadUpdateListener);
        UnreadMessageManager.getInstance().removeFindProcurementUnreadListener(findProcurementUnreadListener);
        if (logoutReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
        }
        // The activity receives callbacks from the shared player (onCompleted, onError and the
        // others below) and is removed from it here.
        SingleVideoPlayer.getDefault().removePlayerCallback(this);
    }

    // Completion and error both clear the ad fragment's visible hint.
    @Override
    public void onCompleted(IPlayer iPlayer) {
        if (adVideoFragment != null) {
            adVideoFragment.setUserVisibleHint(false);
        }
    }

    @Override
    public void onError(IPlayer iPlayer) {
        if (adVideoFragment != null) {
            adVideoFragment.setUserVisibleHint(false);
        }
    }

    @Receive(tag = "com.cyrotec.app.mass.ymt_main_REFRESH_RED", thread = 1)
    public void onEvent(String msg) {
        updateRedDots();
    }

    @Override
    public void onIFrameShow(IPlayer iPlayer) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    // Base-class hook run when idle; refreshes the My tab number.
    @Override
    protected void doIdleTask() {
        updateMyHomeNumber();
    }

    // Base-class hook: refreshes the chat dot now and the launcher badge 500 ms later.
    @Override
    protected void doRefreshChatNumber() {
        setChatUnreadNum();
        updateBadgeNumber();
    }

    @Override
    public boolean isMainActivity() {
        return true;
    }

    // super is not called, and only RESULT_OK results are handled. For the one-key login request,
    // one-key login is closed for today when the user closed the screen, or when network and
    // verification both succeeded, after a centred toast. Other requests go to the fragment of the
    // current message, community or customer-management tab.
    @Override
    @SuppressLint("MissingSuperCall")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == NewMainPagePresenterV3.requestCode) {
                Boolean hasVerified = data.getBooleanExtra("key_has_verified", false);
                Boolean isUserClose = data.getBooleanExtra("isUserClose", false);
                boolean hasNetworkState = data.hasExtra("isNetworkOk");
                if (isUserClose) {
                    OneKeyLoginUtils.getInstance().closeOneKeyLoginToday();
                } else if (hasNetworkState && data.getBooleanExtra("isNetworkOk", false) && hasVerified) {
                    ToastUtil.showInCenter(getText(2131691804));
                    OneKeyLoginUtils.getInstance().closeOneKeyLoginToday();
                }
                return;
            }
            if (currentTab == TAB_MESSAGE) {
                if (messageDialogsFragment != null) {
                    messageDialogsFragment.onActivityResult(requestCode, resultCode, data);
                }
            } else if (currentTab == TAB_COMMUNITY) {
                if (flutterCommunityFragment != null) {
                    flutterCommunityFragment.onActivityResult(requestCode, resultCode, data);
                }
            } else if (currentTab == TAB_CUSTOMER_MANAGE) {
                if (clientManagementFragment != null) {
                    clientManagementFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onLoginStatusReceive() {
        updateRedDots();
    }

    // Reroutes an activity that is already running. Legacy tab1/tab2 string extras override the
    // integer ones when they parse to 0 or more, and a tab of 0 becomes TAB_SELLER_HOME.
    // hideFragment runs while currentTab still names the old tab; currentTab is then replaced and
    // selectCurrentTab shows the new tab with tab2 as the sub-index.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        checkNewSellerProcess(intent);
        int oldTab2 = -1;
        int newTab1 = intent.getIntExtra("tabOneId", -1);
        int newTab2 = intent.getIntExtra("tabTwoId", -1);
        //老入口
        String defaultTabStr = "";
        int oldTab1 = -1;
        try {
            defaultTabStr = intent.getStringExtra(DEFAULT_TAB_KEY);
            // Integer.valueOf on a missing extra throws, so without tab1 neither legacy value is
            // read; defaultTabStr has already been read at that point.
            oldTab1 = Integer.valueOf(intent.getStringExtra(TAB1_EXTRA_KEY));
            oldTab2 = Integer.valueOf(intent.getStringExtra(TAB2_EXTRA_KEY));
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity");
        }
        //老入口来的
        if (oldTab1 >= 0) {
            newTab1 = oldTab1;
        }
        if (oldTab2 >= 0) {
            newTab2 = oldTab2;
        }
        if (newTab1 == 0) {
            newTab1 = TAB_SELLER_HOME;
        }
        hideFragment();
        // A negative tab, as when no tab extras are given, keeps the current tab, which
        // selectCurrentTab then shows again.
        if (newTab1 >= 0) {
            currentTab = newTab1;
        }
        if (intent.hasExtra(CHOOSE_TAB_KEY)) {
            try {
                // The sub-tab index is also posted to the customer source weex page.
                chooseTabIndex = Integer.parseInt(intent.getStringExtra(CHOOSE_TAB_KEY));
                HashMap<String, Object> params = new HashMap<>();
                params.put("choose_index", chooseTabIndex);
                RxEvents.getInstance().post("notify_weex_customer_source_page", params);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity");
            }
        }
        selectCurrentTab(newTab2, defaultTabStr);

        // The stag extra is applied after selectCurrentTab, so a fragment created by that call
        // receives it here rather than at construction.
        if (currentTab == TAB_FIND_PURCHASE) {
            if (intent.hasExtra("stag")) {
                stagName = intent.getStringExtra("stag");
            }
            if (weexFragment != null) {
                weexFragment.setStag(stagName);
            }
        }
    }

    @Override
    protected void onPause() {
        // An IllegalArgumentException from the pause is logged; the push bubble is dismissed
        // without animation.
        try {
            LogUtil.logDevInfo("advert:Mainsync");
            super.onPause();
            if (findPurchasePushBubble != null) {
                findPurchasePushBubble.dismissWithoutAnimation();
            }
        } catch (IllegalArgumentException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity");
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostResume() {
        // Any Throwable from super.onPostResume is logged instead of ending the process.
        try {
            super.onPostResume();
        } catch (Throwable e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity");
        }
    }

    @Override
    public void onPrepared(IPlayer iPlayer) {
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @SuppressLint("UIThread SharedPreferences")
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        LogUtil.logArrow("MainActivity", "MainActivity.onResume");
        // Every resume rechecks the user type, relabels the footer, refreshes the red dots and
        // shows the current tab again. It then schedules the idle community fetch and requests the
        // publish ad bubble, location, small card red point and widget.
        super.onResume();
        getUserTypeCheck();
        getUserSupplyTypeCheck();
        updateFooterTab();

        // Without a bound phone number, updateRedDots clears the baselines and the home dot; when
        // bound and away from home, UnreadMessageManager is asked for the seller manager counts
        // again.
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            updateRedDots();
        } else if (currentTab != TAB_SELLER_HOME) {
            UnreadMessageManager.getInstance().getSellerManagerRedNumber();
        }

        selectCurrentTab(-1, "");

        Looper.myQueue().addIdleHandler(this::onIdleRefresh);

        loadPublishAdBubble();
        requestLocation();
        getSmallCardRedPoint();
        SellerAppWidgetProvider.buildWidgetView("SellerMainActivity");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    // Stores the tab, then removes the fragment manager's saved-state keys, so a recreated
    // activity starts with no restored fragments and builds the tab fragments itself. State
    // exceptions are logged.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            outState.putInt("tab", currentTab);
            super.onSaveInstanceState(outState);
            outState.remove("android:support:fragments");
            outState.remove("android:fragments");
        } catch (IllegalStateException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity");
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity");
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        try {
            super.onStart();
        } catch (IllegalArgumentException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity");
            e.printStackTrace();
        } catch (IllegalStateException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity");
            e.printStackTrace();
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStartPlayError(IPlayer iPlayer) {
    }

    // Dismisses the guide covers before stopping, and finishes this screen when the role is buyer
    // and the base class's isJumpIde returns true.
    @Override
    protected void onStop() {
        NBSAppInstrumentation.activityStop(this);
        try {
            PopupCoverWindowManager.getInstance().dismiss();
            super.onStop();
            if (BaseMainActivity.getUserRole().equals("buyer") && isJumpIde()) {
                finish();
            }
        } catch (IllegalArgumentException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity");
            e.printStackTrace();
        }
    }

    // With an empty back stack, a showing guide cover advances; on the home tab a second press
    // within the interval exits; other tabs return to home. A non-empty stack is popped, and the
    // named entry is popped afterwards in every case. Example: with notifications enabled, presses
    // 2 s apart exit (2000 < 3000); with them off, the toast shows again (2000 ≥ 1500).
    @Override
    public void onBackPressed() {
        if (this.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (PopupCoverWindowManager.getInstance().isShowing()) { //说明有蒙层引导
                try {
                    PopupCoverWindowManager.getInstance().showNextCover();
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity");
                }
            } else if (currentTab == TAB_SELLER_HOME) {
                long now = System.currentTimeMillis();
                // 避免系统通知权限会挡住Toast显示
                long interval = ToastUtil.isNotificationEnabled(this) ? 3000L : 1500L;
                if (now - lastBackPressTime >= interval) {
                    lastBackPressTime = now;
                    ToastUtil.show("再按一次退出禾苗集");
                } else {
                    super.onBackPressed();
                    exit();
                }
            } else {
                showSellerHomeTab(-1);
                currentTab = TAB_SELLER_HOME;
                StatusbarColorUtils.setStatusBarDarkIcon(this, true);
            }
        } else {
            try {
                this.getSupportFragmentManager().popBackStack();
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity");
            }
        }
        hideMainpageAddConcern();
    }

    public void hideMainpageAddConcern() {
        getSupportFragmentManager().popBackStack(BACK_STACK_NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }


    // Fast repeated taps on the same view are dropped first. Every click closes the publish ad
    // bubble, and any view except the home tab hides the push bubble. Each branch assigns
    // currentTab after its show call. Tabs that need an account send the user to verification
    // instead, unchecking the tapped radio button.
    @Override
    public void onClick(View organizeView) {
        if (XClickUtil.isFastDoubleClick(this.hashCode(), organizeView)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(organizeView);
        LocalLog.log(organizeView, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity");
        int rid = organizeView.getId();

        dissMissPublishBubble();
        if (rid != R.id.seller_tab1) {
            if (findPurchasePushBubble != null) {
                findPurchasePushBubble.setVisibility(View.GONE);
            }
        }

        if (rid == R.id.seller_tab1) {
            // A second tap on the already selected home tab starts the refresh animation instead
            // of switching.
            if (currentTab == TAB_SELLER_HOME) { //tab1
                rotateTabMain();
            } else {
                StatusbarColorUtils.setStatusBarDarkIcon(this, true);
                StatServiceUtil.trackClick("tab_seller_main");
                if (currentTab != TAB_SELLER_HOME) {
                    showSellerHomeTab(-1);
                    currentTab = TAB_SELLER_HOME;
                }

                updateMyHomeNumber();
                refreshTabs();
            }
        } else if (rid == R.id.seller_tab4) {// tab4

            StatServiceUtil.trackClick("tab_message_seller");

            openMessageDialogs(-1);

            currentTab = TAB_MESSAGE;
            // 存储当前 Tab 的状态

            StatusbarColorUtils.setStatusBarDarkIcon(this, true);
            updateMyHomeNumber();
            refreshTabs();
        } else if (rid == R.id.seller_tab2) {// tab2 找采购
            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                ((RadioButton) findPurchaseTabButton).setChecked(false);
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getInstance().getCurrentActivity());
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            updateFindPurchaseTab();
            StatusbarColorUtils.setStatusBarDarkIcon(this, true);
            // Type 2 opens a separate page rather than a tab fragment.
            if (findPurchaseType == 2) {
                openSuperFactory();
            } else {
                showFindPurchaseTab(-1);
            }

            UnreadMessageManager.getInstance().setFindProcurementCount(0);//清除小红点
            pushTabCheck(-1, "refresh");

            clearFindPurchaseBubbles();
            StatServiceUtil.trackEvent("find_purchase_tab", "function", findPurchaseTabButton != null ? findPurchaseTabButton.getText().toString() : "click_to_list");
            refreshTabs();
        } else if (rid == R.id.layout_main_publish_mask) {
            StatServiceUtil.trackClick("tab_publish_empty");
            // A tap on the mask closes the publish panel with the slide-down animation.
            showPublishPopupWindows(false);
            refreshTabs();
        } else if (rid == R.id.seller_tab5) {
            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                ((RadioButton) myTabButton).setChecked(false);
                // Without a bound number, the My tab opens SMS login with an encoded return route
                // to the seller home tab.
                PluginWorkHelper.jump("sms_login?targetUrl=" + URLEncoder.encode("ymtpage://com.cyrotec.app.mass/tab_seller_home"));
            } else {
                StatServiceUtil.trackClick("tab_my_home_seller");
                openMyHome(-1);
                currentTab = TAB_MY_HOME;
                // 存储当前 Tab 的状态
                StatusbarColorUtils.setStatusBarDarkIcon(this, true);

                pushTabCheck(-1, "my_home");
            }
            refreshTabs();
        } else if (rid == R.id.community_tab) { //社区
            StatServiceUtil.trackClick("tab_seller_community");
            StatServiceUtil.trackClick("tab_seller_community_v2");
            showCommunityTab(-1);
            currentTab = TAB_COMMUNITY;
            updateMyHomeNumber();

            StatusbarColorUtils.setStatusBarDarkIcon(this, true);
            refreshTabs();
        } else if (rid == R.id.layout_main_publish) { //发布
            StatServiceUtil.trackClick("tab_publish_seller");
            // Besides XClickUtil, the publish button has a second, time-based guard against double
            // clicks.
            if (OnSingleClickListenerUtil.isQuickDoubleClick()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this);
            } else {
                openPublishChat();
            }
            refreshTabs();
        } else if (rid == R.id.seller_tab3) {// tab3 我的客户
            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                ((RadioButton) customerManageTabButton).setChecked(false);
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getInstance().getCurrentActivity());
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            StatusbarColorUtils.setStatusBarDarkIcon(this, true);
            showCustomerManageTab(-1);
            currentTab = TAB_CUSTOMER_MANAGE;
            // Entering the tab also clears the customer management prompt on the server.
            cleanCustomerManageBubble();
            StatServiceUtil.trackEvent("find_purchase_tab", "function", findPurchaseTabButton != null ? customerManageTabButton.getText().toString() : "客户管理");
            pushTabCheck(-1, "customer_manage");
            refreshTabs();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    // Decides the home red dot. Without a bound number, the baselines and merchant unread are
    // cleared and the dot hidden. Otherwise, the dot is shown and all three counts stored as new
    // baselines, but only when away from home and at least one count rose; MMKV decodeInt returns
    // 0 for a missing key. Example: with a seller baseline of 3 and 5 now on the message tab, 5 is
    // stored and the dot shown; a later 5 changes nothing.
    public void updateRedDots() {
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            clearUnreadCounts();
            UnreadMessageManager.getInstance().clearMerchantUnread();
            homeRedDot.setVisibility(View.GONE);
        } else {
            int newSellerUnread = UnreadMessageManager.getInstance().getMerchantUnread();
            int newConsultorCountNumUnread = UnreadMessageManager.getInstance().getConsultorCountNum();
            int newConsultorLossCountNumUnread = UnreadMessageManager.getInstance().getConsultorLossCountNum();
            int oldSellerUnread = mmkvStore.decodeInt(SELLER_UNREAD_KEY);
            int oldConsultorCountNumUnread = mmkvStore.decodeInt(CONSULTOR_COUNT_UNREAD_KEY);
            int oldConsultorLossCountNumUnread = mmkvStore.decodeInt(CONSULTOR_LOSS_UNREAD_KEY);
            boolean hasChange = newSellerUnread > oldSellerUnread ||
                    newConsultorCountNumUnread > oldConsultorCountNumUnread ||
                    newConsultorLossCountNumUnread > oldConsultorLossCountNumUnread;
            if (currentTab != TAB_SELLER_HOME && hasChange && PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                mmkvStore.encode(SELLER_UNREAD_KEY, newSellerUnread);
                mmkvStore.encode(CONSULTOR_COUNT_UNREAD_KEY, newConsultorCountNumUnread);
                mmkvStore.encode(CONSULTOR_LOSS_UNREAD_KEY, newConsultorLossCountNumUnread);
                homeRedDot.setVisibility(View.VISIBLE);
            }
        }
        onSurplusUpdate(new Object());
    }

    @Receive(tag = "com.cyrotec.app.surplus", thread = 1)
    public void onSurplusUpdate(Object event) {
    }

    @Receive(tag = "refreshSellerTab", thread = 1)
    public void onRefreshSellerTab(String currentTab) {
        refreshTabs();
    }

    // Zeroed baselines make any later positive count a rise in updateRedDots.
    public void clearUnreadCounts() {
        mmkvStore.encode(SELLER_UNREAD_KEY, 0);
        mmkvStore.encode(CONSULTOR_COUNT_UNREAD_KEY, 0);
        mmkvStore.encode(CONSULTOR_LOSS_UNREAD_KEY, 0);
    }

    // Passes the result to UnreadMessageManager only when the response is not a status error.
    public void getSmallCardRedPoint() {
        API.fetchInPage(new MainPageApi.GetAskPriceTabRedRequest(), new APICallback<MainPageApi.GetAskPriceTabRedResponse>() {
            @Override
            public void completedResponse(IAPIRequest iRequest, MainPageApi.GetAskPriceTabRedResponse response) {
                if (!response.isStatusError()) {
                    UnreadMessageManager.getInstance().setNewSmallUnread(response.result);
                }
            }
        }, YMTSupportApp.getApp().getCurrentPage());
    }

    @Override
    public void showMineProfileReddot(boolean hasVerified) {
        // Keeps the dot when it is already visible, or shows it when hasVerified is true; -1
        // selects the branch that keeps an existing number.
        updateMyHomeRedDot(myHomeRedDot.getVisibility() == View.VISIBLE || hasVerified, -1, "");
    }

    @Receive(tag = "tab_seller_mine_number", thread = 1)
    public void showMineRed(Boolean hasVerified) {
        showMineProfileReddot(hasVerified);
    }

    public void updateFollowCard(int position, UserFollowCardEntity entity) {
    }

    @Override
    public long getWeexVersion() {
        // Reports the weex page version only while the find-purchase tab is current and its
        // fragment exists; otherwise 0.
        return (currentTab != TAB_FIND_PURCHASE || weexFragment == null) ? 0L : weexFragment.getWeexVersion();
    }

    /**
     * 展示弹窗蒙层
     *
     * @param entities
     */
    public void showMaskList(@Nullable List<MaskListEntity> entities) {
        // A null list or an unbound phone number becomes an empty list, which only dismisses any
        // covers already showing.
        if (entities == null || !PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            entities = new ArrayList<>();
        }
        showMaskCovers(entities);
    }

    // Rebuilds the guide cover sequence. Each entity needs a mask URL and a preference flag for
    // its pic_title that is still true, which is the default. Every cover fills the real screen
    // height below a top padding of at least px_40, and shows its image at the top or, for
    // location "bottom", at the bottom. Any tap advances; the window is built with
    // setOnlyShowOnce(true) and shown only when at least one cover was built.
    public void showMaskCovers(List<MaskListEntity> entities) {
        if (PopupCoverWindowManager.getInstance().isShowing()) {
            PopupCoverWindowManager.getInstance().dismiss();
        }
        if (entities != null && !ListUtil.isEmpty(entities)) {
            PopupCoverWindow.CoverBuild build = new PopupCoverWindow.CoverBuild();
            for (MaskListEntity entity : entities) {
                if (entity != null) {
                    String maskUrl = entity.mask_url;
                    if (maskUrl != null && !TextUtils.isEmpty(maskUrl)) {
                        String picTitle = entity.pic_title;
                        if (YmtPluginPrefrences.getInstance().getBool(picTitle, true)) {
                            View coverView = View.inflate(this, 2131494194, null);
                            DisplayMetrics metrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                            coverView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, metrics.heightPixels));
                            int topPadding = StatusBarUtil.getStatusBarHeight(this);
                            // Status bar heights of px_40 or less are raised to px_40.
                            if (topPadding <= getResources().getDimensionPixelSize(R.dimen.px_40)) {
                                topPadding = getResources().getDimensionPixelSize(R.dimen.px_40);
                            }
                            coverView.setPadding(0, topPadding, 0, 0);
                            ImageView maskImage = (ImageView) coverView.findViewById(2131297198);
                            ImageView bottomMaskImage = (ImageView) coverView.findViewById(2131297197);
                            coverView.setOnClickListener(SellerMainActivity::onTopCoverClick);
                            String location = entity.location;
                            // Only the image for the chosen position stays visible and receives
                            // the click listener and the loaded picture.
                            if (location != null && location.equals("bottom")) {
                                maskImage.setVisibility(View.GONE);
                                bottomMaskImage.setVisibility(View.VISIBLE);
                                maskImage = bottomMaskImage;
                            } else {
                                bottomMaskImage.setVisibility(View.GONE);
                                maskImage.setVisibility(View.VISIBLE);
                            }
                            maskImage.setOnClickListener(SellerMainActivity::onBottomCoverClick);
                            ImageLoadManager.loadImage(this, entity.mask_url, maskImage);
                            CoverEntity coverEntity = new CoverEntity(coverView);
                            coverEntity.tag = picTitle;
                            build.setCoverEntity(coverEntity);
                        }
                    }
                }
            }
            if (!build.isEmpty()) {
                PopupCoverWindowManager.getInstance()
                        .setPopupCoverWindow(new PopupCoverWindow(this).setBuild(build.setOnlyShowOnce(true))
                                .setBackgroundColor(1711276032)).show();
            }
        }
    }

    // Dismisses the small-amount bubble if onSmartPopupShow has created it.
    public void dismissSmallAmountBubble() {
        if (smallAmountBubble != null) {
            smallAmountBubble.dismiss();
        }
    }

    // The community tab's comment input follows the soft keyboard: the height of the visible
    // window is kept in sourceTab, and pageIndex holds the screen y of the comment being replied
    // to, so the community list can scroll it above the keyboard.
    View rootDecorView;
    int sourceTab;
    int pageIndex = -1;
    @Nullable
    SellerCommunityMomentsFragment communityFragment;
    // Guards loadDynamicChannel against overlapping requests.
    boolean dynamicChannelLoading;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Nullable
    public RecyclerView getCommunityRecyclerView() {
        // Returns null until communityFragment is set.
        return communityFragment != null ? communityFragment.getRecyclerView() : null;
    }

    /**
     * Loads the dynamic channel data (unread news, tabs, hot words, live channels) into
     * YmtMainPrefrences; one load at a time.
     */
    public void loadDynamicChannel(String from) {
        // Returns at once while a load is marked in progress; the flag is set before the request
        // is sent, and this activity is passed to the callback object.
        if (dynamicChannelLoading) {
            return;
        }
        dynamicChannelLoading = true;
        API.fetch(new com.cyrotec.app.mass.ymt_main.api.UserInfoApi.DynamicChannelRequest(), new SellerMainActivity$5(this), this);
    }

    public FollowCommentInputView getCommentInputView() {
        return commentInputView;
    }

    public void loadPublishAdBubble() {
        // Requests the home bubble ads only while the bubble is not already shown; an error at
        // either stage hides it.
        if (publishAdView != null && publishAdView.getVisibility() != View.VISIBLE) {
            AdvertDataManager.getOperationAds("SELLER_HOMEPAGE_BUBBLE").doOnError(this::onAdBubbleFailed)
                    .subscribe(this::showPublishAdBubble, this::onAdBubbleSubscribeError);
        }
    }

    @Receive(tag = SHOW_FIND_PURCHASE_PUSH_TAG, thread = 1)
    public void showFindPurchasePush(PopupEntry entry) {
        // Shows a find-purchase push and restarts its dismissal timer: refresh_internal
        // milliseconds when positive, otherwise 5500. A second push arriving 2 s into the first
        // cancels the first dismissal, so the bubble stays for the full delay of the second.
        if (findPurchasePushBubble != null) {
            PopupResult popupResult = entry.popupResult;
            long delay;
            if (popupResult != null && popupResult.refresh_internal > 0) {
                delay = popupResult.refresh_internal;
            } else {
                delay = 5500L;
            }
            findPurchasePushBubble.removeCallbacks(dismissPushBubbleRunnable);
            findPurchasePushBubble.show(entry);
            findPurchasePushBubble.postDelayed(dismissPushBubbleRunnable, delay);
        }
    }

    @Receive(tag = "smart_popup_show", thread = 1)
    public void onSmartPopupShow(PopupEntry entry) {
        // Inflates the stub only on the first event (the inflate listener sets stubInflated), then
        // reuses the inflated view to find and show the bubble.
        if (bubbleViewStub != null) {
            if (!stubInflated) {
                smallAmountBubbleView = bubbleViewStub.inflate();
            }
            smallAmountBubble = (SmallAmountBubble) smallAmountBubbleView.findViewById(2131299464);
            smallAmountBubble.show(entry);
        }
    }

    // Click path into the message tab; passes true so the outgoing fragment's visible hint is
    // cleared.
    public void openMessageDialogs(int choose_index) {
        openMessageDialogs(choose_index, true);
    }

    // Builds the My page as a Flutter kraken fragment on first use; later calls only show it.
    // krakenParams stays empty, so both the parsed address and the httpUrl read back from the map
    // end with a bare '?'.
    public void openMyWebHome() {
        if (mineWebFragment == null) {
            try {
                Map<String, Object> map = new HashMap<>();
                StringBuilder krakenParams = new StringBuilder();
                KrakenPageRouter.generateKrakenLink(Uri.parse(Uri.decode("https://misc.seller.example/app/my_seller_home.kbc1?" + krakenParams)), map);
                String url = map.get("httpUrl") + "?" + krakenParams;
                map.put("httpUrl", url);
                mineWebFragment = FlutterPageFragment.getInstance("kraken", map);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity");
                e.printStackTrace();
            }
            fragmentManager.beginTransaction().add(R.id.content_frame, mineWebFragment, "mineWebFFragment").commitAllowingStateLoss();
            mineWebFragment.setUserVisibleHint(true);
        } else {
            fragmentManager.beginTransaction().show(mineWebFragment).commitAllowingStateLoss();
            mineWebFragment.setUserVisibleHint(true);
        }
    }

    private void openMyHome(int choose_index, Boolean isHideFragment) {
        // The order evaluation popup is offered only when arriving from another tab, which is why
        // currentTab is checked before hideFragment and the assignment below.
        if (currentTab != TAB_MY_HOME) { //点击重复的Tab不弹框
            showOrderEvaluationPopup();
        }
        hideFragment(isHideFragment);
        FeedbackViewManager.getInstance().close();
        openMyWebHome();
        currentTab = TAB_MY_HOME;


        //隐藏广告视频
        if (adVideoFragment != null) {
            adVideoFragment.setUserVisibleHint(false);
        }

        if (tabRadioGroup != null) {
            tabRadioGroup.check(R.id.seller_tab5);
        }
        updateRedDots();
        setBoldStyle(R.id.seller_tab5);
    }

    // Creates the message list on first use. choose_index values 0 to 2 set the default sub-page;
    // -1 and other values leave it unchanged. The visible hint is set only after the tab state and
    // red dots are updated.
    public void openMessageDialogs(int choose_index, Boolean isHideFragment) {
        hideFragment(isHideFragment);
        FeedbackViewManager.getInstance().close();
        if (messageDialogsFragment == null) {
            try {
                messageDialogsFragment = new MessageDialogsV2Fragment();
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity");
                e.printStackTrace();
            }

            if (choose_index >= 0 && choose_index <= 2) {
                messageDialogsFragment.setDefaultShowPage(choose_index);
            }
            fragmentManager.beginTransaction().add(R.id.content_frame, messageDialogsFragment, messageTabFragmentName).commitAllowingStateLoss();
        } else {
            if (choose_index >= 0 && choose_index <= 2) {
                messageDialogsFragment.setDefaultShowPage(choose_index);
            }
            fragmentManager.beginTransaction().show(messageDialogsFragment).commitAllowingStateLoss();
        }

        currentTab = TAB_MESSAGE;


        if (tabRadioGroup != null) {
            tabRadioGroup.check(R.id.seller_tab4);
        }

        updateRedDots();

        messageDialogsFragment.setUserVisibleHint(true);


        //隐藏广告视频
        if (adVideoFragment != null) {
            adVideoFragment.setUserVisibleHint(false);
        }

        setBoldStyle(R.id.seller_tab4);
    }

    @Receive(tag = "doUpdateHost", thread = 1)
    public void onUpdateHost(Boolean isUpdate) {
        // A bound user gets updateMyHomeRedDot(true, -1, ...), which keeps an existing count or
        // shows a plain dot; otherwise the My tab indicators are hidden.
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            updateMyHomeRedDot(true, -1, "");
        } else {
            updateMyHomeRedDot(false, -1, "");
        }
    }

    /**
     * 控制蒙层
     *
     * @param visiable
     */
    public void showPublishPopupWindows(boolean visiable) {
        // true slides the publish panel in from below and fills it from the publish tab node;
        // false slides it out, and the animation end listener restores the tab bar. Both
        // animations last 400 ms and start from a runnable posted to the panel. The opening path
        // first resets the tabs without hiding the current fragment and hides the find-purchase
        // button.
        if (visiable) {
            hideFragment(true, true);
            tabRadioGroup.setBackgroundResource(R.drawable.main_radio_background_transport);
            findPurchaseTabButton.setVisibility(View.GONE);
            publishMaskView.setVisibility(View.GONE);
            publishPanelView.setVisibility(View.GONE);
            MainPageStructEntity publishTabNode = MainDataHelpManager.getInstance().getPublishTabNode();
            if (publishTabNode != null) {
                if (publishTabNode.displayDesc != null && publishTabNode.displayDesc.title != null) {
                    publishTitleView.setText(publishTabNode.displayDesc.title);
                }
                if (publishTabNode.nodes != null && publishContainer != null) {
                    publishContainer.removeAllViews();
                    for (int i = 0; i < publishTabNode.nodes.size(); ++i) {
                        MainPageStructEntity publishItemNode = publishTabNode.nodes.get(i);
                        MainPagePublish publishItem = new MainPagePublish(this);
                        // The first item gets a px_24 left margin and later items px_16; each also
                        // receives the total item count.
                        if (i == 0) {
                            publishItem.setMarginLeft(getResources().getDimensionPixelSize(R.dimen.px_24), publishTabNode.nodes.size());
                        } else {
                            publishItem.setMarginLeft(getResources().getDimensionPixelSize(R.dimen.px_16), publishTabNode.nodes.size());
                        }
                        if (publishItemNode != null && publishItemNode.displayDesc != null) {
                            DisplayDescEntity itemDisplayDesc = publishItemNode.displayDesc;
                            publishItem.loadImagUrl(itemDisplayDesc.coverImage);
                            publishItem.setTitle(itemDisplayDesc.title);
                            // Copies captured by the click listener; a click tracks the title and
                            // jumps to the node's actionTarget.
                            MainPageStructEntity finalPublishItemNode = publishItemNode;
                            DisplayDescEntity finalItemDisplayDesc = itemDisplayDesc;
                            publishItem.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                                        return;
                                    }
                                    NBSActionInstrumentation.onClickEventEnter(v);
                                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/SellerMainActivity$7");
                                    if (finalItemDisplayDesc.title != null) {
                                        StatServiceUtil.trackEvent("main_popup", "function", finalItemDisplayDesc.title);
                                    }
                                    PluginWorkHelper.jump(finalPublishItemNode.actionTarget);
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        }
                        publishContainer.addView(publishItem);
                    }
                }
            }

            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(400);
            publishPanelView.post(() -> startPublishPanelShow(animation));
        } else {
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
            animation.setDuration(400);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    publishPanelView.setVisibility(View.GONE);
                    publishMaskView.setVisibility(View.GONE);
                    tabRadioGroup.setBackgroundResource(R.color.white);
                    findPurchaseTabButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            publishPanelView.post(() -> startPublishPanelHide(animation));
        }
    }

    // Local broadcast receiver registered in onCreate. Both actions refresh the My tab number. On
    // login, the find-purchase tab look is refreshed when no tab marker is stored, and both bubble
    // fetches run with manual set to true. On logout, the find-purchase and customer-management
    // dots and the text bubble are hidden.
    @TargetApi(17)
    private class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            SellerMainActivity.this.updateMyHomeNumber();

            if ("login".equals(intent.getAction())) {
                if (findPurchaseTabButton != null) {
                    if (TextUtils.isEmpty(AppPreferences.getInstance().getSellerPurchaseTabForUser())) {
                        updateFindPurchaseTab();
                    }
                    fetchFindPurchaseBubble(true);
                    fetchCustomerManageBubble(true);
                }
            } else if ("logout".equals(intent.getAction())) {
                if (findPurchaseRedDot != null && findPurchaseRedDot.getVisibility() == View.VISIBLE) {
                    findPurchaseRedDot.setVisibility(View.GONE);
                }
                if (customerManageRedDot != null && customerManageRedDot.getVisibility() == View.VISIBLE) {
                    customerManageRedDot.setVisibility(View.GONE);
                }
                if (findPurchaseBubbleText != null && findPurchaseBubbleText.getVisibility() == View.VISIBLE) {
                    findPurchaseBubbleText.setVisibility(View.GONE);
                }
            }

        }
    }
}
