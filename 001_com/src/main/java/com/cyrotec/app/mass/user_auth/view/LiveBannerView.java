/*
 * Shows a ViewPager carousel of banner entries with a row of dot indicators, and advances it on a
 * timer; data arrives through setUpView. setUpView passes the entity to the advert frame and to
 * applyBannerList, which builds the dots and the adapter. resetScheduler then replaces the
 * one-thread scheduled executor and starts a ScrollTask, which advances currentIndex in the
 * background and posts setCurrentItem to the UI thread. Touch, visibility, window-focus and
 * attach/detach callbacks stop or rebuild that executor, and the visibility and focus callbacks
 * also bind or unbind the RxEvents subscription. currentIndex is shared by the scroll task and the
 * page-change listener, and paused lets a drag stop the advance.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.didiglobal.booster.instrument.ShadowScheduledThreadPoolExecutor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.adapter.BannerViewPagerAdapter;
import com.cyrotec.app.mass.user_auth.apiEntity.LiveBannerEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LiveBannerView extends android.widget.LinearLayout{
    @Nullable
    private List<LiveBannerEntity> bannerList;
    @Nullable
    private BannerViewPagerAdapter pagerAdapter;
    /**
     * Set while the user drags the pager and cleared on down, up or cancel; ScrollTask skips
     * advancing while it is true.
     */
    private boolean paused;
    /**
     * Page currently shown. The page-change listener writes it on the UI thread, and ScrollTask
     * writes it on the executor thread, wrapping it modulo the banner count.
     */
    private int currentIndex;
    private LinearLayout indicatorLayout;
    private ViewPager viewPager;
    @Nullable
    private ImageView[] indicators;
    @Nullable
    private View contentView;
    @Nullable
    private Context context;
    @Nullable
    private String bannerTag;

    /**
     * Used as both the initial delay and the period of the scroll task, in seconds;
     * applyBannerList sets it to the number of banners.
     */
    private int scrollIntervalSeconds = 1;
    /**
     * A shut-down executor cannot be restarted, so every restart goes through resetScheduler,
     * which builds a new one.
     */
    @Nullable
    private ScheduledThreadPoolExecutor scrollExecutor;
    @Nullable
    private ScrollTask scrollTask;
    /**
     * RxEvents binding handle; null means the view is not bound, and the visibility and focus
     * callbacks rebind only in that case.
     */
    @Nullable
    UnBinder eventUnBinder;

    @Nullable
    MainPageDataPageStructEntity pageStruct;

    AdvertFrameLayout advertLayout;

    public LiveBannerView(Context context) {
        super(context);
        initView(context);
    }

    public LiveBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Rebuilds one dot per banner in ll_dot_container, with the first one selected, and replaces
     * the indicators array. It requires bannerList to be set, and it must run before setupAdapter,
     * which receives the array.
     */
    private void initIndicators() {
        indicators = new ImageView[bannerList.size()];
        LinearLayout dotLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_dot_container);
        dotLayout.removeAllViews();
        for (int i = 0; i < bannerList.size(); i++) {
            ImageView sdvTemp = new ImageView(context);
            // Each dot gets a 7dp left margin and wrap-content size.
            int px = DisplayUtil.dpToPx(7);
            LayoutParams params = new LayoutParams(LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(px, 0, 0, 0);
            sdvTemp.setLayoutParams(params);
            indicators[i] = sdvTemp;

            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.selected_dot);
            } else {
                indicators[i].setBackgroundResource(R.drawable.normal_dot);
            }
            dotLayout.addView(indicators[i]);
        }

        if (bannerList.size() <= 1) { // 如果轮播图片不超过1张，不显示小圆点的ImageView
            dotLayout.setVisibility(View.GONE);
        } else {
            dotLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupAdapter(List<LiveBannerEntity> list, UserBusinessCircleEntity businessCircleEntity) {

        // The adapter receives the indicators array that initIndicators has just rebuilt, together
        // with the entity and the list.
        pagerAdapter = new BannerViewPagerAdapter(context, businessCircleEntity, list, indicators);

        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Schedules a new ScrollTask on the current executor: the first tick comes after
     * scrollIntervalSeconds, then it repeats at that period. The executor must exist first, which
     * resetScheduler ensures.
     */
    private void startAutoScroll() {
        if (scrollTask != null) {
            scrollTask = null;
        }

        scrollTask = new ScrollTask(this);

        scrollExecutor.scheduleAtFixedRate(scrollTask, scrollIntervalSeconds,
                scrollIntervalSeconds, TimeUnit.SECONDS);
    }

    /**
     * shutdownNow interrupts a running tick and drops queued ones before the old executor is
     * discarded, so the new task is the only one scheduled from here.
     */
    private void resetScheduler() {
        if (scrollExecutor != null) {
            scrollExecutor.shutdownNow();
            scrollExecutor = null;
        }
        scrollExecutor = new ShadowScheduledThreadPoolExecutor(1, "\u200bcom.ymt360.app.mass.user_auth.view.LiveBannerView", true);
        startAutoScroll();
    }

    /**
     * A null or empty banner_list hides the dot row and returns early, leaving bannerList, the
     * adapter and the scheduler as they were.
     */
    private void applyBannerList(UserBusinessCircleEntity entity) {
        if (entity.banner_list == null || entity.banner_list.size() == 0) {
            indicatorLayout.setVisibility(GONE);
            return;
        }else {
            indicatorLayout.setVisibility(VISIBLE);
        }
        bannerList = entity.banner_list;
        // Example: 4 banners give a 4-second delay and a 4-second period.
        scrollIntervalSeconds = bannerList.size();
        if (bannerList != null) {
            contentView.setVisibility(View.VISIBLE);
            initIndicators();
            setupAdapter(bannerList, entity);
        } else {
            contentView.setVisibility(View.GONE);
        }

        // Runs after the adapter is set, so the new task reads the new bannerList size.
        resetScheduler();

        // With 3 banners, the ticks after this reset show pages 1, 2, 0, 1 and so on.
        currentIndex = 0;
    }

    // 初始化view视图
    public void initView(Context context) {
        this.context = context;
        // inflate with this as the root attaches the layout and returns this view, so contentView
        // is the banner view itself.
        contentView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.view_banner, this);
        viewPager = (ViewPager) contentView.findViewById(R.id.view_pager);

        indicatorLayout = (LinearLayout) contentView.findViewById(R.id.ll_dots);


        viewPager.setOnPageChangeListener(new PageChangeListener());
        // The listener returns false, so the ViewPager still receives every event and handles the
        // swipe itself.
        viewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // A drag shuts the executor down outright, so no tick moves the page while the
                    // user is swiping.
                    case MotionEvent.ACTION_MOVE:
                        paused = true;
                        if (scrollExecutor != null) {
                            scrollExecutor.shutdownNow();
                        }
                        break;
                    // Down only clears paused; scrolling restarts on release.
                    case MotionEvent.ACTION_DOWN:
                        paused = false;
                        break;
                    // Release or cancel builds a new scheduler, so the full interval runs again
                    // from the page the user left, which onPageSelected has already stored in
                    // currentIndex.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        paused = false;
                        resetScheduler();
                        break;
                }
                return false;
            }
        });

        // This hides the whole banner, since contentView is this view; applyBannerList shows it
        // once a non-empty list arrives.
        contentView.setVisibility(GONE);

        advertLayout = (AdvertFrameLayout) findViewById(R.id.adv_content);

        // The binding made at construction is later dropped and restored by onVisibilityChanged
        // and onWindowFocusChanged.
        eventUnBinder = RxEvents.getInstance().binding(this);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // When hidden, the task is removed and both the executor and the task are dropped, with
        // any exception only logged; when visible, the scheduler is rebuilt. Separately, becoming
        // visible rebinds RxEvents if unbound, and any other visibility unbinds it.
        super.onVisibilityChanged(changedView, visibility);

        if (visibility != View.VISIBLE && scrollExecutor != null) {
            try {
                if (scrollExecutor != null) {
                    scrollExecutor.remove(scrollTask);
                    // shutdown refuses new tasks, then shutdownNow also interrupts a running tick
                    // and clears the queue.
                    scrollExecutor.shutdown();
                    scrollExecutor.shutdownNow();
                    scrollExecutor = null;
                }

                if (scrollTask != null) {
                    scrollTask = null;
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/view/LiveBannerView");
            }
        } else if (visibility == View.VISIBLE) {
            resetScheduler();
        }

        if (visibility == VISIBLE) {
            if (eventUnBinder == null) {

                eventUnBinder = RxEvents.getInstance().binding(this);
            }
        } else {

            if (eventUnBinder != null && !eventUnBinder.isUnbind()) {
                eventUnBinder.unbind();
                eventUnBinder = null;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Gaining focus rebinds events and restarts scrolling. Losing focus unbinds events in both
        // branches and shuts the executor down but keeps the reference, which a later
        // resetScheduler replaces.
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (eventUnBinder == null) {

                eventUnBinder = RxEvents.getInstance().binding(this);
            }
            resetScheduler();
        } else {
            if (scrollExecutor != null) {
                if (eventUnBinder != null && !eventUnBinder.isUnbind()) {
                    eventUnBinder.unbind();
                    eventUnBinder = null;
                }
                try {
                    scrollExecutor.shutdown();
                    scrollExecutor.shutdownNow();
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/user_auth/view/LiveBannerView");
                }
            } else {
                if (eventUnBinder != null && !eventUnBinder.isUnbind()) {
                    eventUnBinder.unbind();
                    eventUnBinder = null;
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach starts from a fresh executor.
        resetScheduler();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The executor is stopped and dropped before the superclass detach, so no further tick is
        // scheduled for a detached view.
        if (scrollExecutor != null) {
            scrollExecutor.shutdownNow();
            scrollExecutor = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * A null entity hides only the dot row and leaves everything else unchanged; otherwise the
     * advert frame receives the entity with code 1001 before the banners are applied.
     */
    public void setUpView(UserBusinessCircleEntity bannerEntity) {
        if (bannerEntity == null) {
            indicatorLayout.setVisibility(GONE);
            return;
        }
        advertLayout.setData(bannerEntity, 1001);
        applyBannerList(bannerEntity);
    }

    // 加载定时任务
    @NBSInstrumented
    private static class ScrollTask implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        /**
         * Held weakly, so the scheduler thread does not keep the view alive; run returns at once
         * when the reference is cleared.
         */
        private WeakReference<LiveBannerView> wf_banner;

        public ScrollTask(LiveBannerView banner) {
            this.wf_banner = new WeakReference<>(banner);
        }

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            // Each exit path calls sufRunMethod, pairing it with the preRunMethod call above.
            if(wf_banner.get() == null){
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            // Runs on the executor thread and does nothing when the list is empty or paused is
            // set. Otherwise it advances the index, so index 2 of 3 becomes 0, and posts the page
            // change through the context, which must be an Activity.
            if (wf_banner.get().bannerList != null && wf_banner.get().bannerList.size() > 0 && !wf_banner.get().paused) {
                wf_banner.get().currentIndex = (wf_banner.get().currentIndex + 1) % wf_banner.get().bannerList.size();
                ((Activity) wf_banner.get().context).runOnUiThread(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        // Checked again because the view can be collected between posting and
                        // running.
                        if(wf_banner.get() != null){
                            wf_banner.get().viewPager
                                    .setCurrentItem(wf_banner.get().currentIndex);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }
            NBSRunnableInstrumentation.sufRunMethod(this);

        }
    }

    /**
     * Keeps currentIndex in step with manual swipes, so the next tick advances from the page the
     * user chose.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }
}
