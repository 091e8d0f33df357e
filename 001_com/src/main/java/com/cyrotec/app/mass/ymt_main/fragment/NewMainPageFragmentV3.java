/*
 * Runs the home page: a header of style views built from a cached page structure, then a tab strip
 * over a ViewPager of feed fragments built from a recommendation response, with floating extras on
 * top (ad ball, login bar, guide bubble, bottom slide view and popups). Two presenters created in
 * onCreate load data and call back through their IView methods, and the binding made in
 * onCreateView routes each @Receive-tagged event to its method. Field state is shared across these
 * paths: fragments and currentTabIndex track the tabs, while currentTotalDy and the header's
 * stickied state pick the bottom tab icon. Location comes from one LocationClient fix plus reverse
 * geocoding, with LocationProvider as the fallback.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.location.LocationProvider;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.MainChannelManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserAccountManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import com.cyrotec.app.mass.ymt_main.adapter.ContentAdapter;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.HotSearchEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.MainBubbleEntity;
import com.cyrotec.app.mass.ymt_main.fragment.mainpage.IMainPage;
import com.cyrotec.app.mass.ymt_main.listener.HotSearchPaidGuideListener;
import com.cyrotec.app.mass.ymt_main.listener.OnScrollListener;
import com.cyrotec.app.mass.ymt_main.mainpopup.MainPagePopupManager;
import com.cyrotec.app.mass.ymt_main.manager.AdDataCallback;
import com.cyrotec.app.mass.ymt_main.manager.SelectUseIdeManager;
import com.cyrotec.app.mass.ymt_main.presenter.MainPageStaticSingleton;
import com.cyrotec.app.mass.ymt_main.presenter.MainSupplyRecommendPresenter;
import com.cyrotec.app.mass.ymt_main.presenter.NewMainPagePresenterV3;
import com.cyrotec.app.mass.ymt_main.util.AsyncInflateUtil;
import com.cyrotec.app.mass.ymt_main.util.MainTypeUtil;
import com.cyrotec.app.mass.ymt_main.view.ChannelImageView;
import com.cyrotec.app.mass.ymt_main.view.FocusDialog;
import com.cyrotec.app.mass.ymt_main.view.MainPageBottomSlideView;
import com.cyrotec.app.mass.ymt_main.view.MainPageGuideTip;
import com.cyrotec.app.mass.ymt_main.view.MainPageHotSearchViewV2;
import com.cyrotec.app.mass.ymt_main.view.MainPageSearch;
import com.cyrotec.app.mass.ymt_main.view.VisitorPushPopup;
import com.cyrotec.app.mass.ymt_main.view.sellerMain.Banner;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.permission.utils.YMTPermissionHelper;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.apiEntity.PopupMessage;
import com.cyrotec.app.plugin.common.entity.AdMateriel;
import com.cyrotec.app.plugin.common.entity.BottowWheelGuideEntity;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.HotSearchGuideEntity;
import com.cyrotec.app.plugin.common.entity.LoginGuideEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageTag;
import com.cyrotec.app.plugin.common.entity.PopupEntry;
import com.cyrotec.app.plugin.common.entity.SearchEntity;
import com.cyrotec.app.plugin.common.fragment.HeaderViewPagerFragment;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupTaskManager;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.manager.YMTStaggeredGridLayoutManager;
import com.cyrotec.app.plugin.common.ui.dialog.PermissionDialogActivity;
import com.cyrotec.app.plugin.common.util.CustomToast;
import com.cyrotec.app.plugin.common.util.ItemLongClickMaskHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SearchPrefrences;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.DialogPlus;
import com.cyrotec.app.plugin.common.view.IFLYPopupViewWindow;
import com.cyrotec.app.plugin.common.view.widget.HeaderViewPager;
import com.cyrotec.app.plugin.common.view.widget.PagerSlidingTabStrip;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.chat.main.ymtinternal.utils.WeChatUtils;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.ReflectUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements several presenter and view callback interfaces. It is also a Runnable: when the page
 * is hidden it posts itself to the main handler, and run() clears the activity's story id.
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "首页-买家首页频道V3", pageSubtitle = "")
public class NewMainPageFragmentV3 extends YmtPluginFragment implements NewMainPagePresenterV3.IView, View.OnClickListener, IFLYPopupViewWindow.Callback,
        MainPageBottomSlideView.SlideChangeListener, Runnable, MainSupplyRecommendPresenter.IView, OnScrollListener, HotSearchPaidGuideListener, IMainPage {

    /**
     * Event tag; its receiver always shows the channel entry and takes the posted Integer as the
     * red-dot flag.
     */
    public static final String ACTION_REFRESH_CHANNEL_RED = "com.cyrotec.app.mass.channel";

    /**
     * Event tag; its receiver only refreshes the unread badge on the top search bar.
     */
    public static final String ACTION_REFRESH_RED = "com.cyrotec.app.mass.ymt_main_REFRESH_RED";
    /**
     * Event tag for dissStoryPopup; the same method also runs on stop and when the page is hidden.
     */
    public static final String STORY_POPUP = "STORY_POPUP";

    /**
     * Key handed to the voice window's startAccrept when iflyFunction opens it.
     */
    private static final String SUPPLY_KEY = "ifly_num_supply";
    /**
     * Stat JSON sent with voice-search jumps to the supply hall.
     */
    public static final String STAG_SEARCH_SUPPLY_IFLY = "{\"st_channel\": \"主页_语音\"}";
    public static final String RESRESH_LIST = "refresh_subscribe_list";
    /**
     * Tag posted with an int type by slideToTop, setHeaderTop and setHeaderBtnTop, so child lists
     * can scroll to top.
     */
    public static final String SETTOP_FRAGMENT = "settop_fragment";
    /**
     * Key under which the supply search history is read and written through SearchPrefrences.
     */
    public static final String SEARCH_TYPE_GO_SUPPLY = "search_type_go_supply";
    public static final String MAIN_PAGE_BUTTONS = "main_page_buttons";
    /**
     * Preference flag; hotBoxLogic sets it after the hot box is inflated, so the box shows at most
     * once.
     */
    public static final String HOT_BOX_MIND="hot_box_mind";
    /**
     * Request code for the map-location picker opened from the address filter.
     */
    private static final int REQUEST_CODE_SELECT_MAP = 1;
    public static final String SEARCH_SUPPLY_CHANNEL = "400";

    /**
     * Event tag; a true payload hides the guide bubble, anything else re-shows it only while the
     * header is stickied.
     */
    public static final String HIDE_GUIDE_TIPS = "hide_guide_tips";
    /**
     * Merged into merge_stag in onCreate.
     */
    private static final String MAIN_STAG = "{\"st_channel\":\"首页\"}";

    /**
     * RxEvents binding made in onCreateView; it is released before rebinding and again in
     * onDestroy and onDetach.
     */
    UnBinder binder;
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    /**
     * Read once when the fragment is built; if true, the first onResume forces
     * setUserVisibleHint(true) and then clears it.
     */
    private boolean isSearchBox = SelectUseIdeManager.getInstance().isUseIde();


    /**
     * Login time captured in onCreateView; setUserVisibleHint compares it with the current login
     * time to detect an account change and rebuild the tabs.
     */
    public long customerId;

    @Nullable
    private Handler mHandler;

    /**
     * Non-null from initView onward; refreshSlideView uses it as one of its conditions for showing
     * the bottom slide view.
     */
    @Nullable
    YMTStaggeredGridLayoutManager gridLayoutManager;
    @Nullable
    private IFLYPopupViewWindow floatWindow;
    private ImageView iv_suspension_image;
    //是否开启浮窗的动效
    private boolean suspensionOpen = true;
    private AdvertFrameLayout ad_fl_suspension_image;
    /**
     * True only when the first ad materiel has ad_show_style 204; only then do scroll gestures
     * slide the ball away and back.
     */
    private boolean issuspensionHide = false;
    MainPageGuideTip guideTip;
    HeaderViewPager scrollableLayout;
    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;

    private ChannelImageView iv_channel;
    private LinearLayout ll_header_view;
    private MainPageSearch mp_top_search;

    private MainPageHotSearchViewV2 scrollSearchView;

    private View iv_refresh, iv_top_slide, li_login_quick;

    private ImageView iv_news_tip;
    private Button new_user_login;
    private TextView tv_login_guide;
    private TextView tv_paid_guide;
    MainPageBottomSlideView bottom_slide_view;

    public String title = "";
    private RelativeLayout rv_main_all;
    private RelativeLayout rv_main_tab;
    /**
     * Set from the "banner_invisible" event; while false, refreshSlideView does not show the
     * bottom slide view.
     */
    boolean mainPageVisible = true;
    private LinearLayout ll_float;
    /**
     * Time the tabs were last built or reloaded; onResume reloads when more than 10 minutes have
     * passed and data is missing.
     */
    private long createPageTime = 0L;
    private ContentAdapter contentAdapter;
    /**
     * Feed fragments in tab order, handed to ContentAdapter with the tags, so a tab position
     * indexes straight into this list. While it is non-empty, supplyDataGetedHandler ignores new
     * responses.
     */
    ArrayList<HeaderViewPagerFragment> fragments;
    @Nullable
    private ObjectAnimator objectAnimatorX;
    private MMKV defaultMMKV;

    private String ifltTitle = "您可以这样说";
    private String ifltSubTitle = "红富士苹果";
    private List<SearchEntity> mSearchHistory = new ArrayList<SearchEntity>();
    NewMainPagePresenterV3 presenter;
    @Nullable
    MainSupplyRecommendPresenter presenterRecommend;
    /**
     * Set in onCreateView so that the next setUserVisibleHint skips refreshSubPageData; every
     * visibility change clears it.
     */
    private boolean isStruct = false;

    /**
     * Makes initLoc run at most once, on the first resume that has the fine-location permission.
     */
    private boolean isFirstNeedLoc = true;


    private int statueHeight;


    /**
     * Posted 2 seconds after scrolling stops to slide the ad ball back in over 250 ms.
     */
    private Runnable suspensionRunnable = () -> setViewAnimation(true, 250);
    @Nullable
    private View mainView;

    /**
     * Registered with UnreadMessageManager in initView; each unread-count change refreshes the
     * search bar badge.
     */
    private UnreadMessageManager.UnreadUpdate merchantUnreadListener = count -> refreshRed();

    int px_origin, px_scroll, px_menu_height;
    /**
     * Latest scroll offset reported by the child list. The tab icon switches to refresh only when
     * the header is stickied and this is above 5; it is reset to 0 on scroll-to-top.
     */
    private int currentTotalDy = 0;
    /**
     * Selected tab position, kept in step with the ViewPager; isShowPaidGuid uses it to check the
     * current tab type.
     */
    private int currentTabIndex = 0;
    private View ll_bg_mongolia;
    private ViewStub vs_business_popup, vs_hot_box;
    private VisitorPushPopup ll_visitor_push;
    private ImageView main_page_bone;


    /**
     * One-shot fallback fix through LocationProvider, used when reverse geocoding gives no usable
     * point. The fix is stored only if latitude or longitude is above 0, so a (0, 0) result is
     * dropped.
     */
    private void changeSaveGeo() {
        try {
            LocationProvider locationProvider = new LocationProvider();
            locationProvider.startLocationOnce(BaseYMTApp.getAppContext(), location -> {
                if (location != null && (location.getLatitude() > 0 || location.getLongitude() > 0)) {
                    BaseYMTApp.getInstance().getUserInfoProvider().setLocation(location.getLatitude(), location.getLongitude());
                }
            });

        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/NewMainPageFragmentV3");
            e.printStackTrace();
        }
    }

    /**
     * Picks the tab to select. The last tag with is_checked == 1 wins; if none is checked, the
     * result is 1 when a focus tab exists and there is more than one fragment, and 0 otherwise.
     * Tags that may show a dot also get their position recorded. Example: tags [focus, mainrec,
     * hotSearch], none checked, focus present, so the result is 1.
     */
    private int checkTabDotStatusAndSelect(ArrayList<MainPageTag> tags, boolean isHasfocus) {
        int index = -1;

        int focusStatus = 0;
        for (int i = 0; i < tags.size(); i++) {
            MainPageTag tag = tags.get(i);
            boolean isShowDot = tag.exist_red_point > 0 && tag.is_red_point > 0 && tag.tag_interval > 0;
            if (isShowDot) {
                tag.position = i;
            }
            if (tag.is_checked == 1) {
                index = i;
            }

        }
        //若选中type 则用选中
        if (index >= 0) {
            return index;
        } else {
            //有关注tab 若无选中 则指定第二个tab为选中
            if (isHasfocus && fragments.size() > 1) {
                focusStatus = 1;
            }
        }
        return focusStatus;

    }

    /**
     * Unregisters the listener, stops the location client and destroys the geocoder, nulling each
     * so a later initLoc starts clean; called when the host activity is destroyed.
     */
    private void desLoc() {
        if (mLocClient != null) {
            if (bdLocationListener != null)
                mLocClient.unRegisterLocationListener(bdLocationListener);
            mLocClient.stop();
            mLocClient = null;
        }
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
        if (bdLocationListener != null) bdLocationListener = null;
    }


    /**
     * Rebuilds the header from the structure nodes and remembers the last hot-search view created.
     * The hot-search load comes after the rebuild because dispatchHotSearch fills
     * scrollSearchView, which must already point at the new view.
     */
    private void getCategoryView(List<MainPageStructEntity> mMainPageStructEntity) {
        ll_header_view.removeAllViews();
        for (MainPageStructEntity entity : mMainPageStructEntity) {
            View view = MainTypeUtil.createStyleView(entity, getContext());
            if (view != null) {
                ll_header_view.addView(view);
            }
            if (view instanceof MainPageHotSearchViewV2) {
                scrollSearchView = (MainPageHotSearchViewV2) view;
            }
        }

        if (presenter != null) {
            presenter.loadHotSearch();
        }
    }

    /**
     * Applies the login-guide text and the button gradient from dynamic data. Only fresh
     * (non-cache) data triggers the boss popup, so cached data never shows it. Null data goes to
     * showOtherPopup(null), which returns at once.
     */
    private void handlerDynamicData(HashMap<String, Object> data, boolean isCache) {
        if (data != null) {
            Object loginGuide = data.get("login_guide");
            if (loginGuide != null) {
                LoginGuideEntity entity = JsonHelper.fromJson2(JsonHelper.toJson3(loginGuide), LoginGuideEntity.class);
                if (entity != null) {

                    tv_login_guide.setText(entity.title);
                    new_user_login.setText(entity.buttonTitle);

                    if (!TextUtils.isEmpty(entity.buttonStartColor) && !TextUtils.isEmpty(entity.buttonEndColor)) {
                        int startColor = Color.parseColor(entity.buttonStartColor);
                        int endColor = Color.parseColor(entity.buttonEndColor);
                        int[] colors = {startColor, endColor};
                        // The login button's background must be a GradientDrawable for this cast
                        // and the in-place colour change.
                        GradientDrawable gradientDrawable = (GradientDrawable) new_user_login.getBackground();
                        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);// 设置颜色渐变的方向
                        gradientDrawable.setColors(colors);
                        new_user_login.setBackground(gradientDrawable);
                    }
                }
            }

            if (!isCache) {
                // Deferred until the main queue is idle. Returning false removes the handler after
                // one run, and a ClassCastException from the popup payload is logged instead of
                // thrown.
                Looper.myQueue().addIdleHandler(() -> {
                    try {
                        showOtherPopup(data);
                    } catch (ClassCastException e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/NewMainPageFragmentV3");
                        e.printStackTrace();
                    }
                    return false;
                });

                data.get("rightSortType");

            }
        } else {
            showOtherPopup(null);

        }
    }

    /**
     * 动态数据获取
     */
    @Receive(tag = "dynamic_data_change", thread = 1)
    public void getDynamicData(HashMap<String, Object> data) {
        handlerDynamicData(data, false);
    }


    /**
     * Receiver for cached dynamic data; it applies only the login guide.
     */
    @Receive(tag = "dynamic_data_change_cache", thread = 1)
    public void getDynamicDataChche(HashMap<String, Object> data) {
        handlerDynamicData(data, true);
    }

    /**
     * A null payload is handled like false: the bubble is re-shown, but only if the header is
     * stickied.
     */
    @Receive(tag = HIDE_GUIDE_TIPS, thread = 1)
    public void getHideGuideTip(Boolean hide) {
        if (hide != null && hide) {
            if (guideTip != null) {
                guideTip.disMiss();
            }
        } else if (guideTip != null) {
            if (scrollableLayout != null && scrollableLayout.isStickied()) {
                guideTip.show(true);
            }
        }
    }

    @Override
    public void show(BottowWheelGuideEntity bottowWheelGuideEntity) {

    }

    @Override
    public void getDataError() {

    }

    @Override
    public void getDataOk() {

    }


    /**
     * 跳转网页内容
     */
    @Receive(tag = "dynamic_data_channel_link", thread = 1)
    public void jumpLink(String content) {
        if (content != null) {
            PluginWorkHelper.jump(content);
        }
    }

    /**
     * Ignored if the visitor push view was not found in initView.
     */
    @Receive(tag = "show_visitor_push_popup", thread = 1)
    public void showVisitorPushPopup(PopupEntry entry) {
        if (ll_visitor_push != null) {
            ll_visitor_push.show(entry);
        }
    }

    /**
     * Scrolls the header down until the list is stickied, then passes the position to the first
     * tab if it is a SubscribeFragment; with no fragments, only the scroll happens.
     */
    @Receive(tag = RESRESH_LIST, thread = 1)
    public void subScribeScrolltoPosition(Integer position) {
        if (scrollableLayout != null && !scrollableLayout.isStickied())
            scrollableLayout.scrollBottom();//滑动到下方

        if(fragments==null||fragments.isEmpty())return;
        if (fragments.get(0) instanceof SubscribeFragment && !fragments.isEmpty()) {
            ((SubscribeFragment) fragments.get(0)).onResultUpdated(position);
        }
    }

    @Receive(tag = ACTION_REFRESH_CHANNEL_RED, thread = 1)
    //频道红点展示
    public void mainPageStructUpdate(Integer redPoint) {
        setChannel(1, redPoint);
    }


    @Receive(tag = "action_show_login_guide", thread = 1)
    public void setLoginGuide(String redPoint) {
        if (li_login_quick != null) {

            if (!PhoneNumberManager.getInstance().isPhoneNumberBound())
                showBottomView(true);

            else
                showBottomView(false);


        }
    }

    @Receive(tag = "banner_invisible", thread = 1)
    public void setRockInvisible(String redPoint) {
        // Only the exact string "visible" keeps the slide view allowed; any other value hides it
        // at once.
        mainPageVisible = "visible".equals(redPoint) ? true : false;
        if (!mainPageVisible && bottom_slide_view != null) {
            bottom_slide_view.setVisibility(View.GONE);
        }
    }


    @Receive(tag = "action_main_page", thread = 1)
    public void mainPageStructUpdate(MainPageStructEntity mainPageStruct) {
        if (mainPageStruct != null) {
            presenter.processStaticData(mainPageStruct);
        }

    }


    @Receive(tag = "feed_to_top", thread = 1)
    public void notifyFeedAnimation(Object object) {

        currentTotalDy = 0;

        if (scrollableLayout != null && !scrollableLayout.isStickied())
            scrollableLayout.scrollBottom();//滑动到下方

    }

    @Override
    public void refreshTab(int total) {   //刷新头组件
        currentTotalDy = total;

        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateTabIcon(scrollableLayout.isStickied() && currentTotalDy > 5 ? R.drawable.icon_refresh : R.drawable.hp_find);
        }
    }

    /**
     * Same rule as the tab icon: stickied header and more than 5 px scrolled.
     */
    public boolean hasRefreshTab() {
        if (scrollableLayout != null
                && scrollableLayout.isStickied() && currentTotalDy > 5) {
            return true;
        }
        return false;
    }

    @Override
    public void refreshSlideView(List<BottowWheelGuideEntity> circle) {
        YmtPluginApp.getHanler().postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (mainPageVisible && bottom_slide_view != null && gridLayoutManager != null) {
                    bottom_slide_view.setData(circle);
                    StatServiceUtil.trackEvent("main_bottom_rocket", "function", "show");
                    bottom_slide_view.setVisibility(View.VISIBLE);
                    bottom_slide_view.postDelayed(() -> {
                        if (bottom_slide_view != null)
                            bottom_slide_view.setVisibility(View.GONE);
                    }, 7000);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 2000);

    }

    /**
     * Opens the voice popup with the prompt texts and starts listening under SUPPLY_KEY; does
     * nothing without an activity.
     */
    private void iflyFunction() {
        if (getActivity() != null) {
            floatWindow = new IFLYPopupViewWindow(getActivity(), this)
                    .setTitle(ifltTitle)
                    .setContentTitle(ifltSubTitle)
                    .setTitleSize(14)
                    .setContentSize(20)
                    .setContentColor("#ffffff")
                    .setTitleColor("#ffffff");
            floatWindow.startAccrept(SUPPLY_KEY);
            StatServiceUtil.trackEvent("new_main_page", "function", "new_main_click");
        }
    }


    /**
     * Spoken and toast prompt used when recognition ends with no text.
     */
    private void voiceTips() {
        if (null != floatWindow)
            floatWindow.startReaderText("请说清楚产品名称或地区");

        CustomToast.showCustomInCenter("请说清楚产品名称或地区");
    }

    @Override
    public void callbackResult(String function_type, Map<String, Object> data) {
        Object speechEndFlag = data.get("voice_function");
        if (speechEndFlag != null && speechEndFlag.equals("onEndOfSpeech")) {
            String resultVal = "";

            Object result = data.get("result");
            if (result != null) {
                resultVal = result.toString().trim();
            }

            if (resultVal != null && !TextUtils.isEmpty(resultVal)) {
                SearchEntity sc = new SearchEntity();
                sc.searchString = resultVal;
                PluginWorkHelper.goSupplyHall(URLEncoder.encode(resultVal), STAG_SEARCH_SUPPLY_IFLY, "");
                updateHistory(sc);
                if (floatWindow != null) {
                    floatWindow.upVoiceMsg(resultVal, "4", "-1", "400");
                }
                StatServiceUtil.trackEvent("new_main_page", "function", "has_result");
            } else {
                voiceTips();
                StatServiceUtil.trackEvent("new_main_page", "function", "not_has_result");

            }
        }
    }

    @Override
    public void onClick(View v) {
        // The fast double-click check returns before the instrumentation enter call, so enter and
        // exit stay paired.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/fragment/NewMainPageFragmentV3");

        switch (v.getId()) {
            case R.id.li_login_quick:
            case R.id.new_user_login:
                StatServiceUtil.trackEvent("new_user", "function", "click_login");
                if (getContext() != null) {
                    PhoneNumberManagerHelp.getInstance().setLoginWay("首页引导登录");
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext());
                }
                break;
            case R.id.iv_news_tip:
                if (iv_news_tip != null) {
                    iv_news_tip.setVisibility(View.GONE);
                }
                break;

            case R.id.iv_refresh:
                StatServiceUtil.trackEvent("main_top_line", "function", "bottom_refresh_top_line");
                RxEvents.getInstance().post("event_refresh", "");
                break;
            case R.id.iv_top_slide:
                StatServiceUtil.trackEvent("main_top_line", "function", "bottom_slide_top");
                slideToTop(2);
                break;

            case R.id.tv_query_where:
                StatServiceUtil.trackEvent("main_page_buttons", "function", "地址筛选");
                // Whether permission is granted or refused, the map picker opens seeded with the
                // current latitude and longitude fields; a refusal also shows a toast.
                YMTPeimissionDialog.startRequestPermissiononChick("授权App位置权限，助您获得当地商机。", "请在“权限”设置中开启定位权限，助您获得当地商机。", new PermissionPluglnUtil.PermissionCallback() {
                    @Override
                    public void ymt2Menu() {

                    }

                    @Override
                    public void ymtCancel() {
                        PluginWorkHelper.jumpForResult("ymtpage://com.cyrotec.app.mass/select_map_location?btn_txt=确定&title=更改位置&init_lat=" + latitude + "&init_lng=" + longitude, REQUEST_CODE_SELECT_MAP);
                        ToastUtil.show("关闭定位权限会导致定位不准确");
                    }

                    @Override
                    public void ymtGanted() {

                        PluginWorkHelper.jumpForResult("ymtpage://com.cyrotec.app.mass/select_map_location?btn_txt=确定&title=更改位置&init_lat=" + latitude + "&init_lng=" + longitude, REQUEST_CODE_SELECT_MAP);

                    }
                }, "为了帮助您便捷录入位置信息，是否可以获取您的地理位置？", android.Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case R.id.iv_channel:
                // Clears the channel dot before opening the channel editor.
                setChannel(1, 0);
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=channel_edit");
                break;

            case R.id.btn_left_v2:
                // Hides the overlay, then sends a decline; the right button sends an approval
                // instead.
                if (ll_bg_mongolia != null) {
                    ll_bg_mongolia.setVisibility(View.GONE);
                }
                MainTypeUtil.sendPopupApproval(getAttachActivity(), false);
                StatServiceUtil.trackEvent("采购商端", "function", "关闭");
                break;

            case R.id.btn_right_v2:
                if (ll_bg_mongolia != null) {
                    ll_bg_mongolia.setVisibility(View.GONE);
                }
                MainTypeUtil.sendPopupApproval(getAttachActivity(), true);
                StatServiceUtil.trackEvent("采购商端", "function", "同意");
                break;
            case R.id.ad_fl_suspension_image:
                // The jump URL is the tag stored on the ad frame by initSuspension.
                String url = String.valueOf(v.getTag());
                if (!TextUtils.isEmpty(url)) {
                    PluginWorkHelper.jump(url);
                    StatServiceUtil.trackEvent("main_suspension_image", "function", "悬浮球-新");
                }
                break;
            case R.id.bottom_slide_view:
                try {
                    StatServiceUtil.trackEvent("main_bottom_rocket", "function", "click");
                    if (bottom_slide_view != null) {
                        bottom_slide_view.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/NewMainPageFragmentV3");
                    e.printStackTrace();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Updates the in-memory history and persists it. For an existing entry (matched with
     * SearchEntity.equals), the timestamps are refreshed and the list saved. Otherwise the last
     * entry is dropped when there are more than 15, and a copy with sc at its head is saved and a
     * refresh event posted. The new entry goes only into the saved copy, not into mSearchHistory.
     */
    private void setHistory(SearchEntity sc) {
        if (mSearchHistory == null) {
            mSearchHistory = new ArrayList<>();
        }
        if (mSearchHistory.contains(sc)) {
            sc.timestemp = System.currentTimeMillis();
            for (SearchEntity item : mSearchHistory) {
                if (item.equals(sc)) {
                    item.timestemp = System.currentTimeMillis();
                    break;
                }
            }
            SearchPrefrences.getInstance().updateSearchHistory(SEARCH_TYPE_GO_SUPPLY, mSearchHistory);
        } else {

            if (mSearchHistory.size() > 15) {
                mSearchHistory.remove(mSearchHistory.size() - 1);
            }

            try {
                ArrayList<SearchEntity> newList = new ArrayList<>(mSearchHistory);
                sc.timestemp = System.currentTimeMillis();
                newList.add(0, sc);
                SearchPrefrences.getInstance().updateSearchHistory(SEARCH_TYPE_GO_SUPPLY, newList);
                RxEvents.getInstance().post("refresh_browse_history", new Object());


            } catch (Throwable e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/NewMainPageFragmentV3");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh() {

        if (isDetached()) return;

        hideMainPageBone();

        if (MainPageStaticSingleton.getInstance().getPageStruct() != null) {
            List<MainPageStructEntity> mainPageStructEntities = MainPageStaticSingleton.getInstance().getPageStruct().nodes;//获取静态的结构组件数据
            if (mainPageStructEntities != null) {
                getCategoryView(mainPageStructEntities);
            }
        }


        MainPageStructEntity navMain = presenter.homePageSearchEntity;
        if (navMain != null && mp_top_search != null) {
            mp_top_search.setTotalBackground(navMain);
        }

        MainPageStructEntity recAreaMain = presenter.homePageRecommendEntity;
        if (recAreaMain != null && rv_main_tab != null) {
            setTotalBackground(recAreaMain);
        } else {
            if (rv_main_tab != null) {
                rv_main_tab.setBackgroundResource(R.color.background_white);
            }
        }

        //新用户引导页不弹框
        Activity tabActivity = getAttachActivity();
       // The flag is read with a default of true, so node covers show only once "isNewUserDynamic"
       // has been stored as false.
       boolean isDynamicData= !MMKV.defaultMMKV().getBoolean("isNewUserDynamic", true);
       if(isDynamicData&&tabActivity instanceof MainActivity){
           ((MainActivity)tabActivity).showNodeCovers();
       }


    }

    /**
     * 供应推荐接口返回数据处理
     */
    private void supplyDataGetedHandler(MainPageApi.MainSupplyRecommendResponse mainSupplyRecommendResponse) {
        if (mainSupplyRecommendResponse != null) {
            if (fragments == null || ListUtil.isEmpty(fragments)) {
                MainTypeUtil.setRefreshInterval(mainSupplyRecommendResponse.interval);
                boolean isShowDot = false;
                ArrayList<MainPageTag> mTags = new ArrayList<>();
                boolean focusHas = false;

                if (mainSupplyRecommendResponse.tags == null || ListUtil.isEmpty(mainSupplyRecommendResponse.tags)) {
                    mainSupplyRecommendResponse.tags = new ArrayList<MainPageTag>();
                    MainPageTag tag = new MainPageTag(0, mainSupplyRecommendResponse.currentType, "全部");
                    mainSupplyRecommendResponse.tags.add(tag);
                }

                fragments = new ArrayList<HeaderViewPagerFragment>();
                boolean isLogin = PhoneNumberManager.getInstance().isPhoneNumberBound();


                if (isLogin || MainChannelManager.getInstance().isRecommendSwitchOn()) {

                    for (MainPageTag tag : mainSupplyRecommendResponse.tags) {
                        // The refresh text is given only to the tag matching the response's
                        // current type.
                        if (tag.type.equals(mainSupplyRecommendResponse.currentType)) {
                            tag.refresh_text = mainSupplyRecommendResponse.refresh_text;
                        }
                        if (tag.type.equals("focus")) {
                            fragments.add(SubscribeFragment.newInstance(tag));
                            focusHas = true;
                        } else if (tag.type.equals("mainrec")) {
                            fragments.add(RecyclerViewFragment.newInstance(tag, mainSupplyRecommendResponse.result, mainSupplyRecommendResponse.data));
                        } else if (tag.type.equals("hotSearch")) {
                            fragments.add(RecyclerViewFragment.newInstance(tag, null, this));
                        } else {
                            fragments.add(RecyclerViewFragment.newInstance(tag, null));
                        }

                        // Only one tag may claim the red dot. A dot-capable tag claims it unless
                        // it was last shown within tag_interval seconds; in that case the claim is
                        // released and a later tag may take it. Example: interval 3600 and last
                        // shown 600 s ago gives diff 600 <= 3600, so the next eligible tag is
                        // tried.
                        if (isShowDot) {
                            //如果已经有展示 则其他tab不能展示
                            tag.exist_red_point = 0;
                            tag.is_red_point = 0;
                            mTags.add(tag);
                        } else {
                            boolean isSupportDot = tag.is_red_point > 0 && tag.exist_red_point > 0;
                            if (isSupportDot) {
                                //当前tab上次展示的时间
                                long tapShowTime = defaultMMKV.getLong("main_tab_dot_time" + tag.name, -1);
                                isShowDot = true;
                                mTags.add(tag);
                                //判断是否超过展示时间
                                if (tapShowTime != -1) {
                                    long diff = (System.currentTimeMillis() - tapShowTime) / 1000;
                                    //不大于间隔时间
                                    if (diff <= tag.tag_interval) isShowDot = false;
                                }

                            } else {
                                tag.exist_red_point = 0;
                                tag.is_red_point = 0;
                                mTags.add(tag);
                            }

                        }

                    }

                } else {//未登录时只保留关注tab
                    for (MainPageTag tag : mainSupplyRecommendResponse.tags) {

                        if (tag.type.equals(mainSupplyRecommendResponse.currentType)) {
                            tag.refresh_text = mainSupplyRecommendResponse.refresh_text;
                        }

                        // Without login or the switch, the tag list is cut down to the focus tag
                        // so that tags and fragments stay the same length for the adapter.
                        if (tag.type.equals("focus")) {
                            ArrayList<MainPageTag> f = new ArrayList<>();
                            f.add(tag);
                            mainSupplyRecommendResponse.tags = f;
                            fragments.add(SubscribeFragment.newInstance(tag));
                            focusHas = true;
                            break;
                        }
                    }
                    if (!focusHas) {
                        mainSupplyRecommendResponse.tags = new ArrayList<MainPageTag>();
                    }

                }

                // Adapter, tab strip and selection are set up only while attached to an activity.
                if (getActivity() != null) {
                    contentAdapter = new ContentAdapter(getChildFragmentManager());
                    contentAdapter.setItems(mainSupplyRecommendResponse.tags, fragments);

                    viewPager.setAdapter(contentAdapter);

                    int selectIndex = checkTabDotStatusAndSelect(mainSupplyRecommendResponse.tags, focusHas);
                    tabs.setDataEvenId("main_distribute");
                    tabs.setViewPager(viewPager);
                    tabs.setTabPaddingLeftRight(getResources().getDimensionPixelSize(R.dimen.px_16));
                    tabs.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.px_12), getResources().getDimensionPixelSize(R.dimen.px_18));

                    viewPager.setCurrentItem(selectIndex);
                    currentTabIndex = selectIndex;
                    if (!fragments.isEmpty())
                        scrollableLayout.setCurrentScrollableContainer(fragments.get(fragments.size() > selectIndex ? selectIndex : 0));

                    setChannel(mainSupplyRecommendResponse.is_channel, mainSupplyRecommendResponse.channel_redpoint);


                    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            // Keeps currentTabIndex and the header's scroll target in step with
                            // the page. The paid guide shows only on a hotSearch tab that has a
                            // search guide.
                            if (position < fragments.size()) {
                                currentTabIndex = position;
                                scrollableLayout.setCurrentScrollableContainer(fragments.get(position));

                                if (scrollableLayout != null && !scrollableLayout.isStickied())
                                    scrollableLayout.scrollBottom();//滑动到下方

                                if (fragments.get(position) instanceof RecyclerViewFragment && "hotSearch".equals(((RecyclerViewFragment) fragments.get(position)).getMainPageTag().type) && (((RecyclerViewFragment) fragments.get(position)).getSearchGuide() != null)) {
                                    initPaidGuide(mainSupplyRecommendResponse.paid_guide);
                                    isShowPaidGuid(true);
                                } else {
                                    isShowPaidGuid(false);
                                }
                            }

                        }
                    });
                }
            }

        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        if (getChildFragmentManager().getFragments() != null) {
            removeNoViewFragment();

        }
        super.onResume();
        // Reloads only when more than 10 minutes have passed since the last build and either there
        // are no tabs or the cached structure is gone. Example: created at t, resumed at t+11 min
        // with no tabs, so the structure and recommendation reload and the timer restarts.
        if (System.currentTimeMillis() - createPageTime > 10 * 60 * 1000 && (ListUtil.isEmpty(fragments) || MainPageStaticSingleton.getInstance().getPageStruct() == null)) {
            if (!ListUtil.isEmpty(fragments)) {
                fragments.clear();
                if (contentAdapter != null) {
                    contentAdapter.notifyDataSetChanged();
                    contentAdapter.removeAddedFragments();
                }
                if (tabs != null) {
                    tabs.scrollTo(0, 0);
                }
            }

            presenter.loadStructFromCache();
            if (presenterRecommend != null) {
                presenterRecommend.loadRecommend();
            }


            createPageTime = System.currentTimeMillis();
        }

        // The first resume with fine-location permission starts a single Baidu fix.
        if (YMTPermissionHelper.getInstance().hasAllPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (isFirstNeedLoc) {
                isFirstNeedLoc = false;
                initLoc();
            }
        }

        // Not logged in refreshes only the local badge; logged in asks for the seller unread
        // count, which comes back through merchantUnreadListener.
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {//未登录
            if (mp_top_search != null) {
                mp_top_search.refreshRed();
            }
        } else {//登录状态请求消息
            UnreadMessageManager.getInstance().getSellerManagerRedNumber();
        }

        if(isSearchBox){
            setUserVisibleHint(true);
            isSearchBox = false;
        }

        // Deferred to the first idle moment and run once (returns false): re-shows the bubble if
        // stickied, updates the search hint, loads the ad ball, and 500 ms later shows the WeChat
        // guide once if it is pending and no home popup is showing.
        Looper.myQueue().addIdleHandler(() -> {
            if (guideTip != null) {//冒泡
                if (scrollableLayout != null && scrollableLayout.isStickied()) {
                    guideTip.show(false);
                }
            }
            if (mp_top_search != null) {
                mp_top_search.setSearchText();
            }

            initSuspension();

            BaseYMTApp.getInstance().getMainHandler().postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    //微信授权上头条弹窗提醒
                    if (MainTypeUtil.needWeChatGuide && !MainPagePopupManager.getInstance().isPopupShowing()) {
                        LogUtil.logDevOnly("lisi----上头条弹窗");
                        WeChatUtils.getInstance().jumpToWeChatEmpowerGuide("首页feed返回");
                        MainTypeUtil.needWeChatGuide = false;
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            },500);
            return false;


        });


        NBSFragmentSession.fragmentResumeEnd(this);
    }

    /**
     * Only the first materiel is used, and it needs a non-empty image URL. In every other case,
     * including errors, the ball frame is hidden.
     */
    private void initSuspension() {
        if (ad_fl_suspension_image != null) {
            presenter.loadHomeBallAd(new AdDataCallback() {
                @Override
                public void onSuccess(List<AdMateriel> result) {
                    if (result != null && result.size() > 0) {
                        AdMateriel entity = result.get(0);
                        if (!TextUtils.isEmpty(entity.img_url)) {
                            ad_fl_suspension_image.setVisibility(View.VISIBLE);
                            ad_fl_suspension_image.setOnClickListener(NewMainPageFragmentV3.this);
                            //是否隐藏
                            issuspensionHide = entity.ad_show_style == 204;

                            ad_fl_suspension_image.setTag(entity.url);
                            ImageLoadManager.loadImage(getContext(), entity.img_url, iv_suspension_image);
                            return;
                        }
                    }

                    ad_fl_suspension_image.setVisibility(View.GONE);

                }

                @Override
                public void onError() {
                    ad_fl_suspension_image.setVisibility(View.GONE);

                }
            });
        }

    }

    @Override
    public void showAdvertPop() {
        PopupViewManager.getInstance().requestAdvertPop("main_page_ad", BaseYMTApp.getInstance().getCurrentActivity());
    }

    @Override
    public void showFocusDialog(MainPageApi.MainPageFocusDialogResponse response, String type) {
        if (!(BaseYMTApp.getInstance().getCurrentActivity() instanceof YmtPluginActivity)
                || BaseYMTApp.getInstance().getCurrentActivity() instanceof YmtPluginActivity
                && !PopupTaskManager.getInstance().popupWhiteList(((YmtPluginActivity) BaseYMTApp.getInstance().getCurrentActivity()).getStatPageName())) {
            new FocusDialog(getContext())
                    .setTitle(response.title)
                    .setMessage(response.subtitle)
                    .setFocusEntities(response.result)
                    .setSuccessMessage(response.toast_text)
                    .setImageUrl(response.button_img_url)
                    .setConfirmText(TextUtils.isEmpty(response.button_text) ? "关注他们" : response.button_text)
                    .setOnConfirmListener((DialogPlus dialogPlus) -> {
                        if (type.equals("recommend")) {
                            StatServiceUtil.trackEvent("focus_dialog_confirm", "function", "一键关注");
                        } else {
                            StatServiceUtil.trackEvent("focus_dialog_confirm", "function", "一键回粉");
                        }
                        dialogPlus.dismiss();
                    })
                    .show();
            if (type.equals("recommend")) {
                StatServiceUtil.trackEvent("focus_dialog_show", "function", "一键关注");
            } else {
                StatServiceUtil.trackEvent("focus_dialog_show", "function", "一键回粉");
            }
        }
    }

    /**
     * Requests one fix (scan span 0) in gcj02 coordinates with address data. The first fix
     * unregisters and stops the client and sends the point to the geocoder. A reverse-geocode
     * result whose first POI has non-zero latitude and longitude is stored and posted as
     * "user_lat_lng_update"; anything else falls back to changeSaveGeo. Exceptions are logged.
     */
    private void initLoc() {
        try {

            LocationClient.setAgreePrivacy(true);

            mLocClient = new LocationClient(BaseYMTApp.getAppContext());
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("gcj02");
            option.setScanSpan(0);
            option.setIsNeedAddress(true);
            mLocClient.setLocOption(option);

            bdLocationListener = new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    if (location == null)
                        return;
                    LatLng point = new LatLng(
                            location.getLatitude(),
                            location.getLongitude());

                    if (mSearch != null) {
                        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
                    }
                    if (mLocClient != null) {
                        mLocClient.unRegisterLocationListener(this);
                        mLocClient.stop();
                        mLocClient = null;
                    }
                    bdLocationListener = null;
                }
            };
            mLocClient.registerLocationListener(bdLocationListener);
            if (!mLocClient.isStarted()) {
                mLocClient.start();
            }

            mSearch = GeoCoder.newInstance();
            if (mSearch != null) {
                mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

                        if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() != 0) {
                            if (reverseGeoCodeResult.getPoiList().get(0).location != null && reverseGeoCodeResult.getPoiList().get(0).location.latitude != 0 && reverseGeoCodeResult.getPoiList().get(0).location.longitude != 0) {
                                BaseYMTApp.getInstance().getUserInfoProvider().setLocation(reverseGeoCodeResult.getPoiList().get(0).location.latitude, reverseGeoCodeResult.getPoiList().get(0).location.longitude);
                                Log.e("zs---百度", reverseGeoCodeResult.getPoiList().get(0).location.latitude + "--" + reverseGeoCodeResult.getPoiList().get(0).location.longitude);
                                RxEvents.getInstance().post("user_lat_lng_update", reverseGeoCodeResult.getPoiList().get(0));
                            } else {
                                changeSaveGeo();
                            }
                        } else {
                            changeSaveGeo();
                        }
                    }
                });
            }

        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/NewMainPageFragmentV3");
            e.printStackTrace();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (getChildFragmentManager().getFragments() != null) {
            removeNoViewFragment();
        }
        super.onSaveInstanceState(outState);
    }


    /**
     * Shows or hides the login bar and moves the floating column above it: a px_80 bottom margin
     * with the bar, px_24 without. The column stays at the bottom right.
     */
    private void showBottomView(boolean isHas) {
        li_login_quick.setVisibility(isHas ? View.VISIBLE : View.GONE);

        if (ll_float != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            int px = isHas ? getResources().getDimensionPixelSize(R.dimen.px_80) : getResources().getDimensionPixelSize(R.dimen.px_24);
            params.setMargins(0, 0, 0, px);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ll_float.setLayoutParams(params);
        }

    }

    /**
     * Reloads the saved history on the main thread, keeps at most its first 10 entries, merges sc
     * through setHistory, then sorts the in-memory list newest first. Sorting happens after
     * setHistory has saved, so the stored order is the one setHistory wrote.
     */
    private void updateHistory(final SearchEntity sc) {
        if (!mSearchHistory.isEmpty()) {
            mSearchHistory.clear();
        }
        SearchPrefrences.getInstance().getSearchHistory(SEARCH_TYPE_GO_SUPPLY)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchEntities -> {
                    if (mSearchHistory == null) {
                        mSearchHistory = new ArrayList<>();
                    }
                    if (searchEntities != null) {
                        for (int i = 0; i < 10; i++) {
                            if (i < searchEntities.size()) {
                                mSearchHistory.add(searchEntities.get(i));
                            } else {
                                break;
                            }
                        }
                    }
                    setHistory(sc);
                    Collections.sort(mSearchHistory, (lhs, rhs) -> {
                        if (lhs.timestemp > rhs.timestemp) {
                            return -1;
                        } else if (lhs.timestemp < rhs.timestemp) {
                            return 1;
                        } else {
                            return 0;
                        }
                    });
                });
    }


    private void slideToTop(int type) {
        // The type is broadcast to the child lists; this page itself does not scroll here.
        RxEvents.getInstance().post(SETTOP_FRAGMENT, type);
    }


    @Override
    public void dismiss() {

    }

    @Override
    public void onStop() {
        if (getChildFragmentManager().getFragments() != null) {
            removeNoViewFragment();
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q && BaseYMTApp.getInstance().getMainHandler().hasCallbacks(this)) {
            BaseYMTApp.getInstance().getMainHandler().removeCallbacks(this);
        } else {
            BaseYMTApp.getInstance().getMainHandler().removeCallbacks(this);
        }
        dissStoryPopup("");
        super.onStop();


    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        if (getChildFragmentManager().getFragments() != null) {
            removeNoViewFragment();
        }
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void setDefaultShowPage(int defaultShowPageIndex) {
        super.setDefaultShowPage(defaultShowPageIndex);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && presenter != null && MainPageStaticSingleton.getInstance().getPageStruct() != null && !isStruct) {
            presenter.refreshSubPageData(true);
            updateBannerData();//轮播图刷新
        }

        isStruct = false;


        MainPagePopupManager.getInstance().setReady(isVisibleToUser);
        if (isVisibleToUser) {
            boolean recommendPending = MainChannelManager.getInstance().consumeRecommendPending();
            // The rebuild runs only if the adapter exists and either the login time changed or a
            // recommend refresh is pending; the assignment inside also updates customerId.
            // Example: customerId 0, new login time T: T differs and is non-zero, so the tabs
            // rebuild. On logout T becomes 0, customerId is set to 0, and nothing rebuilds unless
            // a refresh is pending.
            if (contentAdapter != null
                    && (customerId != UserAccountManager.getInstance().getLoginTime() || recommendPending)
                    && (((customerId = UserAccountManager.getInstance().getLoginTime()) != 0) || recommendPending)) {
                if (getChildFragmentManager().getFragments() != null) {
                    removeNoViewFragment();

                }
                if (fragments != null && !ListUtil.isEmpty(fragments)) {
                    fragments.clear();
                    contentAdapter.notifyDataSetChanged();
                    com.cyrotec.app.log.codelog.Log.d("main_page", "notifyDataSetChanged", "com/cyrotec/app/mass/ymt_main/fragment/NewMainPageFragmentV3");
                }
                contentAdapter.removeAddedFragments();
                tabs.scrollTo(0, 0);
                // Posted so the recommendation reload runs after the removal and adapter reset
                // have settled; the response rebuilds the tabs through supplyDataGetedHandler.
                YmtPluginApp.getHanler().post(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (presenterRecommend != null) {
                            presenterRecommend.loadRecommend();
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });

            }

            if (PhoneNumberManager.getInstance().isPhoneNumberBound() && li_login_quick != null) {
                showBottomView(false);
            }

            if (scrollSearchView != null) {
                scrollSearchView.lifeResume();
            }

            if (presenter != null & (guideTip != null)) {
                // Bubble data is requested from index 0 only when the tip has none. When the tip
                // finishes, it is removed only if it is child 1 of its FrameLayout parent, and the
                // field is nulled so it is never shown again.
                if (guideTip.getDataS() == null) {
                    presenter.requestBubbleData(0);
                    guideTip.setCallBack(new MainPageGuideTip.GuideTipCallBack() {
                        @Override
                        public void onGuideContent(int current) {
                            presenter.requestBubbleData(current);
                        }

                        @Override
                        public void finish() {
                            FrameLayout parent = (FrameLayout) guideTip.getParent();

                            if (parent.getChildAt(1) != null && parent.getChildAt(1) instanceof MainPageGuideTip) {
                                parent.removeViewAt(1);
                                guideTip = null;
                            }
                        }
                    });
                }

            }

        } else {
            if (scrollSearchView != null) {
                scrollSearchView.lifePause();
            }
            // Hiding the page posts this fragment's run(), which clears the story id.
            BaseYMTApp.getInstance().getMainHandler().post(this);
        }

    }

    /**
     * 设置频道入口显示及红点
     */
    public void setChannel(int isChannel, int channel_redpoint) {

        if (isChannel == 1) {
            if (iv_channel.getVisibility() == View.GONE) {
                iv_channel.setVisibility(View.VISIBLE);
            }
            iv_channel.setIsShow(channel_redpoint == 1);
            tabs.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.px_54), 0);
        } else {
            iv_channel.setVisibility(View.GONE);
            tabs.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public boolean isStickied() {
        if (scrollableLayout != null) {
            return scrollableLayout.isStickied();
        } else {
            return false;
        }
    }

    @Override
    public void dispatchHotSearch(List<HotSearchEntity> hotsearchs, int mHotSearchInterval) {
        if (hotsearchs != null && hotsearchs.size() > 0) {
            Looper.myQueue().addIdleHandler(() -> {
                if (scrollSearchView != null) {
                    scrollSearchView.initByData(hotsearchs);
                    scrollSearchView.setVisibility(View.VISIBLE);
                    scrollSearchView.setFlipInterval(mHotSearchInterval);
                    getLifecycle().addObserver(scrollSearchView);
                }
                return false;
            });
        }

    }

    @Override
    public void dispatchBubbleData(List<MainBubbleEntity> dataS) {

        if (guideTip != null) {
            if (dataS.size() > 0) {
                StatServiceUtil.trackEvent("验证埋点", "function", "dispatchBubbleData");
                guideTip.initByData(dataS);
            }
        }
    }

    @Receive(tag = ACTION_REFRESH_RED, thread = 1)
    public void onEvent(String type) {
        refreshRed();
    }

    private void refreshRed() {
        if (mp_top_search != null) {
            mp_top_search.refreshRed();
        }

    }

    @Override
    public void onPause() {

        if (getChildFragmentManager().getFragments() != null) {
            removeNoViewFragment();
        }

        if (floatWindow != null) {
            floatWindow.dismiss();
        }
        if (guideTip != null) {
            guideTip.disMissWithJump();
        }

        super.onPause();

    }

    @Override
    public void onScrollStateChanged(int newState) {
        if (iv_suspension_image != null && iv_suspension_image.getVisibility() == View.VISIBLE && issuspensionHide) {
            if (newState == 0) {//停止滑动后延时展开浮窗
                iv_suspension_image.postDelayed(suspensionRunnable, 2000);
            } else if (newState == 1) {//拖动时收起浮窗
                iv_suspension_image.removeCallbacks(suspensionRunnable);
                setViewAnimation(false, 200);
            }
        }
        if (mp_top_search != null && getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateTabIcon(scrollableLayout.isStickied() && currentTotalDy > 5 ? R.drawable.icon_refresh : R.drawable.hp_find);
        }
    }

    @Override
    public void onScrolled(int totalDy) {
        currentTotalDy = totalDy;
        ItemLongClickMaskHelper.getInstance().dismissMaskLayout();
    }


    /**
     * 分页数据处理
     */
    @Override
    public void supplyDataGeted(boolean isSuccess, boolean isRound, MainPageApi.MainSupplyRecommendResponse response, int current) {


        hideMainPageBone();
        supplyDataGetedHandler(response);
        com.cyrotec.app.log.codelog.Log.d("main_page", "supplyDataGeted", "com/cyrotec/app/mass/ymt_main/fragment/NewMainPageFragmentV3");
    }

    @Override
    public void supplyDataGetError(boolean isBack) {
        if (isBack) {
            supplyDataGetedHandler(new MainPageApi.MainSupplyRecommendResponse());
            com.cyrotec.app.log.codelog.Log.d("main_page", "supplyDataGetError", "com/cyrotec/app/mass/ymt_main/fragment/NewMainPageFragmentV3");
        }
        hideMainPageBone();
    }

    @Receive(tag = STORY_POPUP, thread = 1)
    public void dissStoryPopup(String content) {
        try {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setStoryId(-1);

            }


        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/NewMainPageFragmentV3");
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        dissStoryPopup("");
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    /**
     * Stops the skeleton animation and hides it; calling it again is harmless because of the
     * visibility check.
     */
    public void hideMainPageBone() {
        if (main_page_bone != null && main_page_bone.getVisibility() == View.VISIBLE) {
            main_page_bone.clearAnimation();
            main_page_bone.setVisibility(View.GONE);
        }
    }

    @Override
    public void initPaidGuide(HotSearchGuideEntity paidGuide) {
        if (tv_paid_guide != null && paidGuide != null && !TextUtils.isEmpty(paidGuide.paid_guide_text)) {
            StatServiceUtil.trackEvent("new_main_page", "function", "initPaidGuide");
            tv_paid_guide.setText(paidGuide.paid_guide_text);
            tv_paid_guide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/fragment/NewMainPageFragmentV3$11");
                    if (!TextUtils.isEmpty(paidGuide.paid_guide_target_url)) {
                        StatServiceUtil.trackEvent("new_main_page", "function", "hot_search_guide_click");

                        PluginWorkHelper.jump(paidGuide.paid_guide_target_url);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });


        }
    }

    @Override
    public void isShowPaidGuid(boolean isShow) {
        if (tv_paid_guide != null) {
            if (isShow && !ListUtil.isEmpty(fragments) && currentTabIndex < fragments.size() && fragments.get(currentTabIndex) instanceof RecyclerViewFragment && "hotSearch".equals(((RecyclerViewFragment) fragments.get(currentTabIndex)).getMainPageTag().type)) {
                tv_paid_guide.setVisibility(View.VISIBLE);
                StatServiceUtil.trackEvent("new_main_page", "function", "hot_search_guide_show");
            } else {
                tv_paid_guide.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler = null;
        }

        if (binder != null && !binder.isUnbind()) {
            binder.unbind();
        }

        if (null != floatWindow)
            floatWindow.dismiss();

        CustomToast.destroyToast();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mHandler != null) {
            mHandler = null;
        }

        if (binder != null && !binder.isUnbind()) {
            binder.unbind();
        }
        if (null != floatWindow)
            floatWindow.dismiss();
    }

    @Nullable
    LocationClient mLocClient;
    /**
     * Coordinates passed to the map picker as its start point.
     */
    double latitude = 0;
    double longitude = 0;
    @Nullable
    private BDLocationListener bdLocationListener;
    @Nullable
    GeoCoder mSearch;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bottom_slide_view = null;
        tv_login_guide = null;
        iv_news_tip = null;
        iv_refresh = null;
        iv_top_slide = null;
        li_login_quick = null;
        mainView = null;
        new_user_login = null;
        if (floatWindow != null) {
            floatWindow.dismiss();
        }
        ll_float = null;

        if (iv_suspension_image != null) {
            if (suspensionRunnable != null) {
                iv_suspension_image.removeCallbacks(suspensionRunnable);
                iv_suspension_image = null;
            }
        }

        if (mp_top_search != null) {
            mp_top_search.distoryView();
            mp_top_search = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        merge_stag = StagManager.mergeStag(MAIN_STAG, merge_stag);

        presenter = new NewMainPagePresenterV3(this);
        presenterRecommend = new MainSupplyRecommendPresenter(this);

    }


    @Override
    @Nullable
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        if (mainView == null && inflater != null) {
            mainView = AsyncInflateUtil.inflate(inflater, container, R.layout.ymt_mainpage, "NewMainPageFragmentV3");
            initView(mainView);
        } else if (mainView != null) {
            if (mainView.getParent() != null) {
                ((ViewGroup) mainView.getParent()).removeView(mainView);
            }
        }
        isStruct = true;
        createPageTime = System.currentTimeMillis();
        presenter.loadStructFromCache();

        if (presenterRecommend != null) {
            presenterRecommend.loadRecommend();
        }

        customerId = UserAccountManager.getInstance().getLoginTime();
        // Releases any earlier binding first so events are not delivered twice.
        if (binder != null && !binder.isUnbind()) {
            binder.unbind();
        }
        binder = RxEvents.getInstance().binding(this);


        View mainViewBuffer = mainView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);

        return mainViewBuffer;
    }

    /**
     * Removes child fragments whose state field, read reflectively, is below 2, committing at once
     * even after state is saved. Any error, including a reflection failure, is logged and the rest
     * of the loop is skipped.
     */
    private void removeNoViewFragment() {


        try {
            List<Fragment> fragmentList = getChildFragmentManager().getFragments();
            if (fragmentList == null) return;
            for (Fragment fragment1 : fragmentList) {
                if ((int) (ReflectUtil.readField(fragment1, "mState")) < 2) {
                    getChildFragmentManager().beginTransaction().remove(fragment1).commitNowAllowingStateLoss();
                }
            }


        } catch (Throwable e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/NewMainPageFragmentV3");
            e.printStackTrace();
        }

    }


    /**
     * Looks up every view and wires the listeners. Sizes are adjusted for the status bar: the
     * search bar height is px_116 plus the bar with a negative px_2 top margin, and the header top
     * margin is px_114 plus the bar.
     */
    private void initView(View view) {
        if (view == null || mainView == null || getActivity() == null) return;
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));


        px_origin = getResources().getDimensionPixelSize(R.dimen.px_78);
        px_scroll = getResources().getDimensionPixelSize(R.dimen.px_368);
        px_menu_height = getResources().getDimensionPixelSize(R.dimen.px_102);

        defaultMMKV = MMKV.defaultMMKV();

        scrollableLayout = mainView.findViewById(R.id.scrollableLayout);

        iv_channel = mainView.findViewById(R.id.iv_channel);

        ll_header_view = mainView.findViewById(R.id.ll_header_view);
        tabs = mainView.findViewById(R.id.tabs);
        tabs.setTextSelectSize(getResources().getDimensionPixelSize(R.dimen.px_36));
        tabs.setTextSize(getResources().getDimensionPixelSize(R.dimen.px_30));
        viewPager = mainView.findViewById(R.id.viewpager);
        guideTip = mainView.findViewById(R.id.main_page_guide);

        rv_main_tab = mainView.findViewById(R.id.rv_main_tab);

        //滑动监听
        scrollableLayout.setOnScrollListener((top, cur) -> {
            if (mp_top_search != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).updateTabIcon(scrollableLayout.isStickied() && currentTotalDy > 5 ? R.drawable.icon_refresh : R.drawable.hp_find);
            }
            if (guideTip != null) {//冒泡
                if (scrollableLayout.isStickied()) {
                    guideTip.show(true);
                } else {
                    guideTip.disMiss();
                }
            }

            ItemLongClickMaskHelper.getInstance().dismissMaskLayout();

        });

        rv_main_all = view.findViewById(R.id.rv_main_all);
        iv_refresh = view.findViewById(R.id.iv_refresh);

        iv_top_slide = view.findViewById(R.id.iv_top_slide);

        mp_top_search = view.findViewById(R.id.mp_top_search);
        statueHeight = StatusBarUtil.getStatusBarHeight(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.px_116) + statueHeight
        );
        params.setMargins(0, -getResources().getDimensionPixelSize(R.dimen.px_2), 0, 0);
        mp_top_search.setLayoutParams(params);


        LinearLayout.LayoutParams parms_header = (LinearLayout.LayoutParams) ll_header_view.getLayoutParams();
        parms_header.topMargin = getResources().getDimensionPixelSize(R.dimen.px_114) + statueHeight;
        ll_header_view.setLayoutParams(parms_header);


        new_user_login = view.findViewById(R.id.new_user_login);
        li_login_quick = view.findViewById(R.id.li_login_quick);
        tv_login_guide = view.findViewById(R.id.tv_login_guide);


        li_login_quick.setOnClickListener(this);
        new_user_login.setOnClickListener(this);

        iv_refresh.setOnClickListener(this);
        iv_top_slide.setOnClickListener(this);
        bottom_slide_view = view.findViewById(R.id.bottom_slide_view);

        bottom_slide_view.setOnClickListener(this);
        bottom_slide_view.setSlideChangeListener(this);

        iv_news_tip = mainView.findViewById(R.id.iv_news_tip);

        gridLayoutManager = new YMTStaggeredGridLayoutManager(2, YMTStaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(YMTStaggeredGridLayoutManager.GAP_HANDLING_NONE);
        gridLayoutManager = new YMTStaggeredGridLayoutManager(2, YMTStaggeredGridLayoutManager.VERTICAL);

        UnreadMessageManager.getInstance().addMerchantUnreadListener(merchantUnreadListener);

        ad_fl_suspension_image = view.findViewById(R.id.ad_fl_suspension_image);
        iv_suspension_image = view.findViewById(R.id.iv_suspension_image);

        ll_float = mainView.findViewById(R.id.ll_float);

        iv_channel.setIsShow(true);
        iv_channel.setOnClickListener(this);

        vs_business_popup = view.findViewById(R.id.vs_business_popup);
        vs_hot_box=view.findViewById(R.id.vs_hot_box);

        // Queued on the idle handler, so it runs after this layout pass.
        hotBoxLogic();


        // The skeleton shows with its loading animation until the first data arrives, or 3 s at
        // most.
        main_page_bone = mainView.findViewById(R.id.main_page_bone);
        if (main_page_bone != null) {
            main_page_bone.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim);
            main_page_bone.setAnimation(animation);
            main_page_bone.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    hideMainPageBone();
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 3_000);
        }

        ll_visitor_push = mainView.findViewById(R.id.ll_visitor_push);
        // Pushes the visitor popup below the status bar.
        RelativeLayout.LayoutParams lla= (RelativeLayout.LayoutParams) ll_visitor_push.getLayoutParams();
        lla.topMargin=statueHeight;
        ll_visitor_push.setLayoutParams(lla);

        tv_paid_guide = mainView.findViewById(R.id.tv_paid_guide);
    }

    private void hotBoxLogic(){
        // On idle, if the current activity is the permission dialog, waits for that activity's
        // ON_DESTROY. Then it inflates the hot box, but only if the new-user flag is stored false
        // and the box was never shown. Both buttons hide the box, and the search button also opens
        // the hot list.
        Looper.myQueue().addIdleHandler(() -> {
            FragmentActivity activity = (FragmentActivity) BaseYMTApp.getInstance().getCurrentActivity();

            if(activity instanceof PermissionDialogActivity) {
                activity.getLifecycle().addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                        if(event== Lifecycle.Event.ON_DESTROY
                                && !MMKV.defaultMMKV().getBoolean("isNewUserDynamic",true)
                                && !YmtPluginPrefrences.getInstance().getBool(HOT_BOX_MIND,false)&&vs_hot_box!=null) {
                            vs_hot_box.setOnInflateListener((vs,vi)->{
                                vi.findViewById(R.id.tv_hot_box_search).setOnClickListener(v->{
                                    NBSActionInstrumentation.onClickEventEnter(v);
                                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=hot_cake_list");

                                    vs_hot_box.setVisibility(View.GONE);
                                    NBSActionInstrumentation.onClickEventExit();
                                });

                                vi.findViewById(R.id.hot_box_close).setOnClickListener((v)->{
                                    NBSActionInstrumentation.onClickEventEnter(v);
                                    vs_hot_box.setVisibility(View.GONE);
                                    NBSActionInstrumentation.onClickEventExit();
                                });

                            });

                            vs_hot_box.inflate();

                            YmtPluginPrefrences.getInstance().save(HOT_BOX_MIND,true);//只弹出一次
                        }
                    }
                });
            }


            return false;
        });
    }

    /**
     * Slides the ad ball along translationX: opening goes from px_94 to 0, closing from 0 to
     * px_94. Any running animation is cancelled first. Nothing happens if the state is unchanged
     * or the ball is hidden.
     */
    public void setViewAnimation(boolean isOpen, int duration) {
        if (suspensionOpen == isOpen || iv_suspension_image == null || iv_suspension_image.getVisibility() != View.VISIBLE) {
            return;
        }
        suspensionOpen = isOpen;
        if (objectAnimatorX != null) {
            objectAnimatorX.cancel();
        }

        float[] data = new float[2];
        if (isOpen) {
            data[0] = getResources().getDimensionPixelSize(R.dimen.px_94);
            data[1] = 0f;
        } else {
            data[0] = 0;
            data[1] = getResources().getDimensionPixelSize(R.dimen.px_94);
        }
        objectAnimatorX = ObjectAnimator.ofFloat(iv_suspension_image, "translationX", data);
        if (objectAnimatorX != null) {
            objectAnimatorX.setDuration(duration);
            objectAnimatorX.start();
        }
    }

    public void showOtherPopup(@Nullable HashMap<String, Object> data) {
        if (data == null) return;
        Object object = data.get("boss_popup");
        // Read with a default of false, unlike other reads of this flag, so a missing key allows
        // the popup.
        boolean isNewUser=MMKV.defaultMMKV().getBoolean("isNewUserDynamic",false);
        if (object != null&&!isNewUser) {
            PopupMessage partMessage = JsonHelper.fromJson2(JsonHelper.toJson3(object), PopupMessage.class);
            showPopupBottom(partMessage);
        }

    }

    /**
     * 采购商端弹框欢迎
     */
    public void showPopupBottom(PopupMessage message) {
        if ( PhoneNumberManager.getInstance().isPhoneNumberBound()  && message != null && message.popup && mainView != null) {
            if (vs_business_popup != null) {
                if (ll_bg_mongolia == null) {
                    try {
                        vs_business_popup.inflate();
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/NewMainPageFragmentV3");
                    }
                }

                ll_bg_mongolia = mainView.findViewById(R.id.ll_bg_mongolia);
                TextView tv_title_v2 = mainView.findViewById(R.id.tv_title_v2);
                TextView tv_content_v2 = mainView.findViewById(R.id.tv_content_v2);
                LinearLayout btn_right_v2 = mainView.findViewById(R.id.btn_right_v2);
                ImageView iv_close = mainView.findViewById(R.id.btn_left_v2);


                // Cut to 30 characters plus "...". Example: a 35-character message keeps its first
                // 30 characters. Newlines become <br /> for Html.fromHtml.
                String leadMsg1 = message.leadMessage1;
                if (leadMsg1 != null && leadMsg1.length() > 30) {
                    leadMsg1 = leadMsg1.substring(0, 30) + "...";
                }

                String tvt = "为你找到了：<font color=#333333><b>" + leadMsg1 + "</b></font>";
                tvt = tvt.replace("\n", "<br />");

                tv_title_v2.setText(Html.fromHtml(tvt));
                tv_content_v2.setText(message.leadMessage2);
                iv_close.setOnClickListener(this);
                btn_right_v2.setOnClickListener(this);
                ll_bg_mongolia.setVisibility(View.VISIBLE);
                StatServiceUtil.trackEvent("采购商端", "function", "采购商端弹框");
            }
        }

     }


    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        desLoc();
    }


    @Override
    public boolean hasRefreshTabImpl() {
        return hasRefreshTab();
    }

    /**
     * Bottom-tab rocket clicks go through setHeaderTop.
     */
    public void rocketClick(int index) {
        setHeaderTop(index);
    }

    @Override
    public void rocketClickImpl(int index) {
        rocketClick(index);
    }


    /**
     * 回到顶部并通知指定tab的fragment置顶
     *
     * @param index 置顶类型
     */
    public void setHeaderTop(int index) {
        currentTotalDy = 0;

        if (scrollableLayout != null) {
            if (!scrollableLayout.isStickied()) {
                scrollableLayout.scrollBottom();
            }
            RxEvents.getInstance().post(SETTOP_FRAGMENT, index);
        }

    }

    @Override
    public void setHeaderTopImpl(int index) {
        setHeaderTop(index);
    }

    @Override
    public void setDefaultShowPageImpl(int page) {
        setDefaultShowPage(page);
    }

    @Override
    public void requestMainDataImpl() {
        requestMainData();
    }


    /**
     * Unlike setHeaderTop, it broadcasts only when the header was not yet stickied and leaves
     * currentTotalDy alone.
     */
    public void setHeaderBtnTop(int index) {

        if (scrollableLayout != null && !scrollableLayout.isStickied()) {
            scrollableLayout.scrollBottom();
            RxEvents.getInstance().post(SETTOP_FRAGMENT, index);
        }


    }

    /**
     * Asks for recommendations only while no tabs exist, since the builder ignores responses once
     * tabs are built.
     */
    public void requestMainData() {
        if (presenterRecommend != null) {
            if (fragments == null || ListUtil.isEmpty(fragments)) {
                presenterRecommend.loadRecommend();
            }
        }
    }



    /**
     * Null entities leave the tab-area background unchanged.
     */
    public void setTotalBackground(MainPageStructEntity structEntity) {
        if (structEntity == null) {
            return;
        }
        try {
            DisplayDescEntity displayDesc = structEntity.displayDesc;
            // Image takes priority over colour, and colour over white. The image applies
            // asynchronously and only if homePageRecommendEntity is still set; a bad colour string is caught
            // and logged.
            if (displayDesc != null && displayDesc.bgImage != null && !TextUtils.isEmpty(displayDesc.bgImage)) {
                ImageLoadManager.loadDrawable(getContext(), displayDesc.bgImage, resource -> {
                    if (presenter.homePageRecommendEntity != null)
                        rv_main_tab.setBackground(resource);
                });
            } else if (displayDesc != null && displayDesc.bgColor != null && !TextUtils.isEmpty(displayDesc.bgColor)) {
                rv_main_tab.setBackgroundColor(Color.parseColor(displayDesc.bgColor));
            } else {
                rv_main_tab.setBackgroundResource(R.color.background_white);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/NewMainPageFragmentV3");
        }
    }

    /**
     * Replays each Banner in the header that carries an Integer tag, passing the tag to show.
     */
    public void updateBannerData(){
        if(ll_header_view!=null){
            for (int i = 0; i < ll_header_view.getChildCount(); i++) {
                if(ll_header_view.getChildAt(i) instanceof Banner){
                    Banner banner = (Banner)ll_header_view.getChildAt(i);
                    Object tag = banner.getTag();
                    if(tag!=null&&tag instanceof Integer){
                        banner.show((Integer)tag);
                    }
                }
            }
        }
    }

    @Receive(tag = "update_dynamic_data", thread = 1)
    public void updateMainDynamic(String flag) {
        if (presenter != null && MainPageStaticSingleton.getInstance().getPageStruct() != null)
            presenter.refreshSubPageData(true);

    }




}
