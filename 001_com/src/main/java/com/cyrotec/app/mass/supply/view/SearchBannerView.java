/*
 * A horizontal banner carousel for the supply list that pages through suggestion items and marks
 * the current page with a row of dots. setUpView passes an entity to bindBanner, which builds the
 * dots, the pager adapter and a single-thread scheduler whose ScrollTask advances currentIndex and
 * sets the page on the UI thread. The scheduler is stopped and recreated around touch drags,
 * attach and detach, visibility changes and window focus changes, and the event-bus subscription
 * follows the same lifecycle. currentIndex is shared by the page listener, ScrollTask and
 * bindBanner.
 */
package com.cyrotec.app.mass.supply.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.didiglobal.booster.instrument.ShadowScheduledThreadPoolExecutor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.mass.supply.adapter.BannerViewPagerAdapter;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.SupplySuggestItem;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.mass.supply.R;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 供应列表横幅轮播，自动滚动并显示指示点
 */
public class SearchBannerView extends LinearLayout {

    private ViewPager viewPager;
    private LinearLayout bannerLayout;

    /**
     * Seconds between automatic page changes; bindBanner sets it to the item count, so three items
     * advance every 3 seconds.
     */
    private int scrollInterval = 1;
    /**
     * Page shown or about to be shown, written by ScrollTask on the scheduler thread and by the
     * page listener on the UI thread.
     */
    private int currentIndex;
    @Nullable
    private List<SupplySuggestItem> suggestItems;
    @Nullable
    private BannerViewPagerAdapter bannerAdapter;
    @Nullable
    private ScheduledThreadPoolExecutor scheduler;
    /**
     * Indicator dots, one per item, built by addIndicators and handed to the adapter.
     */
    @Nullable
    private ImageView[] dotViews;
    @Nullable
    private View rootView;
    @Nullable
    private String rawTitle;
    /**
     * ScrollTask casts this to an Activity to post page changes to the UI thread.
     */
    @Nullable
    private Context context;
    /**
     * True while a drag is in progress, so ScrollTask skips its step.
     */
    private boolean userTouching;
    @Nullable
    UnBinder eventBinder;
    @Nullable
    private ScrollTask scrollTask;
    @Nullable
    MainPageDataPageStructEntity pageStruct;

    public SearchBannerView(Context context) {
        super(context);
        initView(context);
    }

    public SearchBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Requires suggestItems and rootView to be set. It rebuilds one dot per item, marks the first
     * as selected and hides the row when there is at most one item.
     */
    private void addIndicators() {


        dotViews = new ImageView[suggestItems.size()];
        LinearLayout indicator = rootView.findViewById(R.id.ll_indicator);
        indicator.removeAllViews();
        for (int i = 0; i < suggestItems.size(); i++) {
            ImageView dotView = new ImageView(context);
            //初始化底部的小圆点
            int width = DisplayUtil.pxToSp(10);
            int height = DisplayUtil.pxToSp(10);
            int leftMargin = DisplayUtil.pxToSp(7);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(leftMargin, 0, 0, 0);
            dotView.setLayoutParams(params);
            dotViews[i] = dotView;
            if (i == 0) {//第一个页面需要设置为选中状态，这里采用两张不同的图片

                dotViews[i].setBackgroundResource(R.drawable.listview_item_point_selected04);
            } else {
                dotViews[i].setBackgroundResource(R.drawable.listview_item_point04);
            }
            indicator.addView(dotViews[i]);
        }
        if (suggestItems.size() <= 1) {
            indicator.setVisibility(GONE);
        } else {
            indicator.setVisibility(VISIBLE);
        }
    }

    private void setupAdapter(List<SupplySuggestItem> items, SupplyItemInSupplyListEntity item) {
        // Built after addIndicators, so the adapter receives the current dot array.
        bannerAdapter = new BannerViewPagerAdapter(context, item, items, dotViews);
        viewPager.setAdapter(bannerAdapter);
    }

    /**
     * Requires a live scheduler; the task first runs scrollInterval seconds after scheduling and
     * then every scrollInterval seconds.
     */
    private void startAutoScroll() {
        if (scrollTask != null) {
            scrollTask = null;
        }
        scrollTask = new ScrollTask();
        scheduler.scheduleAtFixedRate(scrollTask, scrollInterval, scrollInterval, TimeUnit.SECONDS);
    }

    /**
     * Drops pending tasks and interrupts the running one before replacing the executor, so the old
     * schedule stops before a new one starts.
     */
    private void restartScheduler() {
        if (scheduler != null) {
            if (scheduler.getQueue() != null) {
                scheduler.getQueue().clear();
            }
            scheduler.shutdownNow();
            scheduler = null;
        }
        // A new executor is created each time, because an executor that has been shut down rejects
        // new tasks.
        scheduler = new ShadowScheduledThreadPoolExecutor(1, "\u200bcom.ymt360.app.mass.supply.view.SearchBannerView", true);
        startAutoScroll();
    }

