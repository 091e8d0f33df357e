/*
 * A self-hiding carousel that pages through a list of ad materials, with dot indicators and
 * automatic advancing. Data arrives through the show variants, either fetched by an id from
 * AdvertDataManager or built from a node's child nodes, and every path ends in updateBanners.
 * updateBanners stores the list, builds the indicators, then the adapter, then restarts a
 * one-thread scheduler. That scheduler runs ScrollTask at a fixed rate, and ScrollTask posts a
 * scripted swipe to the main thread. Touches, visibility changes and window focus changes stop and
 * restart the scheduler, and they also bind or unbind the RxEvents binding.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.didiglobal.booster.instrument.ShadowScheduledThreadPoolExecutor;
import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.SellerMainBannerAdapter;
import com.cyrotec.app.plugin.common.entity.AdMateriel;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.entity.Node;
import com.cyrotec.app.plugin.common.entity.SellerMainBannerDisplay;
import com.cyrotec.app.plugin.common.entity.SellerMainBannerV2Display;
import com.cyrotec.app.plugin.common.manager.AdvertDataManager;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.mass.ymt_main.view.GestureTouchUtils;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.JsonHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Banner extends FrameLayout {
    private Context context;
    private LinearLayout container;
    private FixAutoDragViewPager viewPager;
    @SuppressFieldNotInitialized
    private View rootView;
    /**
     * Page index last set by setupAdapter or reported by the pager's page-selected callback.
     */
    private int currentPosition;
    /**
     * Materials currently shown; null until the first non-empty load, and an empty load leaves the
     * previous list in place.
     */
    @Nullable
    private List<AdMateriel> materials;
    @Nullable
    private SellerMainBannerAdapter mAdapter;
    /**
     * One indicator view per material, built by initIndicators and handed to the adapter;
     * setupAdapter does nothing while this is null.
     */
    @Nullable
    private ImageView indicators[];
    /**
     * Handle of the repeating scroll task, kept so visibility or focus loss can cancel it.
     */
    @Nullable
    private ScheduledFuture<?> scrollFuture;
    /**
     * Set on the UI thread by the touch listener and read on the scheduler thread by ScrollTask,
     * which skips a swipe while it is true.
     */
    private boolean userTouching;
    /**
     * Scroll period in milliseconds, read from ClientConfigManager in updateBanners before
     * restartScheduler can use it.
     */
    private int switchTime;
    /**
     * A shut-down executor accepts no new tasks, so each restart replaces this with a new one.
     */
    @Nullable
    private ScheduledThreadPoolExecutor scheduler;
    @Nullable
    private ScrollTask scrollTask;
    @Nullable
    private String sourceTag;

    /**
     * Set when this view is bound to RxEvents and cleared after unbind; a null value tells the
     * visibility and focus handlers to bind again.
     */
    @Nullable
    UnBinder rxUnBinder;
    /**
     * 0 means no size was resolved; the adapter receives both sizes only when the height is above
     * 0, and width -1 is set for full-width requests.
     */
    private int imageHeight = 0;
    private int imageWidth = 0;
    /**
     * Passed to each new adapter; setBannerFormPage keeps the old value for null or empty input.
     */
    @Nullable
    private String bannerFormPage = "";

    /**
     * Each constructor stores the context and runs initView, so the layout, the listeners and the
     * Rx binding exist before any show call.
     */
    public Banner(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public Banner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public Banner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * Rebuilds the indicator row to match materials and replaces the indicators array. A null list
     * returns early and keeps the old row.
     */
    private void initIndicators() {
        if (materials == null) {
            return;
        }
        indicators = new ImageView[materials.size()];

        LinearLayout llIndicators = (LinearLayout) rootView.findViewById(R.id.ll_indicators);
        llIndicators.removeAllViews();
        int width = getResources().getDimensionPixelSize(R.dimen.px_12);
        int height = getResources().getDimensionPixelSize(R.dimen.px_12);
        int highLightWidth = getResources().getDimensionPixelSize(R.dimen.px_38);
        int margin = getResources().getDimensionPixelSize(R.dimen.px_7);
        int size = materials.size();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            layoutParams.setMargins(margin, 0, 0, 0);
            indicators[i] = imageView;
            // The first dot starts highlighted and wider (px_38 against px_12), matching the
            // adapter's start on the first material; for three materials the widths are px_38,
            // px_12 and px_12.
            if (i == 0) {
                layoutParams.width = highLightWidth;
                imageView.setBackgroundResource(R.drawable.bg_highlight_banner_indicator);
            } else {
                imageView.setBackgroundResource(R.drawable.bg_normal_banner_indicator);
            }
            imageView.setLayoutParams(layoutParams);
            llIndicators.addView(indicators[i]);
        }

        // A single material needs no indicator, so the row is hidden; an empty list also hides it.
        if (materials.size() <= 1) {
            llIndicators.setVisibility(GONE);
        } else {
            llIndicators.setVisibility(VISIBLE);
        }
    }

    /**
     * initIndicators must run first, because this returns without an adapter while indicators is
     * null.
     */
    private void setupAdapter(List<AdMateriel> materials) {
        if (indicators == null) {
            return;
        }
        mAdapter = new SellerMainBannerAdapter(this.indicators, materials, viewPager);
        if (imageHeight > 0) {
            mAdapter.setImageHeight(imageHeight);
            mAdapter.setImageWidth(imageWidth);
        }
        mAdapter.setBannerFormPage(bannerFormPage);
        viewPager.setAdapter(mAdapter);
        // The pager starts at item 1, not 0, without animation, and currentPosition is set to
        // match.
        viewPager.setCurrentItem(1, false);
        currentPosition = 1;
    }

    /**
     * Inflates the layout into this view, wires the page and touch listeners, and binds to
     * RxEvents.
     */
    public void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.layout_seller_main_banner, this);
        viewPager = (FixAutoDragViewPager) rootView.findViewById(R.id.viewpager);
        container = (LinearLayout) rootView.findViewById(R.id.container);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // Drives auto-scroll from touches: a drag stops the scheduler and lifting the finger
        // starts a new one.
        viewPager.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        userTouching = false;
                        break;
                    // The queue is cleared and the executor is stopped on every move event;
                    // restartScheduler later replaces the stopped executor.
                    case MotionEvent.ACTION_MOVE:
                        userTouching = true;
                        if (scheduler != null) {
                            if (scheduler.getQueue() != null)
                                scheduler.getQueue().clear();
                            scheduler.shutdownNow();
                        }
                        break;
                    // Cancel is treated like up, so an interrupted gesture still resumes
                    // auto-scroll.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        userTouching = false;
                        restartScheduler();
                        break;
                }
                // Returning false lets the pager still handle the event itself and perform the
                // drag.
                return false;
            }

        });

        // Stays hidden until updateBanners receives a non-empty list.
        rootView.setVisibility(GONE);
        rxUnBinder = RxEvents.getInstance().binding(this);
    }

    /**
     * Becoming visible restarts scrolling; any other state cancels the future, stops the executor
     * and drops both the scheduler and the task references.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            restartScheduler();
        } else if (scheduler != null) {
            try {
                if (scrollFuture != null) {
                    scrollFuture.cancel(true);
                }
                if (scheduler != null) {
                    if (scheduler.getQueue() != null)
                        scheduler.getQueue().clear();
                    scheduler.shutdown();
                    scheduler.shutdownNow();
                    scheduler = null;
                }
                if (scrollTask != null) {
                    scrollTask = null;
                }
            } catch (Exception e) {
                LocalLog.log(e,"com/ymt360/app/plugin/common/view/Banner");
            }
        }

        // The Rx binding follows visibility: rebound when visible, unbound and cleared otherwise,
        // whether or not a scheduler existed.
        if (visibility == VISIBLE) {
            if (rxUnBinder == null) {
                rxUnBinder = RxEvents.getInstance().binding(this);
            }
        } else if (rxUnBinder != null && !rxUnBinder.isUnbind()) {
            rxUnBinder.unbind();
            rxUnBinder = null;
        }
    }

    /**
     * Gaining focus rebinds if needed and restarts scrolling; losing focus unbinds and stops
     * scrolling.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (rxUnBinder == null) {
                rxUnBinder = RxEvents.getInstance().binding(this);
            }
            restartScheduler();
        } else if (scheduler != null) {
            if (rxUnBinder != null && !rxUnBinder.isUnbind()) {
                rxUnBinder.unbind();
                rxUnBinder = null;
            }
            try {
                if (scrollFuture != null) {
                    scrollFuture.cancel(true);
                }
                if (scheduler.getQueue() != null)
                    scheduler.getQueue().clear();
                scheduler.shutdown();
                scheduler.shutdownNow();
            } catch (Exception e) {
                LocalLog.log(e,"com/ymt360/app/plugin/common/view/Banner");
            }
        } else if (rxUnBinder != null && !rxUnBinder.isUnbind()) {
            rxUnBinder.unbind();
            rxUnBinder = null;
        }
    }

    /**
     * Only lists with more than one material auto-scroll. With one or none, nothing is started and
     * any existing scheduler is left as it is.
     */
    private void restartScheduler() {
        if (materials != null && materials.size() > 1) {
            if (scheduler != null) {
                if (scheduler.getQueue() != null)
                    scheduler.getQueue().clear();
                scheduler.shutdownNow();
                scheduler = null;
            }
            // A single worker thread, so swipes are never scheduled in parallel.
            scheduler = new ShadowScheduledThreadPoolExecutor(1, "\u200bcom.ymt360.app.plugin.common.view.Banner", true);
            startScrolling();
        }
    }

    public void removePadding() {
        container.setPadding(0, 0, 0, 0);
    }

    public void setBannerFormPage(String bannerFormPage) {
        if (bannerFormPage != null && !TextUtils.isEmpty(bannerFormPage))
            this.bannerFormPage = bannerFormPage;
    }

    public void setPaddingBottom() {
        if (container != null)
            container.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_16));
    }

    /**
     * Background precedence: a non-empty bgImage (loaded asynchronously), then a non-empty
     * bgColor, then the default color. A null main changes nothing.
     */
    public void setTotalBackground(MainPageStructEntity main) {
        if (main != null) {
            DisplayDescEntity displayDescEntity = null;
            try {
                displayDescEntity = main.displayDesc;
                if (displayDescEntity != null && displayDescEntity.bgImage != null && !TextUtils.isEmpty(displayDescEntity.bgImage)) {
                    ImageLoadManager.loadDrawable(context, displayDescEntity.bgImage, bitmapDrawable -> setBackground(bitmapDrawable));
                    return;
                }
                if (displayDescEntity != null && displayDescEntity.bgColor != null && !TextUtils.isEmpty(displayDescEntity.bgColor)) {
                    // Color.parseColor throws on a malformed string; the catch below logs it and
                    // leaves the background unchanged.
                    setBackgroundColor(Color.parseColor(displayDescEntity.bgColor));
                    return;
                }
                setBackgroundColor(getResources().getColor(R.color.color_f3f4f9));
            } catch (Exception e) {
                LocalLog.log(e,"com/ymt360/app/plugin/common/view/Banner");
                e.printStackTrace();
            }
        }
    }

    /**
     * The node's display description must be a SellerMainBannerDisplay, because its st_id selects
     * the ads. A fetch error hides the container through both the doOnError hook and the subscribe
     * error callback.
     */
    public void show(Node node) {
        AdvertDataManager.getOperationAds(((SellerMainBannerDisplay) node.getDisplayDesc()).getSt_id()).doOnError(this::hideOnNodeAdsError).subscribe(this::onNodeAdsLoaded, this::onNodeAdsError);
    }

    /**
     * Height and width are read from px_ dimens named after the node's numbers. For example,
     * height 300 uses R.dimen.px_300. A number with no such dimen gives 0, which keeps the
     * pager's own size.
     */
    public void showNotId(Node node) {
        // Sizing applies only when the description is a SellerMainBannerV2Display; the ad list
        // below is still built from the node either way.
        if (viewPager != null && node.getDisplayDesc() instanceof SellerMainBannerV2Display) {
            int heightId = getResource("px_" + ((SellerMainBannerV2Display) node.getDisplayDesc()).height);
            imageHeight = heightId == 0 ? 0 : getContext().getResources().getDimensionPixelSize(heightId);
            // A design width of 750 or more stores -1; smaller widths resolve to px_<width> or 0.
            if (((SellerMainBannerV2Display) node.getDisplayDesc()).width >= 750) {
                imageWidth = -1;
            } else {
                int widthId = getResource("px_" + ((SellerMainBannerV2Display) node.getDisplayDesc()).width);
                imageWidth = widthId == 0 ? 0 : getContext().getResources().getDimensionPixelSize(widthId);
            }
            if (imageHeight > 0) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
                layoutParams.height = imageHeight;
                viewPager.setLayoutParams(layoutParams);
            }
        }
        // Each child node becomes one material with its image, url and title. A node with no
        // children yields an empty list, which hides the container.
        List<AdMateriel> ads = new ArrayList<>();
        if (node != null && !ListUtil.isEmpty(node.getNodes())) {
            for (Node node1 : node.getNodes()) {
                AdMateriel adMateriel = new AdMateriel();
                adMateriel.img_url = node1.getDisplayDesc().getImg();
                adMateriel.url = node1.getDisplayDesc().getUrl();
                adMateriel.ad_title = node1.getDisplayDesc().getTitle();
                ads.add(adMateriel);
            }
        }
        updateBanners(ads);
    }

    /**
     * Sets the pager height from px_<height> when that dimen exists, marks the width as -1, then
     * fetches ads by st_id.
     */
    public void showW(long st_id, int height) {
        int heightId = getResource("px_" + height);
        imageHeight = heightId == 0 ? 0 : getContext().getResources().getDimensionPixelSize(heightId);
        imageWidth = -1;
        if (imageHeight > 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            layoutParams.height = imageHeight;
            viewPager.setLayoutParams(layoutParams);
        }
        this.show(st_id);
    }

    /**
     * Loads ads for st_id; a failure hides the container, and a success goes to updateBanners.
     */
    public void show(long st_id) {
        AdvertDataManager.getOperationAds(st_id).doOnError(this::hideOnIdAdsError).subscribe(this::onIdAdsLoaded, this::onIdAdsError);
    }

    /**
     * Like showW, but also gives the pager left and right margins of px_24 when a height resolves.
     */
    public void show(int id, int height) {
        int heightId = getResource("px_" + height);
        imageHeight = heightId == 0 ? 0 : getContext().getResources().getDimensionPixelSize(heightId);
        imageWidth = -1;
        if (imageHeight > 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            layoutParams.height = imageHeight;
            layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.px_24);
            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.px_24);
            viewPager.setLayoutParams(layoutParams);
        }
        // The int id widens to long, so this calls show(long).
        this.show(id);
    }

    /**
     * The first swipe comes one switchTime after start, then one every switchTime; with 3000 ms,
     * swipes run at 3 s, 6 s, 9 s and so on.
     */
    private void startScrolling() {
        if (scrollTask != null) {
            scrollTask = null;
        }
        scrollTask = new ScrollTask(this);
        if (scheduler != null)
            scrollFuture = scheduler.scheduleAtFixedRate(scrollTask, switchTime, switchTime, TimeUnit.MILLISECONDS);
    }

    /**
     * Looks up the static int field of R.dimen with this name. A missing field is logged and
     * returns 0, which callers treat as "no such size".
     */
    public int getResource(String name) {
        /** 反射获取资源 id 的方式 */
        int resId = 0;
        try {
            Field field = R.dimen.class.getField(name);
            // For a static field the object argument to getInt is ignored.
            resId = field.getInt(name);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/view/Banner");
        } catch (IllegalAccessException e) {
            LocalLog.log(e,"com/ymt360/app/plugin/common/view/Banner");
        }
        return resId;
    }

    /**
     * All four error handlers below hide only the container, so any earlier banner content stays
     * in rootView.
     */
    private void hideOnNodeAdsError(Throwable throwable) {
        container.setVisibility(GONE);
    }

    private void onNodeAdsLoaded(List<AdMateriel> ads) {
        updateBanners(ads);
    }

    private void onNodeAdsError(Throwable throwable) {
        container.setVisibility(GONE);
    }

    private void hideOnIdAdsError(Throwable throwable) {
        container.setVisibility(GONE);
    }

    private void onIdAdsLoaded(List<AdMateriel> ads) {
        updateBanners(ads);
    }

    private void onIdAdsError(Throwable throwable) {
        container.setVisibility(GONE);
    }

    /**
     * A null or empty list hides the container and leaves materials and the scheduler untouched.
     * Otherwise the list is shown and scrolling restarts with a freshly read switchTime.
     */
    private void updateBanners(List<AdMateriel> ads) {
        Log.v("zkh", JsonHelper.toJson3(ads));
        if (ads != null && ads.size() != 0) {
            container.setVisibility(VISIBLE);
            materials = ads;
            switchTime = ClientConfigManager.getBannerSwitchTime();
            if (materials != null) {
                rootView.setVisibility(VISIBLE);
                // Order matters here: setupAdapter needs the indicators array that initIndicators
                // builds.
                initIndicators();
                setupAdapter(materials);
            } else {
                rootView.setVisibility(GONE);
            }
            restartScheduler();
        } else {
            container.setVisibility(GONE);
        }
    }


    /**
     * Holds the banner only weakly, so the scheduler thread does not keep a detached view alive;
     * once it is collected, each run does nothing.
     */
    @NBSInstrumented
    private static class ScrollTask implements Runnable {

        private WeakReference<Banner> wf_banner;

        public ScrollTask(Banner banner) {
            wf_banner = new WeakReference<>(banner);
        }

        @Override
        public void run() {

            NBSRunnableInstrumentation.preRunMethod(this);
        Banner banner = wf_banner.get();

            if (banner != null) {
                List<AdMateriel> materials = banner.materials;
                Context context = banner.context;
                // Skips this tick while the user is touching or no materials are loaded; the
                // schedule itself keeps running.
                if (materials != null && materials.size() > 0 && !banner.userTouching && context != null) {


                    // The swipe runs on the main thread through the app handler, because the tick
                    // arrives on the scheduler thread.
                    BaseYMTApp.getInstance().getMainHandler().post(new Runnable() {

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                        if (banner != null) {
                                // Advances the page with a scripted swipe on the pager rather than
                                // with setCurrentItem.
                                GestureTouchUtils.swipeViewWithSteps(banner.viewPager, DisplayUtil.getScreenWidth(), 0, 0, 0, 200, GestureTouchUtils.defaultDelay);
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }

        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    }

    /**
     * Only page selection is used, to keep currentPosition in step; the scroll callbacks are
     * empty.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }


        public void onPageSelected(int position) {
            currentPosition = position;
        }

        public void onPageScrollStateChanged(int state) {

        }
    }
}
