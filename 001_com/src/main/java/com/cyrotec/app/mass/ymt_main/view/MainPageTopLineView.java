/*
 * A home-page container that shows a row of recommendation tabs above a fragment area, plus an
 * optional top advert. setupView supplies the FragmentManager and tab titles. When the view is
 * first attached, onAttachedToWindow builds the tabs and selects tab 0. Each tab click runs
 * selectFragment, which hides the current fragment and then shows a cached one or adds a new one.
 * Bus events switch the top style and refresh the cached fragments. containerHeight acts as the
 * "already initialised" gate that keeps re-attaches from rebuilding the tabs. The binder
 * subscription is dropped when the view is hidden or detached and re-created when it returns.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.fragment.MainRecommendFragment;
import com.cyrotec.app.plugin.common.entity.AdMateriel;
import com.cyrotec.app.plugin.common.entity.MainPageListTitleEntity;
import com.cyrotec.app.plugin.common.manager.AdvertDataManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ReflectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 首页看点容器，包含tab和内容管理逻辑
 */
public class MainPageTopLineView extends LinearLayout {
    /**
     * Event name sent to the stats service each time a tab with a title is clicked.
     */
    public static final String recommendSectionTag = "main_page_recommend_section";

    /**
     * Null means no live subscriptions. It is re-bound when the view is attached or becomes
     * visible, and unbound and nulled when it is hidden or detached.
     */
    @Nullable
    UnBinder rxBinder;

    /**
     * feed卡置顶tab模式
     */
    public static final String showTopEventTag = "event_show_top";

    /**
     * feed卡刷新的
     */
    public static final String toplineRefreshEventTag = "event_topline_refresh";
    /**
     * 动态广告数据
     */
    public static AdMateriel topAd = null;
    /**
     * Kept from initView and checked by refreshAdView before any image loading.
     */
    private Context context;

    /**
     * 当前fragment
     */
    @Nullable
    private MainRecommendFragment currentFragment;
    /**
     * Set only by setupView. While it is null, all fragment transactions are skipped, but the
     * selection bookkeeping still runs.
     */
    @Nullable
    private FragmentManager fragmentManager;
    /**
     * 缓存点击过的推荐fragment
     */
    private Map<Integer, MainRecommendFragment> fragmentCache = new HashMap<>();
    /**
     * Every fragment created by selectFragment, including ones whose view was never created and so
     * never entered fragmentCache. detachFragment prunes this list.
     */
    List<MainRecommendFragment> fragmentList = new ArrayList<>();
    /**
     * tab之间的宽度
     */
    int tabSpacing = 0;
    /**
     * 推荐tab信息
     */
    public List<MainPageListTitleEntity> titleEntities = new ArrayList<>();
    /**
     * 当用户id发生变化刷新数据
     */
    long lastUserId = 0;

    /**
     * 缓存getHeight的高度
     */
    int containerHeight = 0;

    /**
     * 是否有置顶广告
     */
    private boolean hasAd = false;
    /**
     * Last value received by showTopStyle. While it is true, a re-shown cached fragment is not
     * given a visible hint.
     */
    boolean showingTopStyle = false;

    /**
     * Both constructors bind events and inflate the layout, so a view built either way is fully
     * wired before setupView.
     */
    public MainPageTopLineView(Context context) {
        super(context);
        initView(context);
    }


    public MainPageTopLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private HorizontalScrollView tabScrollView;
    LinearLayout tabContainer;
    RelativeLayout fragmentContainer;
    private AdvertFrameLayout adFrame;
    private ImageView adImage;
    private TextView adTagView;

    /**
     * 隐藏当前显示的fragment
     */
    private void hideCurrentFragment() {
        // The visible hint is cleared even without a manager, so the old fragment always stops
        // treating itself as visible.
        if (currentFragment != null) {
            if (fragmentManager != null)
                fragmentManager.beginTransaction().hide(currentFragment).commitAllowingStateLoss();
            currentFragment.setUserVisibleHint(false);
        }
    }

