/*
 * A FrameLayout that shows an auto-rotating banner ViewPager with page indicators and up to three
 * dividers, filled from a MainPageDataPageStructEntity. Data arrives through setupView, which also
 * records modelId, through the "dynamic_data" bus event, or through onEvent with an Intent whose
 * action matches modelId. All three paths call bindPageData, which builds the indicators, then the
 * adapter, and then restarts the scheduler. A single-thread scheduled executor runs ScrollTask
 * every switchInterval ms, and the task swipes on the UI thread unless the user is touching.
 * Touch, visibility and window-focus changes stop or rebuild the executor, and visibility also
 * binds or unbinds the bus subscription.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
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
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.MainPageBannerViewPagerAdapter;
import com.cyrotec.app.mass.ymt_main.fragment.MainSubPageFragment;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.interfaces.IEventCallback;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.view.FixAutoDragViewPager;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MainPageBannerView extends FrameLayout {

    private FixAutoDragViewPager viewPager;

    @Nullable
    private MainPageBannerViewPagerAdapter adapter;

    private Context context;
    /**
     * Tracks the selected page. It is set to 1 whenever a new adapter is installed and is then
     * updated by PageChangeListener.
     */
    private int currentPosition;

    @Nullable
    private List<MainPageListDataEntity> dataList;

    /**
     * One dot per data item, rebuilt by setupIndicators and handed to the adapter. setupAdapter
     * does nothing while this is null.
     */
    @Nullable
    private ImageView[] indicatorViews;
    /**
     * This is the inflated layout root. Because inflate is given this view as root, it returns
     * this FrameLayout, so hiding rootView hides the whole banner.
     */
    @SuppressFieldNotInitialized
    private View rootView;

    private LinearLayout bannerContainer;
    /**
     * True while a drag is in progress. ScrollTask reads it from the executor thread to skip
     * auto-swipes.
     */
    private boolean isTouching;

    @Nullable
    private ScrollTask scrollTask;
    /**
     * Replaced by resetScheduler rather than restarted, because a shut-down executor does not
     * accept new tasks.
     */
    @Nullable
    private ScheduledThreadPoolExecutor scheduler;
    /**
     * Initial delay and period of auto-scroll in milliseconds, read from client config in
     * initView.
     */
    private int switchInterval;
    private View firstDivider;
    private View secondDivider;
    private View thirdDivider;
    /**
     * String form of the model_id given to setupView. Bus entities and intents are bound only when
     * their id matches it.
     */
    @Nullable
    private String modelId;

    /**
     * Bus subscription for getDynamicData. It is created in initView and released or re-created in
     * onVisibilityChanged.
     */
    @Nullable
    UnBinder binder;
    @Nullable
    private ScheduledFuture<?> scheduledFuture;

    /**
     * Last entity whose list_data was non-empty and was accepted by bindPageData.
     */
    @Nullable
    MainPageDataPageStructEntity pageData;

    public MainPageBannerView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public MainPageBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    /**
     * Hides all three dividers, then shows them by state: 1 shows the first, 2 the first and
     * second, and 4 the third only. 0 and any other value, for example 3, leave all three hidden.
     */
    private void setDividerState(int state) {

        firstDivider.setVisibility(GONE);
        secondDivider.setVisibility(GONE);
        thirdDivider.setVisibility(GONE);

        if (state == 0) {
            firstDivider.setVisibility(GONE);
            secondDivider.setVisibility(GONE);
            thirdDivider.setVisibility(GONE);

        } else if (state == 1) {
            firstDivider.setVisibility(VISIBLE);
            secondDivider.setVisibility(GONE);
            thirdDivider.setVisibility(GONE);

        } else if (state == 2) {
            firstDivider.setVisibility(VISIBLE);
            secondDivider.setVisibility(VISIBLE);
            thirdDivider.setVisibility(GONE);

        } else if (state == 4) {
            firstDivider.setVisibility(GONE);
            secondDivider.setVisibility(GONE);
            thirdDivider.setVisibility(VISIBLE);
        }
    }

    /**
     * Builds one dot per item, each with a px_7 left margin. The first dot is a filled shape
     * widened to px_38, and the rest are px_12 hollow circles. With 3 items that gives one filled
     * dot and two hollow ones.
     */
    private void setupIndicators() {
        if (dataList == null) return;

        indicatorViews = new ImageView[dataList.size()];

        LinearLayout indicatorContainer = (LinearLayout) rootView.findViewById(R.id.indicatorContainer);
        // Clears the dots from an earlier bind so that rebinding does not append duplicates.
        indicatorContainer.removeAllViews();

        for (int i = 0; i < dataList.size(); i++) {
            ImageView iv_indecator = new ImageView(context);

            int w = getResources().getDimensionPixelSize(R.dimen.px_12);
            int h = getResources().getDimensionPixelSize(R.dimen.px_12);
            int width = getResources().getDimensionPixelSize(R.dimen.px_38);
            int width1 = getResources().getDimensionPixelSize(R.dimen.px_7);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
            params.setMargins(width1, 0, 0, 0);
            indicatorViews[i] = iv_indecator;

            if (i == 0) {
                params.width = width;
                iv_indecator.setBackgroundResource(R.drawable.shape_oval_fill);
            } else {
                iv_indecator.setBackgroundResource(R.drawable.shape_oval_hollow);
            }

            iv_indecator.setLayoutParams(params);
            indicatorContainer.addView(indicatorViews[i]);
        }


        // A single item gets no visible indicators, which matches resetScheduler only scheduling
        // rotation for more than one item.
        if (dataList.size() <= 1) {
            indicatorContainer.setVisibility(GONE);
        } else {
            indicatorContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * setupIndicators must run first because the adapter receives the indicator array. If it has
     * not run, no adapter is set.
     */
    private void setupAdapter(List<MainPageListDataEntity> dataList) {
        if (indicatorViews == null) return;

        adapter = new MainPageBannerViewPagerAdapter(context, dataList, indicatorViews, viewPager);
        viewPager.setAdapter(adapter);
        // Opens on item 1 without animation and keeps currentPosition in step with it.
        currentPosition = 1;
        viewPager.setCurrentItem(1, false);
    }

    /**
     * Schedules a fresh ScrollTask with its first run after switchInterval ms and then every
     * switchInterval ms, so with 3000 the swipes come at 3 s, 6 s, 9 s and so on. It does nothing
     * when no executor exists, and a switchInterval of zero or less makes scheduleAtFixedRate
     * throw IllegalArgumentException.
     */
    private void startScrolling() {
        if (scrollTask != null) {
            scrollTask = null;
        }
        scrollTask = new ScrollTask(this);
        if (scheduler != null) {
            scheduledFuture = scheduler.scheduleAtFixedRate(scrollTask, switchInterval, switchInterval, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Acts only when there is more than one item. It empties the queue, shuts down and drops the
     * old executor, then creates a new single-thread executor before scheduling. With zero or one
     * item, any existing executor is left as it is.
     */
    private void resetScheduler() {
        if (dataList != null && dataList.size() > 1) {
            if (scheduler != null) {
                if (scheduler.getQueue() != null) {
                    scheduler.getQueue().clear();
                }
                scheduler.shutdownNow();
                scheduler = null;
            }
            scheduler = new ShadowScheduledThreadPoolExecutor(1, "\u200bcom.ymt360.app.mass.ymt_main.view.MainPageBannerView", true);
            startScrolling();
        }
    }

    // Periodically swipes the banner on the UI thread; holds the view weakly
    @NBSInstrumented
    private static class ScrollTask implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        private WeakReference<MainPageBannerView> mainPageBannerViewWeakReference;

        public ScrollTask(MainPageBannerView mainPageBannerView) {
            mainPageBannerViewWeakReference = new WeakReference<MainPageBannerView>(mainPageBannerView);
        }

        /**
         * Runs on the executor thread, so it only reads view state and posts the swipe to the UI
         * thread. It skips the swipe when the view has been collected, the list is empty or the
         * user is touching. The cast requires the view's context to be an Activity.
         */
        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            if (mainPageBannerViewWeakReference != null) {
                final MainPageBannerView mainPageBannerView = mainPageBannerViewWeakReference.get();
                if (mainPageBannerView != null) {
                    Context context = mainPageBannerView.context;
                    if (mainPageBannerView.dataList != null && mainPageBannerView.dataList.size() > 0 && !mainPageBannerView.isTouching) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                if (mainPageBannerViewWeakReference != null && mainPageBannerView != null && mainPageBannerView.viewPager != null) {
                                    GestureTouchUtils.swipeViewWithSteps(mainPageBannerView.viewPager, DisplayUtil.getScreenWidth(), 0,
                                            0, 0, 200, GestureTouchUtils.defaultDelay);
                                }
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });
                    }
                }
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    /**
     * Only onPageSelected does anything. It keeps currentPosition equal to the selected page.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
        }

    }

    /**
     * Catches RuntimeExceptions from drawing the children, then logs and traces them instead of
     * letting them propagate out of the draw pass.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageBannerView");
            Trace.errorTraceDetail("dispatchDraw error" + this.getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/view/MainPageBannerView");
            e.printStackTrace();
        }
    }

    /**
     * Binds only a non-empty list_data. Otherwise it just hides bannerContainer and keeps the
     * previous data, adapter and scheduler. The order matters: dataList is set before indicators,
     * indicators before the adapter, and resetScheduler comes last because it reads dataList to
     * decide whether to rotate.
     */
    private void bindPageData(MainPageDataPageStructEntity dataEntity) {

        if (dataEntity.list_data != null && dataEntity.list_data.size() != 0) {
            pageData = dataEntity;
            bannerContainer.setVisibility(View.VISIBLE);

            setDividerState(dataEntity.divider);

            dataList = dataEntity.list_data;

            if (dataList != null) {
                rootView.setVisibility(VISIBLE);
                setupIndicators();
                setupAdapter(dataList);
            } else {
                rootView.setVisibility(GONE);
            }

            resetScheduler();
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The generated binder calls this on the main thread for each "dynamic_data" event. It binds
     * only entities whose model_id, as a string, equals modelId, but posts "banner_visible" for
     * every non-null entity whether or not it matched.
     */
    @Receive(tag = "dynamic_data", thread = 1)
    public void getDynamicData(MainPageDataPageStructEntity entity) {
        if (entity != null) {
            if (String.valueOf(entity.model_id).equals(modelId)) {
                bindPageData(entity);
            }
            RxEvents.getInstance().post("banner_visible", "");
        }
    }

    /**
     * Must run before anything else because it assigns rootView, the dividers, viewPager and
     * bannerContainer, which later methods use without null checks. The banner starts GONE until
     * bindPageData has data.
     */
    public void initView(Context context) {
        switchInterval = ClientConfigManager.getBannerSwitchTime();
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_main_page_banner_view, this);
        firstDivider = rootView.findViewById(R.id.first_divider);
        secondDivider = rootView.findViewById(R.id.second_divider);
        thirdDivider = rootView.findViewById(R.id.third_divider);
        viewPager = (FixAutoDragViewPager) rootView.findViewById(R.id.viewPager);
        bannerContainer = (LinearLayout) rootView.findViewById(R.id.banner_container);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // A move pauses auto-scroll by shutting down the executor, while up or cancel clears
        // isTouching and rebuilds the executor. Returning false leaves the event to the pager's
        // own handling.
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTouching = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isTouching = true;
                        if (scheduler != null) {
                            if (scheduler.getQueue() != null) {
                                scheduler.getQueue().clear();
                            }
                            // The shut-down executor stays in the field until resetScheduler
                            // replaces it.
                            scheduler.shutdownNow();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isTouching = false;
                        resetScheduler();
                        break;
                }
                return false;
            }
        });

        rootView.setVisibility(GONE);

        // Subscribes getDynamicData to the bus through the generated event binder.
        binder = RxEvents.getInstance().binding(this);
    }

    /**
     * Only intents whose action equals modelId are handled. For those, the serialized entity in
     * the extra is bound if present, and the callback is told true even when the extra is missing.
     * Non-matching intents get no callback.
     */
    public void onEvent(IEventCallback<Intent, Boolean> callback) {
        LogUtil.printLog("model_syncupdate_dynamic" + modelId);
        Intent data = callback.getEvent();
        if (data == null) return;

        if (data.getAction().equals(modelId)) {
            LogUtil.printLog("model_syncupdate_dynamic_OK");
            MainPageDataPageStructEntity entity = (MainPageDataPageStructEntity) data.getSerializableExtra(MainSubPageFragment.DYNAMIC_DATA_KEY);
            if (entity != null) {
                bindPageData(entity);
            }
            callback.onCallback(true);
        }
    }

    /**
     * When hidden and an executor exists, it cancels the scheduled run with interruption, empties
     * the queue, shuts the executor down and drops both it and the task. When visible, it rebuilds
     * the executor through resetScheduler. The bus binding follows the same rule, so events are
     * received only while visible.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility != VISIBLE && scheduler != null) {
            try {
                if (scheduledFuture != null) {
                    scheduledFuture.cancel(true);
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
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageBannerView");
            }
        } else if (visibility == VISIBLE) {
            resetScheduler();
        }


        if (visibility == VISIBLE) {
            if (binder == null) {
                binder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (binder != null && !binder.isUnbind()) {
                binder.unbind();
                binder = null;
            }
        }


    }

    /**
     * Losing focus stops the executor but, unlike onVisibilityChanged, keeps the field and the bus
     * binding. Regaining focus replaces the executor through resetScheduler.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            resetScheduler();
        } else {
            if (scheduler != null) {
                try {
                    if (scheduledFuture != null) {
                        scheduledFuture.cancel(true);
                    }
                    if (scheduler.getQueue() != null) {
                        scheduler.getQueue().clear();
                    }
                    scheduler.shutdown();
                    scheduler.shutdownNow();
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageBannerView");
                }
            }
        }
    }

    /**
     * Entry point for initial data. A null entity hides the banner without changing modelId.
     */
    public void setupView(MainPageDataPageStructEntity data) {
        LogUtil.printLog("functionEntity" + data);
        if (data == null) {
            bannerContainer.setVisibility(View.GONE);
            return;
        }
        LogUtil.printLog("list_data:" + ListUtil.isEmpty(data.list_data));
        // modelId is set before binding so that later bus and intent updates can be matched
        // against it.
        modelId = String.valueOf(data.model_id);

        bindPageData(data);
    }
}
