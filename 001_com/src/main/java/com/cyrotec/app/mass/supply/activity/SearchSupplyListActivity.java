/*
 * Runs the supply search result screen: it reads search and filter parameters from the launching
 * Intent into filterOptions, asks SearchSupplyActPresenter for results, and hands each response to
 * the pager's fragments by posting "date_change_fragment" events on RxEvents. The first refresh
 * response for a new keyword set rebuilds the tab strip and the ViewPager's fragment creators, and
 * stamps them with requestTime. Paging is tracked per selected tab in pageRequestCounts and
 * pageOffsets. Bus events for filter changes, page positions and keyword suggestions come back in
 * through the Receive-annotated handlers, while lazily inflated ViewStubs supply the filter
 * drawer, the back-to-top button and the promotional windows.
 */
package com.cyrotec.app.mass.supply.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.supply.R;
import com.cyrotec.app.mass.supply.SupplyActivity;
import com.cyrotec.app.mass.supply.adapter.SearchPagerAdapter;
import com.cyrotec.app.mass.supply.api.SearchApi;
import com.cyrotec.app.mass.supply.apiEntity.SearchFragmentEntity;
import com.cyrotec.app.mass.supply.apiEntity.SupplyOptionEntity;
import com.cyrotec.app.mass.supply.apiEntity.TabEntity;
import com.cyrotec.app.mass.supply.fragment.SearchSupplyFragment;
import com.cyrotec.app.mass.supply.fragment.SearchVideosFragment;
import com.cyrotec.app.mass.supply.manager.HeaderScrollImp;
import com.cyrotec.app.mass.supply.manager.SupplyInfoManager;
import com.cyrotec.app.mass.supply.presenter.SearchSupplyActPresenter;
import com.cyrotec.app.mass.supply.utils.SelectedUtil;
import com.cyrotec.app.mass.supply.utils.SupplyInfoUtil;
import com.cyrotec.app.mass.supply.view.DrawerScreeningView;
import com.cyrotec.app.mass.supply.view.SearchScrollTabView;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.apiEntity.FilterSpecsBean;
import com.cyrotec.app.plugin.common.entity.SupplyWindowEntity;
import com.cyrotec.app.plugin.common.entity.TitlesEntity;
import com.cyrotec.app.plugin.common.interfaces.ISpecCallBack;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.manager.YMTPeimissionDialog;
import com.cyrotec.app.plugin.common.ui.bar.SearchBar;
import com.cyrotec.app.plugin.common.ui.button.BackToTopButton;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.AdvertTrackUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the presenter's view callbacks, the header scroll callbacks, a one-shot idle handler,
 * the tab click callback, and its own click handling for the window close and purchase back
 * buttons.
 */
@SuppressLint("Registered")
@PageName("搜索类目")
@PageID(value = "page_search_list_supply")
@PageInfo(pageName = "供应-搜索类目", business = "jishi", pageSubtitle = "", owner = "liming")
@Router(path = "supply_hall_native")
public class SearchSupplyListActivity extends SupplyActivity implements SearchSupplyActPresenter.IView, HeaderScrollImp, MessageQueue.IdleHandler, SearchScrollTabView.OnClickCallBack, View.OnClickListener {
    public static final String outToDetailKey = "out_to_detail";
    /**
     * Names of Intent extras that parseIntent reads; the scene value takes priority over the trade
     * type when sceneValue is chosen.
     */
    private static final String tradeTypeKey = "trade_type";
    private static final String sceneKey = "scene";

    /**
     * Page length sent to the presenter; fetchData computes offsets with a literal 10, so the two
     * must change together.
     */
    private static final int pageSize = 10;
    private ImageView loadingView;
    private BackToTopButton backToTopButton;//滑到一定长度出现的小蓝球
    private View backToTopContainer;
    private ObjectAnimator backToTopAnimator;
    private ImageView iconView;//小icon
    @Nullable
    private String tradeType;
    @Nullable
    private String sceneValue;
    private ViewStub filterStub;
    private ViewStub purchaseStub;
    /**
     * Options from the last refresh response that carried them; used as the second argument
     * whenever the filter drawer is reset.
     */
    private SupplyOptionEntity supplyOptions;
    private int tabIndex;
    private LinearLayout collectHintView;//收藏提示
    private MMKV kvStore;
    /**
     * A new entity is built by every parseIntent and then changed in place by the keyword, tab and
     * suggestion handlers; most requests send it.
     */
    @Nullable
    private SupplyOptionEntity filterOptions;//记录当前筛选类目
    private FragmentManager fragmentManager;
    private DrawerLayout drawerLayout;
    private DrawerScreeningView screeningView;
    private ViewPager viewPager;
    private List<SearchPagerAdapter.FragmentCreator> fragmentCreators;
    private SearchPagerAdapter pagerAdapter;
    private SearchScrollTabView tabView;
    private SearchSupplyActPresenter presenter;
    SearchBar searchBar;
    private View windowView;
    private View windowBackgroundView;
    private View purchaseView;
    private TextView windowTitle;
    private TextView windowSubtitle;
    private TextView windowButton;
    private View windowCloseView;
    private ImageView purchaseImage;
    private ImageView purchaseCloseView;
    String activityName = "";

    /**
     * Keyed by the tab selection value: the number of responses received for that selection since
     * its last refresh. onSupplyDataLoaded increments it and a refreshing fetchData sets it back
     * to 0.
     */
    private HashMap<String, Integer> pageRequestCounts = new HashMap<>();//一共请求了多少页
    /**
     * Same keys; holds the offset sent with the next request for that selection, for example 3
     * counted responses give 30.
     */
    private HashMap<String, Integer> pageOffsets = new HashMap<>();//从第几页开始
    /**
     * Running, unclamped sum of header scroll deltas for lastScrollKey; only the value passed to
     * tabView is clamped to the range 0 to maxScroll.
     */
    private int scrollY = 0;//tab的滑动动画控制
    /**
     * Default only; initView replaces it with the px_146 dimension before any scroll event
     * arrives.
     */
    private int maxScroll = 400;//最大滑动距离
    @Nullable
    private String lastScrollKey = "";//用于判断全局滑动
    /**
     * Set to the current time whenever setupFragments builds a new fragment set; every fragment
     * receives it, and posted fragment events carry it as their code.
     */
    private long requestTime = 0;//用于添加fragment时候的标签
    /**
     * Set by showWindow and cleared only by parseIntent, so onPageTips shows the hot-sale window
     * at most once per Intent; hideWindow leaves the flag true.
     */
    private boolean windowShowing = false;//窗口是否已显示
    /**
     * Page number from the previous page_tips_able event, used to detect when the page crosses the
     * threshold of 8 in either direction.
     */
    private int lastPage = 0;
    /**
     * Tab value the pager currently shows; setupFragments and onTabSelected write it, and keyword
     * changes copy it into filterOptions.selected.
     */
    private String selectedTab = "";//实际选中值
    /**
     * Hash of the search bar keywords the fragments were last built for; the starting value of -1
     * makes the first successful refresh always build them.
     */
    private int keywordHash = -1;

