/*
 * Shows a paged banner of ad materials with dot indicators and advances it on a timer by replaying
 * a swipe gesture on the pager. setUpView sizes the banner and calls bindData, which runs
 * showIndicators, then setupAdapter (which needs the dot array that showIndicators builds), then
 * restartScheduler. The timer is a one-thread scheduled executor held in scheduler. Drag moves,
 * loss of visibility, loss of window focus and detachment stop it, while touch release, becoming
 * visible, gaining focus and attachment rebuild it through restartScheduler. The RxEvents binding
 * in rxUnBinder is released and re-made alongside those same lifecycle changes.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.FeedBannerPagerAdapter;
import com.cyrotec.app.plugin.common.entity.AdMateriel;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.view.FixAutoDragViewPager;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FeedBannerView extends FrameLayout {

    /**
     * Pixel height resolved in setUpView. While it is 0, the adapter is not given explicit image
     * sizes.
     */
    private int bannerHeight = 0;
    private int imageWidth = 0;
    //view
    @SuppressFieldNotInitialized
    private View rootView;
    private LinearLayout indicatorLayout;

    //data
    @Nullable
    private ScheduledThreadPoolExecutor scheduler;

    @Nullable
    private ScrollTask scrollTask;

    @Nullable
    private ScheduledFuture<?> scrollFuture;

    /**
     * Last selected page. It is written by PageChangeListener and set to 1 whenever a new adapter
     * is installed.
     */
    private int currentPosition;

    private FixAutoDragViewPager viewPager;
    @Nullable
    private List<AdMateriel> materials;
    @Nullable
    private FeedBannerPagerAdapter pagerAdapter;

    @Nullable
    private ImageView[] dotIndicators;
    /**
     * Read from ClientConfigManager on every bindData and used in milliseconds as both the initial
     * delay and the period of the timer.
     */
    private int switchTime;  //轮播间隔
    @Nullable
    private String sourceTag = "";

    private View paddingView;

    /**
     * Runs on the scheduler's thread and holds the banner only through a weak reference, so a
     * queued task does not keep a discarded view alive. It skips a tick when the banner is gone,
     * has no materials or is being touched, and otherwise posts the swipe to the UI thread.
     */
    @NBSInstrumented
    private static class ScrollTask implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        private WeakReference<FeedBannerView> wf_banner;

        public ScrollTask(FeedBannerView banner) {
            wf_banner = new WeakReference<>(banner);
        }

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            FeedBannerView banner = wf_banner.get();
            if (banner != null) {
                List<AdMateriel> materials = banner.materials;
                // The banner's context must be an Activity, because it is cast below to reach
                // runOnUiThread.
                Context context = banner.context;
                // 如果用户在触摸, 则忽略
                if (materials != null && materials.size() > 0 && !banner.userTouching && context != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if (banner != null) {
                                // Advances the page by having GestureTouchUtils drive a swipe on
                                // the pager from half the screen width, instead of calling
                                // setCurrentItem.
                                GestureTouchUtils.swipeViewWithSteps(banner.viewPager, DisplayUtil.getScreenWidth() / 2, 0, 0, 0, 100, GestureTouchUtils.defaultDelay);
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    /**
     * Set on a drag move and cleared on down, up and cancel. ScrollTask reads it from the
     * scheduler thread to skip ticks during a drag.
     */
    private boolean userTouching = false;

    @Nullable
    UnBinder rxUnBinder;

    private void showIndicators() {
        if (materials == null) return;
        // One dot per material. The first dot uses the _01 drawable and all others use _02.
        dotIndicators = new ImageView[materials.size()];
        LinearLayout indicatorParentLayout = rootView.findViewById(R.id.ll_banner_indicators);
        // Removes dots from any earlier binding before the new set is added.
        indicatorParentLayout.removeAllViews();
        for (int i = 0; i < materials.size(); i++) {
            ImageView indicator = new ImageView(context);
            int indicatorWidth = SizeUtil.px(R.dimen.px_12);
            int indicatorHeight = SizeUtil.px(R.dimen.px_12);
            int indicatorMargin = SizeUtil.px(R.dimen.px_16);
            LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
            indicatorParams.setMargins(indicatorMargin, 0, 0, 0);
            indicator.setLayoutParams(indicatorParams);
            if (i == 0) {
                indicator.setBackgroundResource(R.drawable.bg_banner_indicator_01);
            } else {
                indicator.setBackgroundResource(R.drawable.bg_banner_indicator_02);
            }
            dotIndicators[i] = indicator;
            indicatorParentLayout.addView(indicator);
        }
        // A single material gets no visible indicator row.
        if (materials.size() <= 1) {
            indicatorParentLayout.setVisibility(GONE);
        } else {
            indicatorParentLayout.setVisibility(VISIBLE);
        }
    }

    private void setupAdapter(List<AdMateriel> materialList) {
        // Depends on the dots built by showIndicators, so it returns without installing an adapter
        // if that has not run.
        if (dotIndicators == null) return;
        pagerAdapter = new FeedBannerPagerAdapter(dotIndicators, materialList, viewPager);
        pagerAdapter.setStatPage(sourceTag);
        if (bannerHeight > 0) {
            pagerAdapter.setImageHeight(bannerHeight);
            pagerAdapter.setImageWidth(imageWidth);
        }
        viewPager.setAdapter(pagerAdapter);
        // Starts on page 1 without animation and records it, so currentPosition is correct before
        // any page-change callback fires.
        viewPager.setCurrentItem(1, false);
        currentPosition = 1;
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
        }
    }

    private void restartScheduler() {
        if (materials == null || materials.size() <= 1) { // 只有一张广告的时候不轮播
            return;
        }
        // Clears pending ticks and stops any existing executor before making a new one. This way,
        // repeated calls from touch and lifecycle callbacks leave only one repeating task.
        if (scheduler != null) {
            if (scheduler.getQueue() != null) {
                scheduler.getQueue().clear();
            }
            scheduler.shutdownNow();
            scheduler = null;
        }

        // A new executor is created on each call because one that has been shut down does not
        // accept new tasks.
        scheduler = new ShadowScheduledThreadPoolExecutor(1, "\u200bcom.ymt360.app.mass.ymt_main.view.FeedBannerView", true);
        startAutoScroll();
    }

    /**
     * Kept from the constructor and read by ScrollTask, showIndicators and setTotalBackground.
     */
    private Context context;

    /**
     * Schedules ScrollTask with switchTime as both the first delay and the period; with 3000,
     * ticks come at 3 s, 6 s, 9 s and so on. scheduleAtFixedRate throws IllegalArgumentException
     * if switchTime is zero or negative.
     */
    private void startAutoScroll() {
        if (scrollTask != null) {
            scrollTask = null;
        }
        scrollTask = new ScrollTask(FeedBannerView.this);
        if (scheduler != null) {
            scrollFuture = scheduler.scheduleAtFixedRate(scrollTask, switchTime, switchTime, TimeUnit.MILLISECONDS);
        }
    }

    private void bindData(List<AdMateriel> materialList) {
        if (materialList == null || materialList.size() == 0) {  //无banner数据隐藏整个banner,否则显示banner空区域
            indicatorLayout.setVisibility(GONE);
            return;
        }
        // Only a non-empty list replaces materials. An empty one returns above and leaves the
        // previous materials and timer untouched.
        indicatorLayout.setVisibility(VISIBLE);
        this.materials = materialList;
        switchTime = ClientConfigManager.getBannerSwitchTime();
        if (materialList.size() > 0) {
            rootView.setVisibility(VISIBLE);
            showIndicators();
            setupAdapter(materialList);
        } else {
            rootView.setVisibility(GONE);
        }
        // Runs after the adapter is installed, so the first tick swipes a populated pager.
        restartScheduler();
    }

    /**
     * Resolves an R.dimen field by name through reflection and returns 1 when no field matches.
     * setUpView wraps the dimension lookup that uses it in a catch of Resources.NotFoundException.
     */
    public int getResource(String resourceName) {
        int resourceId = 1;
        try {
            Field field = R.dimen.class.getField(resourceName);
            resourceId = field.getInt(resourceName);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/FeedBannerView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/FeedBannerView");
        }
        return resourceId;
    }

    public FeedBannerView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public FeedBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public FeedBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this view. rootView stays GONE until bindData receives materials.
        rootView = inflater.inflate(R.layout.view_ymt_banner_layout, this);
        viewPager = rootView.findViewById(R.id.vp_banner);
        indicatorLayout = rootView.findViewById(R.id.ll_layout_indicators);
        paddingView = findViewById(R.id.iv_padding_view);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // Stops auto-scroll as soon as a drag moves and restarts it on release or cancel. A press
        // alone only clears userTouching.
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        userTouching = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        userTouching = true;
                        if (scheduler != null) {
                            // 当用户拖动时，停止轮播
                            if (scheduler.getQueue() != null) {
                                scheduler.getQueue().clear();
                            }
                            // The executor is shut down but stays in scheduler; the
                            // restartScheduler call on release replaces it.
                            scheduler.shutdownNow();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        userTouching = false;
                        restartScheduler();
                        break;
                }
                // 返回false让viewpager自己处理用户触摸事件
                return false;
            }
        });

        rootView.setVisibility(GONE);
        // Binds to RxEvents at construction. The lifecycle callbacks below release and re-make
        // this binding as the view hides, shows, loses focus or detaches.
        rxUnBinder = RxEvents.getInstance().binding(this);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // When hidden, the future is cancelled with interruption, pending ticks are cleared and
        // the executor is dropped. When shown again, restartScheduler builds a new one.
        if (visibility != VISIBLE && scheduler != null) {
            try {
                if (scrollFuture != null) {
                    scrollFuture.cancel(true);
                }
                if (scheduler != null) {
                    if (scheduler.getQueue() != null) {
                        scheduler.getQueue().clear();
                    }
                    scheduler.shutdown();
                    scheduler.shutdownNow();
                    scheduler = null;
                }
                if (scrollTask != null) {
                    scrollTask = null;
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/FeedBannerView");
            }

        } else if (visibility == VISIBLE) {
            restartScheduler();
        }

        // Rebinds only when no binder is held, so repeated show events do not bind twice.
        if (visibility == VISIBLE) {
            if (rxUnBinder == null) {
                rxUnBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (rxUnBinder != null && !rxUnBinder.isUnbind()) {
                rxUnBinder.unbind();
                rxUnBinder = null;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining focus rebinds and restarts the timer.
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
                if (scheduler.getQueue() != null) {
                    scheduler.getQueue().clear();
                }
                scheduler.shutdown();
                scheduler.shutdownNow();
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/FeedBannerView");
            }

        } else {
            if (rxUnBinder != null && !rxUnBinder.isUnbind()) {
                rxUnBinder.unbind();
                rxUnBinder = null;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rxUnBinder == null) {
            rxUnBinder = RxEvents.getInstance().binding(this);
        }
        restartScheduler();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer and drops the executor, then releases the Rx binding. onAttachedToWindow
        // rebuilds both.
        if (scrollFuture != null) {
            scrollFuture.cancel(true);
        }
        if (scheduler != null) {
            scheduler.getQueue().clear();
            scheduler.shutdownNow();
            scheduler = null;
        }
        if (rxUnBinder != null && !rxUnBinder.isUnbind()) {
            rxUnBinder.unbind();
            rxUnBinder = null;
        }
    }

    public void removePadding() {
        indicatorLayout.setPadding(0, 0, 0, 0);
    }

    public void setPaddingBottom() {
        if (indicatorLayout != null) {
            indicatorLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_16));
        }
    }

    /**
     * 设置背景
     */
    public void setTotalBackground(MainPageStructEntity mainPageStructEntity) {
        if (mainPageStructEntity == null) {
            return;
        }
        //背景优先级: 背景图>背景色>默认背景色
        try {
            // An image is loaded asynchronously and set when it arrives. Otherwise bgColor is
            // parsed, and Color.parseColor throws IllegalArgumentException on an unrecognised
            // string; the catch below logs that and leaves the previous background.
            DisplayDescEntity displayDescEntity = mainPageStructEntity.displayDesc;
            if (displayDescEntity != null && displayDescEntity.bgImage != null && !TextUtils.isEmpty(displayDescEntity.bgImage)) {
                ImageLoadManager.loadDrawable(context, displayDescEntity.bgImage, (drawable) -> setBackground(drawable));
            } else if (displayDescEntity != null && displayDescEntity.bgColor != null && !TextUtils.isEmpty(displayDescEntity.bgColor)) {
                setBackgroundColor(Color.parseColor(displayDescEntity.bgColor));
            } else {
                setBackgroundColor(getResources().getColor(R.color.white));
            }

        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/FeedBannerView");
            e.printStackTrace();
        }
    }

    /**
     * The item must be non-null, since its height and items are read directly.
     */
    public void setUpView(SupplyItemInSupplyListEntity mAudioItemEntity, @Nullable String sourceTag) {
        // A null or empty tag keeps the previous sourceTag, which starts as an empty string.
        if (sourceTag != null && !TextUtils.isEmpty(sourceTag)) {
            this.sourceTag = sourceTag;
        }
        // The item height is doubled into a dimen name; for example, 150 becomes px_300. If the
        // height is not positive or the lookup throws, bannerHeight keeps its earlier value.
        if (mAudioItemEntity.height > 0) {
            try {
                bannerHeight = getContext().getResources().getDimensionPixelSize(getResource("px_" + mAudioItemEntity.height * 2));
            } catch (Resources.NotFoundException e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/FeedBannerView");
            }
        }
        // The image width is always MATCH_PARENT, and only the height varies per item.
        imageWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        if (bannerHeight > 0) {
            // Sets the padding view to the same height as the banner.
            ViewGroup.LayoutParams layoutParams = paddingView.getLayoutParams();
            layoutParams.height = bannerHeight;
            paddingView.setLayoutParams(layoutParams);
        }
        // Binds the materials last, so setupAdapter sees the sizes resolved above.
        bindData(mAudioItemEntity.items);
    }
}