    /**
     * Subscriptions are created before inflation. A bus event arriving before the child views
     * exist would reach showTopStyle with null tab views.
     */
    private void initView(Context context) {
        rxBinder = RxEvents.getInstance().binding(this);

        tabSpacing = getResources().getDimensionPixelSize(R.dimen.px_24);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ymt_main_view_top_line_container, this);
        tabScrollView = findViewById(R.id.sv_tabs);
        tabContainer = findViewById(R.id.ll_tabs);
        fragmentContainer = findViewById(R.id.rl_fragment);
        adFrame = findViewById(R.id.advertFrameLayout);
        // The image and corner tag are looked up inside adFrame, so the layout must nest them
        // there.
        adImage = adFrame.findViewById(R.id.img_ad_content);
        adTagView = adFrame.findViewById(R.id.rightTopView);
    }

    /**
     * 加载置顶广告
     */
    private void onAdsLoaded(List list) {
        // Only the first element is used. A null or empty list leaves the previous static ad in
        // place, and the view is still redrawn from it.
        if (list != null && list.size() >= 1)
            topAd = (AdMateriel) list.get(0);
        refreshAdView();
    }


    /**
     * 刷新置顶广告
     */
    private void refreshAdView() {
        // hasAd is decided before the view null checks, so showTopStyle still learns whether an ad
        // exists even when the views are missing.
        if (topAd == null || topAd.img_url == null) {
            hasAd = false;
            return;
        }
        hasAd = true;
        if (adFrame == null || adImage == null || adTagView == null || context == null)
            return;

        adFrame.setData(topAd, 1000);

        // A non-empty cached local file is preferred; the remote URL is used only when the local
        // path is null or empty.
        if (topAd.img_local_path == null || topAd.img_local_path.equals("")) {
            ImageLoadManager.loadImage(context, topAd.img_url, adImage);
        } else {
            ImageLoadManager.loadImage(context, topAd.img_local_path, adImage);
        }
        if (topAd.is_show_icon == 1) {
            adTagView.setVisibility(View.VISIBLE);
        } else {
            adTagView.setVisibility(View.GONE);
        }

        /*广告点击*/
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat clicks return before the click hooks, so they are neither tracked
                // nor acted on.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageTopLineView$3");
                // Reads the static topAd at click time, so an ad loaded later replaces the jump
                // target without a new listener.
                if (topAd.url != null) {//只要获取广告有数据吗就进行页面的跳转

                    PluginWorkHelper.jump(topAd.url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }


    /**
     * 复用列表，selectFragment时需选中
     *
     * @param position
     */
    private void selectFragment(int position) {
        // Positions past the end of the tab list return before anything is hidden, so the current
        // fragment stays visible.
        if (position >= titleEntities.size()) {
            return;
        }
        hideCurrentFragment();
        // Copy captured by the listener below, which writes the cache entry under this index.
        int position1 = position;
        //fragment缓存策略使用
        MainRecommendFragment fragment = fragmentCache.get(position);
        // A cached fragment is reused only if the manager still holds it under its tag, or if
        // there is no manager. Otherwise a fresh instance replaces it.
        if (fragment != null &&
                (fragmentManager == null
                        || fragmentManager.findFragmentByTag(fragment.getTag()) != null)) {
            //不需要再add了，已经被隐藏了，需要做hide和show同步
            if (fragmentManager != null)
                fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            if (!showingTopStyle) {
                fragment.setUserVisibleHint(true);
            }
            // The pending flag is set by refreshCurrent, so non-current tabs reload lazily when
            // they are next shown.
            if (fragment.isPendingRefresh()) {
                fragment.refreshData();  // 如果需要刷新的话
            }
            currentFragment = fragment;
            return;
        }


        try {
            // Drop the stale cache entry whose fragment the manager no longer holds.
            if (fragment != null) {
                fragmentCache.remove(position);
            }
            fragment = MainRecommendFragment.newInstance(titleEntities.get(position).tag);
            MainRecommendFragment finalFragment = fragment;
            // A fragment is cached only once its view is created, not when it is added.
            // Reselecting the same tab before then creates another instance.
            fragment.setLifestyleListener(new MainRecommendFragment.FragmentLifestyleListener() {
                @Override
                public void onFragmentCreateView() {
                    finalFragment.setUserVisibleHint(true);
                    // A non-zero value marks the view as initialised, so onAttachedToWindow will
                    // not rebuild the tabs and jump back to tab 0 on re-attach.
                    containerHeight = 100;
                    fragmentCache.put(position1, finalFragment);
                }

                @Override
                public void onFragmentViewReady(View view) {
                    Log.v("FragmentManager", "onAttachedToWindow onCreateView view" + fragmentContainer);
                    Log.v("FragmentManager", "onCreateView view" + fragmentContainer.getChildAt(0) + "visible" + view.getVisibility());
                }
            });
            // For example, the first attach sets containerHeight to the parent height (say 800),
            // and selectFragment(0) resets it to 0 because the cache is still empty. It stays 0
            // until a fragment view is created and sets it to 100.
            if (fragmentCache.isEmpty()) {
                containerHeight = 0;
            }
            fragmentList.add(fragment);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageTopLineView");
            e.printStackTrace();
            return;
        }
        if (fragmentManager != null)
            fragmentManager.beginTransaction().add(R.id.rl_fragment, fragment, "main_" + position).commitAllowingStateLoss();
        currentFragment = fragment;
    }

    /**
     * 使用linearlayout辅助tab切换逻辑，使用horizontalScrollView辅助展示布局
     */
    private void populateTabs() {
        // Old tab views are removed first, so calling this again does not duplicate tabs. Only tab
        // 0 starts checked.
        tabContainer.removeAllViews();
        for (int i = 0; i < titleEntities.size(); i++) {
            MainPageListTitleEntity item = titleEntities.get(i);
            RecommendTabView tabView = new RecommendTabView(getContext());
            tabView.setTitle(item);
            tabView.setChecked(i == 0);
            tabContainer.addView(tabView);

            final int position = i;
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageTopLineView$1");
                    MainPageListTitleEntity titleEntity = null;
                    String tag = null;
                    // The tab title becomes the value of the stats event. A null entry skips
                    // tracking.
                    if (titleEntities.get(position) != null) {
                        titleEntity = titleEntities.get(position);
                        tag = titleEntities.get(position).title;
                    }

                    if (tag != null) {
                        StatServiceUtil.trackEventWithValidation(MainPageTopLineView.recommendSectionTag, "function",
                                tag);
                    }
                    // Tabs with login == 1 need a bound phone number. Without one, SMS
                    // verification opens and the current tab and fragment stay unchanged.
                    if (titleEntity != null && titleEntity.login == 1 && !PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                        PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext());
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    // Records the user id these fragments were loaded for; refreshForLogin
                    // compares against it.
                    lastUserId = UserInfoManager.getInstance().getCustomerId();
                    // Uncheck every tab and then check the clicked one, so exactly one tab is
                    // checked.
                    for (int childIndex = 0; childIndex < tabContainer.getChildCount(); childIndex++) {
                        View childAt = tabContainer.getChildAt(childIndex);
                        if (childAt instanceof RecommendTabView) {
                            ((RecommendTabView) childAt).setChecked(false);
                        }
                    }
                    tabView.setChecked(true);
                    selectFragment(position);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * The static ad is requested at most until one loads; later attaches only redraw it. A
     * position id of 0 or less sends no request.
     */
    private void loadAds() {
        if (topAd == null) {
            int adPosId = AdvertDataManager.fetchAdPosId("main_page_second_android_ad");
            if (adPosId > 0) {
                AdvertDataManager.getOperationAds(adPosId).subscribe(list -> onAdsLoaded(list));
            }
        } else {
            refreshAdView();
        }
    }

    /**
     * 拔出无关的fragment
     */
    public void detachFragment() {
        // Each fragment's internal "mState" is read by reflection. The first one below 2 has the
        // manager's pending actions cleared and is removed from the manager, this list and the
        // cache, and then the loop stops. At most one fragment is pruned per call. A failure on
        // one item is logged, and the loop moves on to the next.
        Iterator<MainRecommendFragment> iterator = fragmentList.iterator();
        while (iterator.hasNext()) {
            try {
                MainRecommendFragment item = iterator.next();
                int state = (int) ReflectUtil.readField(item, "mState");
                if (state < 2) {
                    if (fragmentManager == null) {
                        continue;
                    }
                    ArrayList mPendingActions = (ArrayList) ReflectUtil.readField(fragmentManager, "mPendingActions");
                    if (mPendingActions != null) {
                        mPendingActions.clear();
                    }
                    if (fragmentManager.getFragments() != null)
                        fragmentManager.getFragments().remove(item);
                    iterator.remove();
                    // Removes only the first cache entry holding this fragment.
                    fragmentCache.values().remove(item);
                    break;
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageTopLineView");
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }


    /**
     * With no current fragment this reports true; otherwise the fragment's canPullDown decides.
     */
    public boolean isScrollFirst() {
        if (currentFragment != null) {
            return currentFragment.canPullDown();
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        // Re-bind in case an earlier detach or hide dropped the subscriptions.
        if (rxBinder == null) {
            rxBinder = RxEvents.getInstance().binding(this);
        }
        super.onAttachedToWindow();
        // Tabs are built and tab 0 selected only while uninitialised and parented. The height read
        // here is overwritten by selectFragment or the fragment callback.
        if (containerHeight == 0 && getParent() != null) {
            populateTabs();

            containerHeight = ((ViewGroup) getParent()).getHeight();

            selectFragment(0);
        }
        //检测fragment是否需要重置layoutmanager
        for (MainRecommendFragment fragment : fragmentCache.values()) {
            fragment.resetLayoutManager();
        }
        loadAds();
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtil.logArrow("newmaincrash", "controiner onDetachedFromWindow");
        detachFragment();
        // Nulling the binder lets the next attach or visibility change create a fresh one.
        if (rxBinder != null && !rxBinder.isUnbind()) {
            rxBinder.unbind();
            rxBinder = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int i, int j) {
        // Height is forced to exactly the parent's current height, and the width spec passes
        // through unchanged. The parent must be a View.
        super.onMeasure(i, MeasureSpec.makeMeasureSpec(((View) getParent()).getHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Events are received only while visible; hiding unbinds, and showing binds again only if
        // no binder exists.
        if (visibility == View.VISIBLE) {
            if (rxBinder == null) {
                rxBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (rxBinder != null && !rxBinder.isUnbind()) {
                rxBinder.unbind();
                rxBinder = null;
            }
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }


    /**
     * 收到刷新指令后刷新所有缓存fragment的数据
     */
    @Receive(tag = toplineRefreshEventTag, thread = 1)
    public void refresh(String s) {
        // With an empty cache nothing reloads, and lastUserId is not updated.
        for (MainRecommendFragment fragment : fragmentCache.values()) {
            lastUserId = UserInfoManager.getInstance().getCustomerId();
            fragment.refreshData();
        }
    }

    /**
     * 刷新当前内容
     */
    public void refreshCurrent() {
        // Every cached fragment is flagged first, so each refreshes when next shown; only the
        // current one reloads now.
        for (MainRecommendFragment fragment : fragmentCache.values()) {
            fragment.setPendingRefresh(true);
        }

        if (currentFragment != null) {
            currentFragment.refreshData();
        }
    }

    public void refreshForLogin() {
        // Reloads only when the signed-in customer id differs from the one recorded at the last
        // tab click or refresh.
        if (lastUserId != UserInfoManager.getInstance().getCustomerId()) {
            refresh("");
        }
    }

    public void scrollToPosition(int scrollY) {
        if (currentFragment != null) {
            currentFragment.scrollToTop(scrollY);
        }
    }

    /**
     * Must run before the first attach, because onAttachedToWindow builds tabs from titleEntities.
     * The list reference is kept, not copied.
     */
    public void setupView(FragmentManager fragmentManager, List<MainPageListTitleEntity> titles) {
        this.fragmentManager = fragmentManager;
        titleEntities = titles;
    }


    /**
     * @param isShowTop flag 是否显示置顶信息
     */
    @Receive(tag = showTopEventTag, thread = 1)
    public void showTopStyle(Boolean isShowTop) {
        // Stored so that selectFragment can withhold the visible hint while the top style is on.
        showingTopStyle = isShowTop;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View childAt = tabContainer.getChildAt(i);
            if (childAt instanceof RecommendTabView) {
                ((RecommendTabView) childAt).showTopStyle(isShowTop);
            }
        }
        // The scroll strip background switches between a gradient for the top style and the normal
        // tab background.
        tabScrollView.setBackgroundResource(isShowTop ? R.drawable.ymt_main_gradient_white_15efff : R.drawable.ymt_main_shape_tab_bg);
        // The ad frame appears only when the top style is on and refreshAdView found an ad with an
        // image URL.
        if (isShowTop && hasAd) {
            adFrame.setVisibility(VISIBLE);
        } else {
            adFrame.setVisibility(GONE);
        }
    }

}