    public String currentStag = "";
    /**
     * True when the last refresh response had tab data; while it is false, onDateChangeLoading
     * accepts events for any key.
     */
    private boolean hasTabs = false;
    /**
     * Selection of the last checked request made through requestData, or the first selection
     * reported through onSelectedChanged.
     */
    private String lastSelected = "";
    /**
     * Set from each refresh search response and read by showPopupWhenIdle to choose between
     * showing the ad pop and refreshing its timer.
     */
    private boolean hasPopup = false;
    private long recordTime = 0L;
    /**
     * Set just before jumping to the search page; after that, startActivityForResult adds
     * FLAG_ACTIVITY_CLEAR_TOP and resolveStagIntent skips the base handling.
     */
    private boolean fromSearch = false;

    /**
     * Returns -1 for null, empty, non-numeric or out-of-range text, logging the error instead of
     * throwing.
     */
    private long parseLongSafely(String value) {
        try {
            return Long.parseLong(value);
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SearchSupplyListActivity");
        }
        return -1L;
    }

    /**
     * Finds the views of activity_search_supply_list and wires their listeners; setContentView
     * must already have run, and this must run before initData, which uses searchBar and
     * collectHintView.
     */
    @EventInfo({"{'eventID':'publish_supply_guide','eventName':'发布引导','function':'publish_in_supply_list:供应大厅发布','position':'','source':'','relatedID':'','selectType':'','page':'类目搜索','owner':'liming'}",
            "{'eventID':'supply_list','eventName':'供应列表','function':'history:搜索历史','position':'','source':'','relatedID':'','selectType':'','page':'类目搜索','owner':'liming'}",
            "{'eventID':'supply_list','eventName':'供应列表','function':'search:搜索提醒','position':'','source':'','relatedID':'','selectType':'','page':'类目搜索','owner':'liming'}"})
    @SuppressLint("WrongViewCast")
    private void initView() {
        fragmentManager = getSupportFragmentManager();
        maxScroll = getResources().getDimensionPixelSize(R.dimen.px_146);
        searchBar = findViewById(R.id.search_bar);
        searchBar.init(SearchBar.SearchBarStyle.KEYWORDS_RIGHT_GRAPHIC);
        // Tapping the keywords or the back control leaves for the common search page and finishes
        // this activity, while changing the keyword chips reloads results on this screen.
        searchBar.setKeyWordCallBack(new SearchBar.KeyWordCallBack() {
            @Override
            public void OnClick() {
                // activityName comes from an Intent extra and may be null; it is joined into the
                // page URL, so null is turned into an empty string first.
                if (activityName == null) activityName = "";
                // Set before the jump, because the startActivityForResult and resolveStagIntent
                // overrides read it.
                fromSearch = true;
                // With a keyword, the trimmed search bar text goes URL-encoded into the query
                // parameter, and activity_name is added only when it is not empty.
                if (filterOptions != null && !TextUtils.isEmpty(filterOptions.keyword)) {
                    if (TextUtils.isEmpty(activityName)) {
                        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/common_search?search_type=search_type_go_supply&query="
                                + Uri.encode(searchBar.getText().trim()) + "&trade_type=" + (filterOptions.trade_type != null ? filterOptions.trade_type : ""));
                    } else {
                        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/common_search?search_type=search_type_go_supply&query="
                                + Uri.encode(searchBar.getText().trim()) + "&activity_name=" + activityName + "&trade_type=" + (filterOptions.trade_type != null ? filterOptions.trade_type : ""));
                    }
                } else {

                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/common_search?search_type=search_type_go_supply&activity_name=" + activityName + "&trade_type=" + (filterOptions == null || filterOptions.trade_type == null ? "" : filterOptions.trade_type));
                }
                StatServiceUtil.trackEventWithValidation("supply_list", "function", "search");
                finish();
            }

            @Override
            public void OnClickBack() {
                fromSearch = true;
                // This jump carries clear_word and the trade type only, with no query and no
                // activity name.
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/common_search?search_type=search_type_go_supply&clear_word=clear&trade_type=" + (filterOptions == null || filterOptions.trade_type == null ? "" : filterOptions.trade_type));
                finish();
            }

            @Override
            public void keyWordChangeListener(List<TitlesEntity> keywords, TitlesEntity titlesEntity) {
                // Removing the last keyword chip sends the user back to the search page instead of
                // searching with no keyword.
                if (keywords == null  || keywords.isEmpty()){
                    if (activityName == null) activityName = "";
                    fromSearch = true;
                    PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/common_search?search_type=search_type_go_supply&activity_name=" + activityName + "&trade_type=" + (filterOptions == null || filterOptions.trade_type == null ? "" : filterOptions.trade_type));
                    finish();
                } else {
                    // Otherwise the joined keyword text is stored in SupplyInfoManager and a
                    // refresh runs through onKeywordChanged.
                    SupplyInfoManager.getInstance().setKeyword(searchBar.getStringKeyWords());
                    onKeywordChanged(searchBar.getStringKeyWords());
                }
            }
        });
        searchBar.setRightGraphicIcon(R.drawable.icon_collect_search);
        searchBar.setRightGraphicLayoutPara(60, 72);
        // The right icon opens the collection page; users without a bound phone number go through
        // SMS verification first, with that page as the destination.
        searchBar.setRightListener(v -> {
            if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                PhoneNumberManagerHelp.getInstance().setLoginWay("收藏页登录");
                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("ymtpage://com.cyrotec.app.mass/weex?page_name=my_collect_page");
            } else {
                StatServiceUtil.trackEventWithValidation("supply_list", "function", "collect");
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=my_collect_page");
            }
        });

        viewPager = findViewById(R.id.view_pager);

        tabView = findViewById(R.id.stv);

        windowView = findViewById(R.id.vw_window);
        windowBackgroundView = findViewById(R.id.vw_window_background);
        windowTitle = findViewById(R.id.tv_window_title);
        windowButton = findViewById(R.id.btn_window);
        windowSubtitle = findViewById(R.id.tv_window_subtitle);
        windowCloseView = findViewById(R.id.close_window);
        windowCloseView.setOnClickListener(this);

        filterStub = findViewById(R.id.vs_screening);
        purchaseStub = findViewById(R.id.vs_purchase_half);

        drawerLayout = findViewById(R.id.drawer_layout);
        // Locked closed, so the drawer cannot be swiped open; showSpecFilter opens it through
        // openDrawer, which the lock mode still allows.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                hideImm();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        loadingView = findViewById(R.id.iv_loading);
        // Starts the loading spinner; hideLoadingAnimation or onSupplyDataError stop and hide it
        // when a response comes back.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this,
                    R.anim.anim_loading);
            loadingView.setAnimation(animation);
        }

        collectHintView = findViewById(R.id.ll_collect_Hint);

        // Default MMKV store, read in initData and written in onCollectHintClick for the collect
        // hint flag.
        kvStore = MMKV.defaultMMKV();

    }

    /**
     * Filter listener of the drawer: it only closes the drawer and does not request data itself.
     */
    private void onFilterChanged(SupplyOptionEntity filterEntity) {
        drawerLayout.closeDrawer(Gravity.RIGHT, true);
    }

    /**
     * On first use the drawer is inflated and reset from filterOptions inside initScreeningView;
     * later calls reset it from the given entity instead. In both cases the spec callback is
     * replaced before the drawer opens.
     */
    public void showSpecFilter(SupplyOptionEntity entity, ISpecCallBack presenter) {
        if (screeningView == null) {
            initScreeningView();
            screeningView.setSpecCallBack(presenter);
        } else {
            screeningView.setSpecCallBack(presenter);
            screeningView.resetView(entity, supplyOptions);
        }
        drawerLayout.openDrawer(Gravity.RIGHT, true);
    }

    /**
     * Null hides the window. With window_img, the title, subtitle, button and overlay are hidden
     * and the image loads asynchronously as the window background; without it, the default shape
     * background is restored and the subtitle shows only when not empty. An empty title or button
     * text leaves the previous text in place.
     */
    private void showWindow(SupplyWindowEntity windowEntity) {
        if (windowEntity != null) {
            windowShowing = true;
            windowView.setVisibility(View.VISIBLE);
            // The click listener is rebound on every show so that it targets the entity shown now.
            windowView.setOnClickListener(v -> onWindowClick(windowEntity, v));
            if (windowEntity.window_img != null && !TextUtils.isEmpty(windowEntity.window_img)) {
                windowTitle.setVisibility(View.GONE);
                windowSubtitle.setVisibility(View.GONE);
                windowButton.setVisibility(View.GONE);
                windowBackgroundView.setVisibility(View.GONE);
                ImageLoadManager.loadDrawable(this, windowEntity.window_img, this::setWindowBackground);
            } else {
                windowView.setBackgroundResource(R.drawable.shape_supply_window_background);
                windowTitle.setVisibility(View.VISIBLE);
                windowButton.setVisibility(View.VISIBLE);
                windowBackgroundView.setVisibility(View.VISIBLE);
                if (windowEntity.title != null && !TextUtils.isEmpty(windowEntity.title)) {
                    windowTitle.setText(windowEntity.title);
                }
                if (windowEntity.subtitle != null && !TextUtils.isEmpty(windowEntity.subtitle)) {
                    windowSubtitle.setVisibility(View.VISIBLE);
                    windowSubtitle.setText(windowEntity.subtitle);
                } else {
                    windowSubtitle.setVisibility(View.GONE);
                }
                if (windowEntity.url_button != null && !TextUtils.isEmpty(windowEntity.url_button)) {
                    windowButton.setText(windowEntity.url_button);
                }
            }

        } else {
            hideWindow();
        }
    }
    /**
     * Asks the popup manager for this page's ad slot; showPopupWhenIdle calls it.
     */
    private void showAdvertPop() {
        PopupViewManager.getInstance().requestAdvertPop("search_supply_ad", this);
    }


    private void hideWindow() {
        windowView.setVisibility(View.GONE);
    }

    /**
     * Inflates the filter drawer stub, and a second inflate throws and is logged. The
     * screeningView null check stops repeat work, and the view is reset only when filterOptions
     * exist.
     */
    private void initScreeningView() {
        if (screeningView == null) {
            if (filterStub != null) {
                try {
                    filterStub.inflate();
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SearchSupplyListActivity");
                }
                screeningView = findViewById(R.id.screening_view);
            }
            if (screeningView != null) {
                screeningView.setFilterListener(this::onFilterChanged);
                if (this.filterOptions != null && screeningView != null)
                    screeningView.resetView(filterOptions, supplyOptions);
            }
        }
    }

    /**
     * The first non-null call inflates the purchase stub and binds the image click to that first
     * entity; later calls reuse those views. The panel becomes visible only once the image has
     * loaded, in showPurchaseImage. A null argument hides a panel that already exists.
     */
    private void showPurchaseWindow(@Nullable SupplyWindowEntity purchaseIntentionWindow) {
        if (purchaseIntentionWindow != null) {
            if (purchaseView == null) {
                ViewStub ptu = (ViewStub) findViewById(R.id.vs_purchase_intention_up);
                if (ptu != null) {
                    ptu.inflate();
                }
                purchaseView = findViewById(R.id.vw_purchase_back);
                purchaseImage = (ImageView) findViewById(R.id.iv_purchase_intention);
                purchaseCloseView = (ImageView) findViewById(R.id.iv_purchase_intention_back);
                purchaseCloseView.setOnClickListener(this);
                purchaseImage.setOnClickListener(v -> onPurchaseClick(purchaseIntentionWindow, v));

            }
            if (purchaseIntentionWindow.purchase_img != null && !TextUtils.isEmpty(purchaseIntentionWindow.purchase_img)) {
                ImageLoadManager.loadDrawable(SearchSupplyListActivity.this, purchaseIntentionWindow.purchase_img, drawable -> showPurchaseImage(drawable));
            }
        } else {
            if (purchaseView != null) {
                purchaseView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates the back-to-top stub when either view is still missing, binds its button, and moves
     * the container offscreen with a zero-length hide animation.
     */
    private void initBackToTopViews() {
        if (backToTopContainer == null || iconView == null) {
            if (purchaseStub != null) {
                try {
                    purchaseStub.inflate();
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SearchSupplyListActivity");
                }
                backToTopContainer = findViewById(R.id.rl_back_to_top_container);
                iconView = findViewById(R.id.iv_back_to_top);
                backToTopButton = findViewById(R.id.back_to_top);
                backToTopButton.setOnClickListener(v -> onBackToTopClick(v));
                animateBackToTop(false, 0);
            }
        }
    }

    /**
     * Builds a launch Intent with the keyword extra that parseIntent reads into
     * filterOptions.keyword.
     */
    public static Intent getIntent2Me(Context context, String keyword) {
        Intent intent = YmtPluginActivity.newIntent(SearchSupplyListActivity.class);
        intent.putExtra(SupplyInfoUtil.keywordKey, keyword);
        return intent;
    }

    public static Intent getIntent2Me(Context context) {
        return YmtPluginActivity.newIntent(SearchSupplyListActivity.class);
    }

    /**
     * Copies every search parameter from the Intent into a new filterOptions and creates a new
     * presenter; onCreate and onNewIntent call it before initData. Numeric extras that are missing
     * or cannot be parsed become -1, because Long.parseLong and Integer.parseInt reject null with
     * NumberFormatException. List extras fall back to empty lists.
     */
    private void parseIntent(Intent intent) {
        // Reset so the hot-sale window can show again for the new search.
        windowShowing = false;
        long category_id;
        try {
            // Category id, location id, class id and level-2 category are parsed without a
            // hasExtra check; a missing extra reaches the catch and gives -1.
            category_id = Long.parseLong(intent.getStringExtra(SupplyInfoUtil.categoryIdKey));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SearchSupplyListActivity");
            e.printStackTrace();
            category_id = -1;
        }
        long product_id = -1;
        if (intent.hasExtra(SupplyInfoUtil.productIdKey)) {
            try {
                product_id = Long.parseLong(intent.getStringExtra(SupplyInfoUtil.productIdKey));
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SearchSupplyListActivity");
                e.printStackTrace();
                product_id = -1;
            }
        }

        long breedId = -1;
        if (intent.hasExtra(SupplyInfoUtil.breedIdKey)) {
            try {
                breedId = Long.parseLong(intent.getStringExtra(SupplyInfoUtil.breedIdKey));
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SearchSupplyListActivity");
                e.printStackTrace();
                breedId = -1;
            }
        }
        long location_id;
        try {
            location_id = Long.parseLong(intent.getStringExtra(SupplyInfoUtil.locationIdKey));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SearchSupplyListActivity");
            e.printStackTrace();
            location_id = -1;
        }

        String trade_type = "";
        try {
            trade_type = intent.getStringExtra(tradeTypeKey);
            // The raw trade type, possibly null, is saved in SelectedUtil straight away.
            SelectedUtil.getInstance().saveTradeType(trade_type);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SearchSupplyListActivity");
            e.printStackTrace();
        }

        String keyword = intent.getStringExtra(SupplyInfoUtil.keywordKey);
        activityName = intent.getStringExtra(SupplyInfoUtil.activityNameKey);
        String orderBy = intent.getStringExtra(SupplyInfoUtil.orderbyKey);
        String locationName = intent.getStringExtra(SupplyInfoUtil.locationNameKey);
        String productName = intent.getStringExtra(SupplyInfoUtil.productNameKey);
        String direction = intent.getStringExtra(SupplyInfoUtil.directionKey);
        String selected = "";
        if (intent.hasExtra("selected")) {
            try {
                selected = intent.getStringExtra("selected");
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SearchSupplyListActivity");
                e.printStackTrace();
                selected = "";
            }
        }

        String scene = "";
        if (intent.hasExtra(sceneKey)) {
            try {
                scene = intent.getStringExtra(sceneKey);
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SearchSupplyListActivity");
                e.printStackTrace();
                scene = "";
            }
        }

        int filter_location_dist = -1;
        if (intent.hasExtra(SupplyInfoUtil.filterLocationDistKey)) {
            try {
                filter_location_dist = Integer.parseInt(intent.getStringExtra(SupplyInfoUtil.filterLocationDistKey));
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SearchSupplyListActivity");
                e.printStackTrace();
                filter_location_dist = -1;
            }
        }

        long filter_location_id = -1;
        if (intent.hasExtra(SupplyInfoUtil.filterLocationIdKey)) {
            try {
                // parseLongSafely already returns -1 on failure, so this catch only covers the
                // getStringExtra call.
                filter_location_id = parseLongSafely(intent.getStringExtra(SupplyInfoUtil.filterLocationIdKey));
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SearchSupplyListActivity");
                e.printStackTrace();
                filter_location_id = -1;
            }
        }

        int filter_price_max = -1;
        if (intent.hasExtra(SupplyInfoUtil.filterPriceMaxKey)) {
            try {
                filter_price_max = Integer.parseInt(intent.getStringExtra(SupplyInfoUtil.filterPriceMaxKey));
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SearchSupplyListActivity");
                e.printStackTrace();
                filter_price_max = -1;
            }
        }

        int filter_price_min = -1;
        if (intent.hasExtra(SupplyInfoUtil.filterPriceMinKey)) {
            try {
                filter_price_min = Integer.parseInt(intent.getStringExtra(SupplyInfoUtil.filterPriceMinKey));
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SearchSupplyListActivity");
                e.printStackTrace();
                filter_price_min = -1;
            }
        }

        int filter_update = -1;
        if (intent.hasExtra(SupplyInfoUtil.filterUpdateKey)) {
            try {
                filter_update = Integer.parseInt(intent.getStringExtra(SupplyInfoUtil.filterUpdateKey));
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SearchSupplyListActivity");
                e.printStackTrace();
                filter_update = -1;
            }
        }

        // The empty-list default stays when the extra is absent or parsing throws.
        List<Integer> filter_operations = new ArrayList<>();
        if (intent.hasExtra(SupplyInfoUtil.filterOperationsKey)) {
            try {
                filter_operations = JsonHelper.parseList(intent.getStringExtra(SupplyInfoUtil.filterOperationsKey), Integer[].class);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SearchSupplyListActivity");
                e.printStackTrace();
            }
        }


        List<Integer> filter_operations_and = new ArrayList<>();
        if (intent.hasExtra(SupplyInfoUtil.filterOperationsAndKey)) {
            try {
                filter_operations_and = JsonHelper.parseList(intent.getStringExtra(SupplyInfoUtil.filterOperationsAndKey), Integer[].class);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SearchSupplyListActivity");
                e.printStackTrace();
            }
        }

        List<FilterSpecsBean> filter_specs = new ArrayList<>();
        if (intent.hasExtra(SupplyInfoUtil.filterSpecsKey)) {
            try {
                filter_specs = JsonHelper.parseList(intent.getStringExtra(SupplyInfoUtil.filterSpecsKey), FilterSpecsBean[].class);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SearchSupplyListActivity");
                e.printStackTrace();
            }
        }
        long modelId = -1L;
        try {
            modelId = Long.parseLong(intent.getStringExtra(SupplyInfoUtil.classIdKey));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SearchSupplyListActivity");
            e.printStackTrace();
        }
        long category2 = -1;
        try {
            category2 = Long.parseLong(intent.getStringExtra(SupplyInfoUtil.categoryIdLv2Key));
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SearchSupplyListActivity");
            e.printStackTrace();
        }
        String original_options = intent.getStringExtra(SupplyInfoUtil.originalOptionsKey);

        // A brand-new entity, so no field of the previous Intent's entity carries over, including
        // keywords appended by suggestions.
        filterOptions = new SupplyOptionEntity();
        filterOptions.filter_location_dist = filter_location_dist;  //筛选距离
        filterOptions.filter_location_id = filter_location_id;
        filterOptions.filter_price_max = filter_price_max;
        filterOptions.filter_price_min = filter_price_min;
        filterOptions.filter_update = filter_update;
        filterOptions.filter_operations = filter_operations;
        filterOptions.filter_operations_and = filter_operations_and;
        filterOptions.filter_specs = filter_specs;
        filterOptions.original_options = original_options;

        filterOptions.breed_id = breedId;
        filterOptions.category_id = category_id;
        filterOptions.class_id = modelId;
        filterOptions.product_id = product_id;
        filterOptions.product_name = productName;
        filterOptions.location_id = location_id;
        filterOptions.location_name = locationName;
        filterOptions.category_id_lv2 = category2;
        filterOptions.keyword = keyword;
        filterOptions.orderby = orderBy;
        filterOptions.direction = direction;
        filterOptions.activity_name = activityName;
        filterOptions.selected = selected;
        // 如果有scene字段，sceneValue则要传scene的值
        // 如果没有则传trade_type的值
        tradeType = trade_type;
        // sceneValue is assigned only when one of the two is non-empty; if both are empty it keeps
        // the value from the previous Intent.
        if (scene != null && !TextUtils.isEmpty(scene)) {
            sceneValue = scene;
        } else if (tradeType != null && !TextUtils.isEmpty(tradeType)) {
            sceneValue = tradeType;
        }
        // Also stored in the SelectedUtil and SupplyInfoUtil singletons; onDateChangeLoading
        // compares incoming events against the SelectedUtil value.
        SelectedUtil.getInstance().setSelectedType(selected);
        SupplyInfoUtil.setSavedKeyword(keyword);

        // A new presenter for each Intent; fetchData calls it, so this must happen before
        // initData.
        presenter = new SearchSupplyActPresenter(this);
    }

    /**
     * Resets the screen for the current filterOptions and starts the first refresh. Old fragment
     * creators are dropped and the adapter is notified, so the old pages go away before new ones
     * are built from the response.
     */
    public void initData() {
        //销毁以前的fragment
        scrollY = 0;
        if (fragmentCreators != null && !fragmentCreators.isEmpty()) {
            fragmentCreators.clear();
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }

        // currentStag is refreshed from the base class before the first keyword chip is added with
        // it.
        currentStag = getCurrentAllStag();

        // The global keyword is cleared first so that a null keyword leaves no stale value behind.
        SupplyInfoManager.getInstance().setKeyword("");
        if (filterOptions != null && filterOptions.keyword != null) {
            //创建一个搜索view(初始化)
            searchBar.addFirstWordView(filterOptions.keyword, getCurrentAllStag());
            SupplyInfoManager.getInstance().setKeyword(filterOptions.keyword);
        }

        String selected = "";
        if (filterOptions != null && filterOptions.selected != null)
            selected = filterOptions.selected;
        // The nearby selection needs location permission. If granted, the refresh runs with
        // nearby; if declined, it runs with no selection and shows a toast. The menu callback is
        // empty, so that path makes no request.
        if (selected.equals("nearby")) {
            final String finalSelected = selected;
            YMTPeimissionDialog.startRequestPermissiononChick("授权App位置权限，助您获得当地商机。",
                    "请在“权限”设置中开启定位权限，助您获得当地商机。", new PermissionPluglnUtil.PermissionCallback() {
                        @Override
                        public void ymtGanted() {
                            if (filterOptions != null) {
                                requestData(filterOptions, true, finalSelected, true);
                            }
                        }

                        @Override
                        public void ymtCancel() {
                            if (filterOptions != null) {
                                requestData(filterOptions, true, "", true);
                            }
                            ToastUtil.show("附近频道无法获取您的位置");
                        }

                        @Override
                        public void ymt2Menu() {

                        }
                    },
                    "为了帮助您便捷录入位置信息，是否可以获取您的地理位置？", Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            if (filterOptions != null) {
                requestData(filterOptions, true, selected, true);
            }
        }

        collectHintView.setOnClickListener(v -> onCollectHintClick(v));
        // Once dismissed, the hint stays hidden. Otherwise it is made visible only when
        // isNewUserDynamic is stored as false; the default is true, and in every other case the
        // layout's own visibility is left as it is.
        if (kvStore.getBoolean("search_supply_collect_hint", false)) {
            collectHintView.setVisibility(View.GONE);
        } else {
            if (!MMKV.defaultMMKV().getBoolean("isNewUserDynamic", true)) {
                collectHintView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Expects text of the form stag-page; for example supply-9 gives stag supply and page 9, and a
     * missing dash or a non-numeric page throws and is caught, dropping the event. For stags other
     * than quotes, reaching a window's position fetches and shows the purchase window while it is
     * not yet inflated, or else shows the hot-sale window once.
     */
    @Receive(tag = "page_tips_able", thread = 1)
    public void onPageTips(String s) {
        if (s != null) {
            try {
                String[] array = s.split("-");
                String stag = array[0];
                int page = Integer.parseInt(array[1]);
                if (stag != null) {
                    if (!stag.equals("quotes")) {
                        if (presenter != null && presenter.purchaseIntentionWindow != null && page >= presenter.purchaseIntentionWindow.position && purchaseView == null) {
                            presenter.fetchPurchaseHalf();
                            showPurchaseWindow(presenter.purchaseIntentionWindow.result);
                        } else if (presenter != null && presenter.hotSaleWindow != null && page >= presenter.hotSaleWindow.position) {
                            if (presenter.hotSaleWindow.result != null && !windowShowing) {
                                showWindowEntity(presenter.hotSaleWindow.result);
                            }
                        }
                    }

                    if (backToTopButton == null) {
                        initBackToTopViews();
                    }
                    // Animates only when the threshold is crossed: going from page 7 to 8 slides
                    // the button in, going from 8 back to 7 slides it out and hides the window,
                    // and going from 9 to 10 does nothing.
                    if (page >= 8) {
                        if (backToTopButton != null && lastPage < 8) {
                            animateBackToTop(true, 180);
                        }
                    } else {
                        if (backToTopButton != null && lastPage >= 8) {
                            animateBackToTop(false, 180);
                            hideWindow();
                        }
                    }
                    // Updated last so that the next event is compared against this page.
                    lastPage = page;

                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SearchSupplyListActivity");
            }
        }

    }

    public void resetHeaderAlpha() {
        if (tabView != null) {
            tabView.setAlpha(1.0f);
        }
    }

    /**
     * Show moves the container's translationY from the px_120 height to 0, sliding it up into
     * place; hide does the reverse. Any running animator is cancelled first so that two never
     * drive the property at once. time is in milliseconds.
     */
    public void animateBackToTop(boolean realShow, int time) {
        if (backToTopContainer == null) {
            initBackToTopViews();
        }
        if (backToTopContainer != null) {
            if (backToTopAnimator != null) {
                backToTopAnimator.cancel();
            }
            float[] values;
            values = realShow?new float[]{getResources().getDimensionPixelSize(R.dimen.px_120), 0}:new float[]{0, getResources().getDimensionPixelSize(R.dimen.px_120)};
            backToTopAnimator = ObjectAnimator.ofFloat(backToTopContainer, "translationY", values);
            if (backToTopAnimator != null) {
                backToTopAnimator.setDuration(time);
                backToTopAnimator.start();
            }
        }
    }


    public void showWindowEntity(@Nullable SupplyWindowEntity showWindow) {
        if (showWindow != null) {
            showWindow(showWindow);
        } else {
            hideWindow();
        }
    }

    /**
     * Shows the small icon only for a non-empty icon_img and otherwise makes it invisible while
     * still taking space. Its click appends &start_anim=4 to icon_url, so the URL must already
     * carry a query string; fast double taps are ignored.
     */
    @Override
    public void showLittleIcon(SupplyWindowEntity iconEntity) {
        if (iconView == null) {
            initBackToTopViews();
        }
        if (iconView != null) {
            if (iconEntity != null && iconEntity.icon_img != null && !TextUtils.isEmpty(iconEntity.icon_img)) {
                iconView.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImage(SearchSupplyListActivity.this, iconEntity.icon_img, iconView);
                iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                            return;
                        }
                        if (iconEntity != null) {
                            if (iconEntity.icon_url != null) {
                                PluginWorkHelper.jump(iconEntity.icon_url + "&start_anim=4");
                                StatServiceUtil.trackEventWithValidation("supply_list_windows", "function", "固定跳转");
                            }
                        }
                    }
                });
            } else {
                iconView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Hides the window for this bus tag; the string payload is not read.
     */
    @Receive(tag = "back_to_top_invisible")
    public void onBackToTopInvisible(String s) {
        hideWindow();
    }

    /**
     * Loads only for the selection currently stored in SelectedUtil with a filter attached, or for
     * any event while the last response had no tabs. The load uses the event's own refresh flag
     * and filter, with clearTab off and isHeaderTab on.
     */
    @Receive(tag = "date_change_loading")
    public void onDateChangeLoading(SearchFragmentEntity searchFragmentEntity) {
        if (searchFragmentEntity != null) {
            if ((searchFragmentEntity.key != null && searchFragmentEntity.mAdvanceFilter != null && SelectedUtil.getInstance().getSelectedType().equals(searchFragmentEntity.key)) || !hasTabs) {
                if (lastSelected != null && lastSelected.equals(searchFragmentEntity.key)) {
                    loadData(searchFragmentEntity.mAdvanceFilter, searchFragmentEntity.isRefresh, searchFragmentEntity.key, false, true);
                } else {
                    loadData(searchFragmentEntity.mAdvanceFilter, searchFragmentEntity.isRefresh, searchFragmentEntity.key, false, true);
                }
            }
        }
    }

    /**
     * Notifies the fragments and the filter view first, then runs a refreshing load for the
     * entity's selection, which is empty when null.
     */
    @Receive(tag = "date_change")
    public void onDateChange(SupplyOptionEntity supplyOptionEntity) {
        if (supplyOptionEntity != null) {

            onDateChangeNotRequest(supplyOptionEntity);
            String selected = "";
            if (supplyOptionEntity.selected != null) {
                selected = supplyOptionEntity.selected;
            }
            loadData(supplyOptionEntity, true, selected, false, false);
        }
    }

    private void setWindowBackground(Drawable drawable) {
        windowView.setBackground(drawable);
    }

    /**
     * Posts back_to_top_invisible_activity with an empty Object as its payload.
     */
    private static void onBackToTopClick(View v) {
        RxEvents.getInstance().post("back_to_top_invisible_activity", new Object());
    }

    /**
     * Jumps only when purchase_url is set, appending the start_anim parameter with an ampersand,
     * and then hides the panel.
     */
    private void onPurchaseClick(SupplyWindowEntity purchaseIntentionWindow, View v) {
        if (purchaseIntentionWindow.purchase_url != null) {
            PluginWorkHelper.jump(purchaseIntentionWindow.purchase_url + "&start_anim=4");
            purchaseView.setVisibility(View.GONE);
            StatServiceUtil.trackEventWithValidation("supply_list_windows", "function", "滑动跳转");
        }
    }

    /**
     * Slides the panel up from one full height below its place to its place over 400 ms, once the
     * image has arrived.
     */
    private void showPurchaseImage(Drawable drawable) {
        Animation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        Log.v("wangfang", "图片加载成功");
        mHiddenAction.setDuration(400);
        purchaseView.setVisibility(View.VISIBLE);
        purchaseImage.setImageDrawable(drawable);
        purchaseView.startAnimation(mHiddenAction);
    }


    /**
     * Fragment factories. Each one passes the current requestTime, so a fragment built through a
     * creator carries the generation stamp from setupFragments. The two short forms use the
     * entity's own selection with both flags false.
     */
    private Fragment createVideoFragment(SupplyOptionEntity optionEntity, long cursor, long view_cnt) {
        return SearchVideosFragment.newInstance(optionEntity, cursor, view_cnt, optionEntity.selected, false, false, requestTime);
    }

    private Fragment createSupplyFragment(SupplyOptionEntity optionEntity, long cursor, long view_cnt) {
        return SearchSupplyFragment.newInstance(optionEntity, cursor, view_cnt, optionEntity.selected, false, false, requestTime);
    }

    private Fragment createVideosFragment(SupplyOptionEntity optionEntity, long cursor, long view_cnt, String selected, boolean show_count, boolean is_location) {
        return SearchVideosFragment.newInstance(optionEntity, cursor, view_cnt, selected, show_count, is_location, requestTime);
    }

    private Fragment createSupplyFragmentWithSelected(SupplyOptionEntity optionEntity, long cursor, long view_cnt, String selectedTab, boolean show_count, boolean is_location) {
        return SearchSupplyFragment.newInstance(optionEntity, cursor, view_cnt, selectedTab, show_count, is_location, requestTime);
    }

    /**
     * Dismissal is stored, so initData keeps the hint hidden on later visits.
     */
    private void onCollectHintClick(View v) {
        collectHintView.setVisibility(View.GONE);
        kvStore.putBoolean("search_supply_collect_hint", true);
    }

    /**
     * Jumps to target_url, hides the window, and records the trimmed search text as the event
     * value when it is not empty.
     */
    private void onWindowClick(SupplyWindowEntity windowEntity, View v) {
        if (windowEntity.target_url != null) {
            PluginWorkHelper.jump(windowEntity.target_url);
            hideWindow();
            if (searchBar != null) {
                if(searchBar.getText() != null && !TextUtils.isEmpty(searchBar.getText().trim())){
                    StatServiceUtil.trackEventWithValidation("supply_list_windows","function", searchBar.getText().trim() + "");
                }
            }

        }
    }

    /**
     * Fast double taps are dropped before the click is dispatched on the view id.
     */
    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.close_window:
                hideWindow();
                StatServiceUtil.trackEventWithValidation("supply_list_windows", "function", "dismiss");
                break;
            case R.id.iv_purchase_intention_back:
                purchaseView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Order matters: the enter transition and the portrait lock are set before super.onCreate, the
     * layout before initView's lookups, and parseIntent before initData, because parseIntent
     * creates the filterOptions and the presenter that initData's request needs.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.anim_hold);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_search_supply_list);

        parseIntent(getIntent());
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A reused activity re-reads the Intent and reloads with its existing views; initView does not
     * run again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
        initData();
    }


    /**
     * Returning false removes this handler from the queue after a single run.
     */
    @Override
    public boolean queueIdle() {
        initBackToTopViews();
        return false;
    }


    /**
     * Adds up deltas for the same key, and a new key starts again from its first delta. If
     * maxScroll were 146, deltas of 100 and 100 would show 100 and then 146 while scrollY holds
     * 200, so later deltas must bring the sum below 146 before the strip moves again.
     */
    @Override
    public void onHeaderScroll(int dscrollX, int dscrollY, String key) {
        if(key.equals(lastScrollKey)){
            scrollY = scrollY + dscrollY;
            tabView.setScrollY(scrollY >= 0 ? (scrollY <= maxScroll ? scrollY : maxScroll) : 0);
        } else {
            lastScrollKey = key;
            scrollY = 0 + dscrollY;
            tabView.setScrollY(scrollY >= 0 ? (scrollY <= maxScroll ? scrollY : maxScroll) : 0);
        }
    }

    /**
     * Needs the pager, the search bar and a non-null titleSelected. It records the choice in
     * SelectedUtil and moves the pager, without animation when more than one page away (for
     * example from 0 to 3). It then posts a page-change event with the current requestTime and
     * keywords.
     */
    @Override
    public void onTabSelected(TabEntity entity, int pos) {


        if (viewPager != null && entity.titleSelected != null && searchBar != null) {
            SelectedUtil.getInstance().setSelectedType(entity.titleSelected);
            SelectedUtil.getInstance().saveTradeType(entity.titleSelected);

            if (Math.abs(viewPager.getCurrentItem() - pos) > 1)
                viewPager.setCurrentItem(pos, false);
            else
                viewPager.setCurrentItem(pos);

            RxEvents.getInstance().post("date_change_fragment", new SearchFragmentEntity(entity.titleSelected, SearchFragmentEntity.SearchType.PAGE_CHANGE, requestTime, searchBar.getStringKeyWords()));
            scrollY = 0;
            tabView.setScrollY(0);
            selectedTab = entity.titleSelected;
        }
    }

    /**
     * Static bridge that the video creators in setupFragments use to reach createVideosFragment.
     */
    public static Fragment getVideosFragment(SearchSupplyListActivity searchSupplyListActivity, SupplyOptionEntity optionEntity, long cursor, long view_cnt, String selected, boolean show_cnt, boolean is_location) {
        return searchSupplyListActivity.createVideosFragment(optionEntity, cursor, view_cnt, selected, show_cnt, is_location);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Fades the tab strip in line with the scroll distance: at half of maxScroll the alpha is 0.5,
     * and at maxScroll or beyond it is 0.
     */
    @Override
    public void refreshPix(float distanceY) {
        if(tabView != null){
            if(distanceY < maxScroll){
                tabView.setAlpha(1.0f - (distanceY / maxScroll));
            } else {
                tabView.setAlpha(0f);
            }
        }
    }

    /**
     * With isChecked, the selection becomes lastSelected, and isChecked is passed as both clearTab
     * and isHeaderTab. isOnTab is false, so tradeType is kept.
     */
    public void requestData(SupplyOptionEntity entity, boolean isRefresh, String selected, boolean isChecked) {
        if (isChecked)
            lastSelected = selected;
        fetchData(entity, isRefresh, selected, isChecked, isChecked, false);
    }

    /**
     * Same as requestData but with isOnTab true, so a refreshing loadData clears tradeType for
     * this request and every later one.
     */
    public void loadData(SupplyOptionEntity entity, boolean isRefresh, String selected, boolean isChecked, boolean loadingComplete) {
        fetchData(entity, isRefresh, selected, isChecked, loadingComplete, true);
    }

    /**
     * After a jump to search, the base stag handling of incoming Intents is skipped.
     */
    @Override
    public void resolveStagIntent(Intent intent) {
        if (!fromSearch)
            super.resolveStagIntent(intent);
    }

    /**
     * Once fromSearch is set, setFlags replaces every flag the Intent had with
     * FLAG_ACTIVITY_CLEAR_TOP alone.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (intent != null && fromSearch) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * The exit transition is set after super.finish so it applies to this close.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_hold,
                R.anim.slide_out_to_right);
    }

    /**
     * Adds the suggested words as a chip and appends them directly to the current keyword, so
     * keyword ab plus cd gives abcd. It then sets search_guide, restores the current tab, merges
     * the event key into pre_stag, resets the header scroll and runs a refreshing load.
     */
    @Receive(tag = "aladdin_post_request")
    public void onAladdinPostRequest(SearchFragmentEntity searchFragmentEntity) {
        if (searchFragmentEntity != null && searchFragmentEntity.keyWords != null) {
            searchBar.addWordView(searchFragmentEntity.keyWords, searchFragmentEntity.key);
            if (filterOptions != null) {
                filterOptions.keyword = (filterOptions.keyword == null ? "" : filterOptions.keyword) + searchFragmentEntity.keyWords;
                filterOptions.search_guide = 1;
                filterOptions.selected = selectedTab;
                merge_stag = "";
                pre_stag = StagManager.mergeStag(pre_stag, searchFragmentEntity.key);
                SupplyInfoManager.getInstance().setKeyword(filterOptions.keyword);
                scrollY = 0;
                tabView.setScrollY(0);
                loadData(filterOptions, true, filterOptions.selected, true, false);
            }
        }
    }

    /**
     * Replaces the keyword with the search bar's joined text and reloads the current tab. pre_stag
     * is recomputed from currentStag for each chip, so it ends up merged with the last chip's
     * stag; with no chips it keeps its old value.
     */
    public void onKeywordChanged(String keyword) {
        //selectedTab 为空时给默认值
        if(selectedTab == null) selectedTab = "";
        if (filterOptions != null) {
            filterOptions.keyword = keyword;
            filterOptions.search_guide = 1;
            List<TitlesEntity> keywords = searchBar.getKeyWords();
            filterOptions.selected = selectedTab;
            merge_stag = "";
            for (TitlesEntity keyWord : keywords) {
                pre_stag = StagManager.mergeStag(currentStag, keyWord.getStag());
            }
            scrollY = 0;
            tabView.setScrollY(0);
            loadData(filterOptions, true, filterOptions.selected, true, false);
        }

    }

    /**
     * The list page shows no segment title, as in SearchListFlutterActivity.
     */
    @Override
    public void onHeaderTitle(String title) {
    }

    @Override
    public void unableRefresh(){
        resetHeaderAlpha();
    }

    /**
     * Stores the selection in filterOptions; lastSelected is filled only while it is still empty.
     */
    @Override
    public void onSelectedChanged(String selected) {
        if (filterOptions != null) {
            filterOptions.selected = selected;
            if (lastSelected == null || TextUtils.isEmpty(lastSelected)) {
                lastSelected = selected;
            }
        }
    }

    @Override
    public void resetHeaderScroll(@Nullable String key) {
        scrollY = 0;
        tabView.setScrollY(0);
    }

    /**
     * Every response, including one with an error status, counts as one more page for its
     * selection; after a refresh the count goes from 0 to 1, so the next page request uses offset
     * 10. Responses with an error status then stop here without any fragment event.
     */
    @Override
    public void onSupplyDataLoaded(SupplyOptionEntity entity, boolean isRefresh, String selected, IAPIResponse response) {
        hideLoadingAnimation();
        if (tabView != null) {
            resetHeaderAlpha();
        }
        int requestCounts = 0;
        if (pageRequestCounts.get(selected) != null) {
            requestCounts = pageRequestCounts.get(selected);
        }
        pageRequestCounts.put(selected, requestCounts + 1);

        if (!response.isStatusError()) {
            //成功的结果需要获取result
            SearchFragmentEntity searchFragmentEntity = new SearchFragmentEntity();

            // Only a refreshing search response updates the options, tabs, fragment set and popup;
            // later pages just pass the response on.
            if (isRefresh && response instanceof SearchApi.SearchSupplyResponse) {
                long locationId = -1L;
                long categoryId = -1L;
                SearchApi.SearchSupplyResponse realResponse = (SearchApi.SearchSupplyResponse) response;
                if (realResponse.options != null) {
                    supplyOptions = realResponse.options;
                    if (supplyOptions != null) {
                        searchFragmentEntity.mAdvanceFilter = entity.clone();
                        locationId = supplyOptions.location_id;
                        // categoryId and locationId become the cursor and view_cnt arguments of
                        // setupFragments; both stay -1 when the response has no options.
                        categoryId = SupplyInfoUtil.getMostSpecificId(supplyOptions);
                    }
                } else {
                    searchFragmentEntity.mAdvanceFilter = entity.clone();
                }
                //加载筛选列表
                List<TabEntity> tabs = new ArrayList<>();
                if (realResponse.tabs_data != null && !ListUtil.isEmpty(realResponse.tabs_data)) {
                    tabs = realResponse.tabs_data;
                    hasTabs = true;
                } else {
                    hasTabs = false;
                }
                // Fragments are rebuilt only when the keyword set has changed since the last
                // build; a tab or filter refresh with the same keywords keeps the pager and only
                // posts the result.
                if (searchBar.keyword2Hash() != keywordHash){
                    keywordHash = searchBar.keyword2Hash();
                    setupFragments(entity, tabs, categoryId, locationId, hasTabs);
                }
                // hasPopup is true when the response carries no popup object; showPopupWhenIdle
                // then requests the ad pop, and otherwise it refreshes the pop time.
                hasPopup = realResponse.popup == null;
                // Each refresh response queues one idle callback, and because it returns false it
                // runs only once.
                Looper.myQueue().addIdleHandler(this::showPopupWhenIdle);//页面空闲后显示弹窗
                if (realResponse.options != null) {
                    SupplyInfoUtil.saveFilterHistory(realResponse.options);
                }
            }
            //把结果传入fragment中进行刷新


            searchFragmentEntity.isRefresh = isRefresh;
            searchFragmentEntity.response = response;
            searchFragmentEntity.step = SearchFragmentEntity.SearchType.SEARCH_TYPE;
            searchFragmentEntity.key = selected;

            // code ties the result to the fragment generation created with this requestTime.
            searchFragmentEntity.code = requestTime;
            // Posted through the main handler rather than sent directly, so delivery happens in a
            // later main-thread message after this method returns.
            BaseYMTApp.getInstance().getMainHandler().post(() -> postDateChangeFragment(searchFragmentEntity));
        }
    }

    /**
     * Stops the spinner the same way hideLoadingAnimation does and tells the fragments, tagged
     * with requestTime, that the load for this selection failed; page counts are not advanced.
     */
    @Override
    public void onSupplyDataError(SupplyOptionEntity entity, String selected) {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.clearAnimation();
            loadingView.setVisibility(View.GONE);
        }
        if (tabView != null) {
            resetHeaderAlpha();
        }
        RxEvents.getInstance().post("date_change_fragment", new SearchFragmentEntity(selected, SearchFragmentEntity.SearchType.SEARCH_ERROR_TYPE, requestTime));
    }

    /**
     * Sets the entity's display filter from the screening view's state, then forwards it to the
     * fragments and the filter view without requesting data; screeningView must already exist.
     */
    @Receive(tag = "date_change_not_request")
    public void onDateChangeNotRequest(SupplyOptionEntity supplyOptionEntity) {

        //所有筛选都提交开始loading
        supplyOptionEntity.setDisplayFilter(screeningView.requestStatue(supplyOptionEntity));
        RxEvents.getInstance().post("date_change_fragment", new SearchFragmentEntity(supplyOptionEntity.selected == null ? "" : supplyOptionEntity.selected, supplyOptionEntity, requestTime));
        RxEvents.getInstance().post("date_change_filter", supplyOptionEntity);
    }

    private static void postDateChangeFragment(SearchFragmentEntity searchFragmentEntity) {
        RxEvents.getInstance().post("date_change_fragment", searchFragmentEntity);
    }

    /**
     * A refresh resets the selection's count and offset to 0; otherwise the offset is the count
     * times 10, so 2 received pages give offset 20. The trade type is sent only when isHeaderTab
     * is set, and nothing is sent unless both entity and filterOptions exist.
     */
    public void fetchData(SupplyOptionEntity entity, boolean isRefresh, String selected, boolean clearTab, boolean isHeaderTab, boolean isOnTab) {

        int curPage = 0;
        if (pageRequestCounts.get(selected) != null) {
            curPage = pageRequestCounts.get(selected);
        }
        if (isRefresh) {
            pageRequestCounts.put(selected, 0);
            pageOffsets.put(selected, 0);
        } else {
            pageOffsets.put(selected, curPage * 10);
        }
        currentStag = getCurrentAllStag();
        if (isOnTab && isRefresh) {
            tradeType = "";
        }
        if (entity != null && filterOptions != null) {

            presenter.fetchSupply(isRefresh, pageOffsets.get(selected) == null ? 0 : pageOffsets.get(selected), pageSize, activityName, entity,
                    selected, clearTab, isHeaderTab && tradeType != null ? tradeType : "", sceneValue);
        }
    }

    public void hideLoadingAnimation() {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.clearAnimation();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the tab strip and the pager from scratch. A new requestTime stamps the new
     * generation, one lazy creator is queued per tab with a titleSelected, or a single creator
     * when there are no tabs, and a new adapter is then attached.
     */
    public void setupFragments(SupplyOptionEntity entity, List<TabEntity> tabs, long cursor, long view_cnt, boolean zntz) {
        if (entity != null) {
            SupplyOptionEntity newEntity = entity.clone();
            initTabs2(tabs,zntz);

            if (fragmentCreators != null && !ListUtil.isEmpty(fragmentCreators)) {
                fragmentCreators.clear();
            }

            try {

                // Removes every fragment in the manager, not only the pager pages;
                // executePendingTransactions makes the removal finish before the new adapter
                // attaches.
                List<Fragment> fragments = fragmentManager.getFragments();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                for (Fragment fragment : fragments) {
                    transaction.remove(fragment);
                }
                transaction.commit();
                fragmentManager.executePendingTransactions();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/supply/activity/SearchSupplyListActivity");
            }

            if (fragmentCreators == null)
                fragmentCreators = new ArrayList<>();
            // The creators read requestTime when the adapter invokes them, not when they are
            // queued.
            requestTime = System.currentTimeMillis();
            //动态创建页面

            if(newEntity != null){
                int pageSelected = 0;
                if (tabs != null && !ListUtil.isEmpty(tabs)) {
                    String lastTab = null;
                    for (int i = 0; i < tabs.size(); i++) {
                        TabEntity tabEntity = tabs.get(i);
                        if (tabEntity.displayDesc != null) {
                            String selected = tabEntity.displayDesc.titleSelected;
                            boolean needLoad = true;
                            if(lastTab == null)lastTab = selected;
                            // The tab that matches the requested selection becomes the start page
                            // and gets needLoad false, and selectedTab falls back to the first tab
                            // while no match has been found. With tabs a, b, c and selection b,
                            // selectedTab goes a then b on page 1; with no match it stays a on
                            // page 0.
                            if (newEntity.selected != null && newEntity.selected.equals(selected)) {
                                pageSelected = i;
                                needLoad = false;
                                selectedTab = newEntity.selected;
                            }
                            if(pageSelected == 0 && lastTab != null)selectedTab = lastTab;
                            // Feed-type selections get a video fragment and others a supply
                            // fragment; a null selection that is not a feed type gets no page.
                            if (SupplyInfoUtil.isFeedType(selected)) {
                                boolean finalNeedLoad = needLoad;
                                fragmentCreators.add(() -> getVideosFragment(this, newEntity, cursor, view_cnt, selected, finalNeedLoad, zntz));
                            } else {
                                boolean finalNeedLoad = needLoad;
                                if (selected != null)
                                    fragmentCreators.add(() -> createSupplyFragmentWithSelected(newEntity, cursor, view_cnt, selected, finalNeedLoad, zntz));
                            }
                        }
                    }
                } else {
                    // Without tabs there is a single page, chosen by the entity's own selection.
                    if (SupplyInfoUtil.isFeedType(entity.selected)) {
                        fragmentCreators.add(() -> createVideoFragment(newEntity, cursor, view_cnt));
                    } else {
                        fragmentCreators.add(() -> createSupplyFragment(newEntity, cursor, view_cnt));
                    }
                }

                pagerAdapter = new SearchPagerAdapter(fragmentManager, fragmentCreators,this);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(pageSelected);
            }
        }
    }

    /**
     * Shows the tab strip only when the current selection is non-null, hasZntz is true and the tab
     * list is not empty; the strip starts on filterOptions.selected and reports clicks to
     * onTabSelected. In any other case the strip is hidden.
     */
    public void initTabs2(List<TabEntity> tabs,boolean hasZntz) {
        if (filterOptions != null && filterOptions.selected != null) {
            if (tabView != null && hasZntz && tabs != null && !ListUtil.isEmpty(tabs)) {
                tabView.setVisibility(View.VISIBLE);
                tabView.initTabs(tabs, filterOptions.selected);
                tabView.setOnClickCallBack(this);
            } else {
                if (tabView != null) {
                    tabView.setVisibility(View.GONE);
                }
            }
        } else {
            if (tabView != null) {
                tabView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Goes through finish so the slide-out transition is applied.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Pending ad tracking is flushed before the activity stops.
     */
    @Override
    public void onStop() {
        AdvertTrackUtil.getInstance().flushSoon();
        super.onStop();
    }

    /**
     * Shows or postpones the ad pop according to hasPopup, creates the filter drawer if it does
     * not exist yet, and returns false so the queue drops it after this run.
     */
    private boolean showPopupWhenIdle() {
        if (hasPopup) {
            showAdvertPop();
        } else {
            PopupViewManager.getInstance().refreshPopTime("search_supply_ad");
        }
        if (screeningView == null) {
            initScreeningView();
        }
        return false;
    }
}