    /**
     * Needs a non-empty list; an empty or null list hides only bannerLayout.
     */
    private void bindBanner(SupplyItemInSupplyListEntity entity) {

        if (entity.list != null && entity.list.size() != 0) {
            bannerLayout.setVisibility(VISIBLE);
            suggestItems = entity.list;
            scrollInterval = entity.list.size();
            if (suggestItems != null) {
                rootView.setVisibility(VISIBLE);
                addIndicators();
                setupAdapter(suggestItems, entity);
            } else {
                rootView.setVisibility(GONE);
            }
            // currentIndex is reset after the restart, and the new adapter starts on page 0, so
            // the first tick, scrollInterval seconds later, moves to page 1.
            restartScheduler();
            currentIndex = 0;
        } else {
            bannerLayout.setVisibility(GONE);
        }


    }

    /**
     * Inflates into this view, hooks up the page and touch listeners, keeps the content hidden
     * until a banner is bound and subscribes to the event bus.
     */
    public void initView(Context context) {
        this.context = context;
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_search_banner_1, this);
        viewPager = rootView.findViewById(R.id.vp_banner);
        bannerLayout = rootView.findViewById(2131298050);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A drag stops the scheduler and sets userTouching, while ACTION_DOWN alone does
                // not pause. Lifting or cancelling starts a fresh scheduler, so auto-scroll
                // resumes a full interval after the user lets go.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        userTouching = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        userTouching = true;
                        if (scheduler != null) {
                            if (scheduler.getQueue() != null) {
                                scheduler.getQueue().clear();
                            }
                            scheduler.shutdownNow();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        userTouching = false;
                        restartScheduler();
                        break;
                }
                // Returns false so the ViewPager still handles the touch itself.
                return false;
            }
        });
        rootView.setVisibility(GONE);
        eventBinder = RxEvents.getInstance().binding(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinds if detaching cleared the subscription, then starts auto-scroll again.
        if (eventBinder == null) {
            eventBinder = RxEvents.getInstance().binding(this);
        }
        restartScheduler();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops and drops the scheduler and unbinds, so nothing ticks or receives events while
        // detached.
        if (scheduler != null) {
            scheduler.getQueue().clear();
            scheduler.shutdownNow();
            scheduler = null;
        }
        if (eventBinder != null && !eventBinder.isUnbind()) {
            eventBinder.unbind();
            eventBinder = null;
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming visible restarts auto-scroll; any other state removes the task, stops the
        // scheduler and drops both references, and failures are only logged.
        if (visibility == VISIBLE) {
            restartScheduler();
        } else {
            if (scheduler != null) {
                try {
                    if (scheduler != null) {
                        scheduler.remove(scrollTask);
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
                    LocalLog.log(e, "com/ymt360/app/mass/supply/view/SearchBannerView");
                }
            }
        }

        // The event subscription follows the same visible or hidden split.
        if (visibility == VISIBLE) {
            if (eventBinder == null) {
                eventBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (eventBinder != null && !eventBinder.isUnbind()) {
                eventBinder.unbind();
                eventBinder = null;

            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Gaining focus rebinds and restarts auto-scroll. Losing it unbinds and stops the
        // scheduler but keeps the reference, which restartScheduler later replaces.
        if (hasWindowFocus) {
            if (eventBinder == null) {
                eventBinder = RxEvents.getInstance().binding(SearchBannerView.this);
            }
            restartScheduler();
        } else {
            if (scheduler != null) {
                if (eventBinder != null && !eventBinder.isUnbind()) {
                    eventBinder.unbind();
                    eventBinder = null;

                }
                try {
                    if (scheduler.getQueue() != null) {
                        scheduler.getQueue().clear();
                    }
                    scheduler.shutdown();
                    scheduler.shutdownNow();
                } catch (Exception e) {

                    LocalLog.log(e, "com/ymt360/app/mass/supply/view/SearchBannerView");
                }
            } else {
                if (eventBinder != null && !eventBinder.isUnbind()) {
                    eventBinder.unbind();
                    eventBinder = null;

                }
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentIndex in step with manual swipes, so the next automatic step continues
            // from the page the user chose.
            currentIndex = position;
        }
    }

    @NBSInstrumented
    private class ScrollTask implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            // Runs on the scheduler thread and wraps the index to 0 after the last item, so three
            // items go 0, 1, 2, 0; only the page change is posted to the UI thread.
            if (suggestItems != null && suggestItems.size() > 0 && !userTouching) {
                currentIndex = (currentIndex + 1) % suggestItems.size();

                ((Activity) context).runOnUiThread(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        viewPager.setCurrentItem(currentIndex);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }


    public void setUpView(SupplyItemInSupplyListEntity item) {
        // A null item hides the banner area; otherwise bindBanner decides from the item's list.
        if (item == null) {
            bannerLayout.setVisibility(GONE);
        } else {
            bindBanner(item);
        }
    }

}
