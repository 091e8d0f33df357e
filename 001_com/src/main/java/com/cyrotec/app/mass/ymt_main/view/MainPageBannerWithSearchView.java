/*
 * Builds a FrameLayout that shows a banner carousel (a ViewPager with dot indicators) above a
 * search box whose hint text rotates. Page data arrives through setupView, through onEvent
 * intents, or through "dynamic_data" bus events filtered by modelKey. All three paths go through
 * applyPageData, which rebuilds the indicators and adapter, resets the text rotation and restarts
 * auto-scroll. Auto-scroll runs ScrollTask on a single-thread scheduled executor, which advances
 * currentIndex and posts setCurrentItem back to the UI thread. The text rotation uses a Timer that
 * posts indices to textHandler. Touch, visibility and window-focus callbacks stop and restart the
 * executor, the timer and the bus binding. setupView must set modelKey before bus events or
 * intents can apply.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.didiglobal.booster.instrument.ShadowScheduledThreadPoolExecutor;
import com.didiglobal.booster.instrument.ShadowTimer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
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
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MainPageBannerWithSearchView extends FrameLayout {

    /**
     * One ImageView per banner item, rebuilt by buildIndicators and handed to the adapter.
     */
    private ImageView[] indicators;
    private ViewPager bannerPager;
    private ScheduledThreadPoolExecutor scrollExecutor;
    /**
     * Initial delay and period of auto-scroll, in seconds. applyPageData sets it to the banner
     * count, which is always at least 1 there.
     */
    private int scrollIntervalSeconds = 1;
    private ScrollTask scrollTask;
    /**
     * Page that auto-scroll advances from. It is written on the executor thread by ScrollTask and
     * on the UI thread by onPageSelected and applyPageData.
     */
    private int currentIndex;
    private View rootView;
    private MainPageBannerViewPagerAdapter bannerAdapter;
    /**
     * While true, ScrollTask skips its step.
     */
    private boolean userTouching;
    private View stateViewSecond;
    private View stateViewFirst;
    private List<MainPageListDataEntity> bannerList;
    private LinearLayout container;
    /**
     * String form of model_id from setupView. Bus events and intent actions must equal it to be
     * applied.
     */
    private String modelKey;
    MainPageDataPageStructEntity pageData;
    /**
     * Handle of the scheduled auto-scroll, cancelled when the view is hidden or loses focus.
     */
    private ScheduledFuture<?> scrollFuture;
    MainPageBroadCastTextView searchTextView;
    List<String> searchTexts;
    private Timer searchTimer;
    /**
     * Next hint index the timer will send. It wraps back to 0 once it reaches the list size.
     */
    private int searchTextIndex;
    /**
     * Created in initView with the no-argument Handler constructor, so it runs on the Looper of
     * the thread that built the view. msg.what carries the hint index.
     */
    private Handler textHandler;

    /**
     * Null while unbound. Visibility and focus callbacks rebind it when it is null.
     */
    UnBinder eventBinder;

    /**
     * Starts only with at least two hints and a handler, replacing any running timer. The task
     * fires immediately and then every 6000 ms on the timer thread. Each tick sends the current
     * index and increments it, so three hints give 0, 1, 2, 0 and so on.
     */
    private void startSearchTextTimer() {
        if (searchTexts != null && searchTexts.size() > 1 && textHandler != null) {
            if (searchTimer != null) {
                searchTimer.cancel();
            }
            searchTimer = new ShadowTimer("\u200bcom.ymt360.app.mass.ymt_main.view.MainPageBannerWithSearchView");
            searchTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    //轮换输出
                    if (searchTextIndex == searchTexts.size()) {
                        searchTextIndex = 0;
                    }
                    Message message = textHandler.obtainMessage(searchTextIndex);
                    message.sendToTarget();
                    searchTextIndex++;
                }
            }, 0, 6000);
        }
    }

    public MainPageBannerWithSearchView(Context context) {
        super(context);
        initView(context);
    }

    public MainPageBannerWithSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private Context context;

    /**
     * Divider 0 hides both state views, 1 shows only the first, and 2 shows both. Any other value
     * leaves them as they were.
     */
    private void setStateVisibility(int divider) {
        if (divider == 0) {
            stateViewFirst.setVisibility(View.GONE);
            stateViewSecond.setVisibility(View.GONE);
        } else if (divider == 1) {
            stateViewFirst.setVisibility(View.VISIBLE);
            stateViewSecond.setVisibility(View.GONE);
        } else if (divider == 2) {
            stateViewFirst.setVisibility(View.VISIBLE);
            stateViewSecond.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Needs bannerList set and rootView inflated. The first indicator is drawn wide (px_38) with
     * the active background, and the others are px_12 squares. Each has a px_7 left margin, and
     * the row is hidden when there is at most one banner.
     */
    private void buildIndicators() {

        indicators = new ImageView[bannerList.size()];
        LinearLayout indicatorContainer = rootView.findViewById(R.id.ll_indicator);
        // Clears the previous indicators so repeated data updates do not stack rows.
        indicatorContainer.removeAllViews();

        for (int i = 0; i < bannerList.size(); i++) {
            ImageView imageView = new ImageView(context);

            int width = getResources().getDimensionPixelSize(R.dimen.px_12);
            int height = getResources().getDimensionPixelSize(R.dimen.px_12);
            int activeWidth = getResources().getDimensionPixelSize(R.dimen.px_38);
            int marginLet = getResources().getDimensionPixelSize(R.dimen.px_7);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.setMargins(marginLet, 0, 0, 0);
            indicators[i] = imageView;
            if (i == 0) {
                lp.width = activeWidth;
                imageView.setBackgroundResource(R.drawable.bg_fffff_circle_1);
            } else {
                imageView.setBackgroundResource(R.drawable.bg_b2b2b2_circle_1c);
            }
            imageView.setLayoutParams(lp);
            indicatorContainer.addView(indicators[i]);
        }
        if (bannerList.size()<=1){
            indicatorContainer.setVisibility(View.GONE);
        }else {
            indicatorContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Creates a new adapter on every call and passes it the current indicators array. It therefore
     * has to run after buildIndicators.
     */
    private void setupPagerAdapter(List<MainPageListDataEntity> bannerList) {
        int height = getResources().getDimensionPixelSize(R.dimen.px_410);
        bannerAdapter = new MainPageBannerViewPagerAdapter(context, bannerList, indicators, bannerPager, height);
        bannerPager.setAdapter(bannerAdapter);
    }

    /**
     * Needs a live scrollExecutor. The first step comes after scrollIntervalSeconds and then
     * repeats at that fixed rate; a period of 0 or less would make scheduleAtFixedRate throw.
     */
    private void scheduleAutoScroll() {
        if (scrollTask != null) {
            scrollTask = null;
        }
        scrollTask = new ScrollTask();
        scrollFuture = scrollExecutor.scheduleAtFixedRate(scrollTask, scrollIntervalSeconds, scrollIntervalSeconds, TimeUnit.SECONDS);
    }


    /**
     * Calls shutdownNow on any previous executor so its periodic task stops, then schedules on a
     * fresh single-thread executor. Called after data changes, on touch release, on becoming
     * visible and on gaining focus.
     */
    private void restartScrollExecutor() {
        if (scrollExecutor != null) {
            scrollExecutor.shutdownNow();
            scrollExecutor = null;
        }
        scrollExecutor = new ShadowScheduledThreadPoolExecutor(1, "\u200bcom.ymt360.app.mass.ymt_main.view.MainPageBannerWithSearchView", true);
        scheduleAutoScroll();
    }

    /**
     * When list_data is empty and default_banner is empty, the container is hidden and nothing is
     * stored. Otherwise bannerList is either the entity's own list_data or a single entry whose
     * icon_url is default_banner.
     */
    private void applyPageData(MainPageDataPageStructEntity pageData) {
        if ((pageData.list_data == null || pageData.list_data.size() == 0) && TextUtils.isEmpty(pageData.default_banner)) {
            container.setVisibility(View.GONE);
            return;
        } else {
            this.pageData = pageData;
            container.setVisibility(View.VISIBLE);
        }
        setStateVisibility(pageData.divider);
        if (pageData.list_data != null && pageData.list_data.size() > 0) {
            bannerList = pageData.list_data;
        } else if (!TextUtils.isEmpty(pageData.default_banner)) {
            if (bannerList != null) {
                bannerList.clear();
            } else {
                bannerList = new ArrayList<>();
            }

            MainPageListDataEntity defaultbanner = new MainPageListDataEntity();
            defaultbanner.icon_url = pageData.default_banner;
            bannerList.add(defaultbanner);

        }
        // With four banners, for example, the pager steps once every four seconds.
        scrollIntervalSeconds = bannerList.size();

        if (bannerList != null) {
            rootView.setVisibility(VISIBLE);
            buildIndicators();
            setupPagerAdapter(bannerList);
        } else {
            rootView.setVisibility(GONE);
        }
        //设置分发逻辑

        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer = null;
        }
        if (pageData.banner_search_text != null && pageData.banner_search_text.size() > 0) {
            searchTexts = pageData.banner_search_text;
            // A single hint is shown directly with no timer, and its tag mirrors the text.
            if (searchTexts.size() == 1) {
                searchTextIndex = 0;
                searchTextView.setText(searchTexts.get(0));
                searchTextView.setTag(searchTexts.get(0));
            } else {
                searchTextIndex = 0;
                startSearchTextTimer();
            }
            // Broadcasts the hint list on the bus whenever it has at least one entry.
            RxEvents.getInstance().post("action_show_search_text", searchTexts);
        }
        // The executor is restarted before currentIndex is reset. This is harmless because the
        // first scroll step comes at least one second later.
        restartScrollExecutor();
        currentIndex = 0;
    }


    /**
     * Catches RuntimeException thrown while drawing children, then logs and traces it instead of
     * crashing. That frame may be drawn only partly.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException E) {
            LocalLog.log(E, "com/cyrotec/app/mass/ymt_main/view/MainPageBannerWithSearchView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), E.getMessage(), "com/cyrotec/app/mass/ymt_main/view/MainPageBannerWithSearchView");
            E.printStackTrace();
        }
    }

    /**
     * Invoked on the main thread by the generated binder. Data is applied only when
     * String.valueOf(model_id) equals modelKey, so nothing applies before setupView.
     * "banner_visible" is posted for every non-null event, matching or not.
     */
    @Receive(tag = "dynamic_data", thread = 1)
    public void getDynamicData(MainPageDataPageStructEntity data) {
        if (data != null) {
            if (String.valueOf(data.model_id).equals(modelKey)){
                applyPageData(data);
            }

            RxEvents.getInstance().post("banner_visible", "");
        }

    }


    /**
     * Runs on the executor thread and advances currentIndex modulo the banner count, so with 3
     * banners it goes 0→1→2→0. The page change is posted through Activity.runOnUiThread, so
     * context must be an Activity or the cast throws. The step is skipped while the user is
     * touching.
     */
    @NBSInstrumented
    private class ScrollTask implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            if (bannerList != null && bannerList.size() > 0 && !userTouching) {
                currentIndex = (currentIndex + 1) % bannerList.size();

                ((Activity) context).runOnUiThread(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        bannerPager.setCurrentItem(currentIndex);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }


    /**
     * Inflates block_find_banner into this view and wires touch, click and handler logic. The root
     * stays GONE until applyPageData shows it, and the bus binding starts immediately.
     */
    public void initView(Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.block_find_banner, this);

        stateViewFirst = rootView.findViewById(R.id.item_main_find_view_first);
        stateViewSecond = rootView.findViewById(R.id.item_main_find_view_seroud);
        bannerPager = rootView.findViewById(R.id.vp_banner);
        container = rootView.findViewById(R.id.ll_container);
        bannerPager.setOnPageChangeListener(new PageChangeListener());
        bannerPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN clears the flag. MOVE sets it and shuts down the executor. UP and CANCEL
                // clear it and restart scrolling. Returning false lets the pager still handle the
                // swipe.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        userTouching = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        userTouching = true;
                        if (scrollExecutor != null) {
                            //手指触摸时，暂停线程池
                            scrollExecutor.shutdownNow();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        userTouching = false;
                        restartScrollExecutor();
                        break;
                }
                return false;
            }
        });

        rootView.setVisibility(GONE);
        eventBinder = RxEvents.getInstance().binding(this);
        searchTextView = findViewById(R.id.tv_search_content);

        // Default hint shown until page data supplies search texts.
        searchTextView.setText("搜索你想要的农产品");
        findViewById(R.id.ll_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps return before instrumentation and before opening the supply
                // search.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/MainPageBannerWithSearchView$2");
                PluginWorkHelper.goSearchForSupply();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        textHandler = new Handler() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void handleMessage(Message msg) {
                NBSRunnableInstrumentation.preRunMethod(this);
                // The bounds check covers a hint list that changed between sending and handling
                // the message. next() runs before the new text is set.
                if (searchTexts != null && msg.what < searchTexts.size()) {
                    searchTextView.next();
                    searchTextView.setText(searchTexts.get(msg.what));
                    searchTextView.setTag(searchTexts.get(msg.what));
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        };
    }


    /**
     * 触发banner数据替换
     */
    public void onEvent(IEventCallback<Intent, Boolean> callback) {

        // A null intent returns without invoking the callback. Otherwise the intent applies only
        // when its action equals modelKey: the serialized page data under DYNAMIC_DATA_KEY is
        // applied if present, and true is reported. Non-matching intents get no callback.
        LogUtil.logDevOnly("model_syncupdate_dynamic" + modelKey);
        Intent intent = callback.getEvent();
        if (intent == null) {
            return;
        }

        if (intent.getAction().equals(modelKey)) {
            LogUtil.logDevOnly("model_syncupdate_dynamic_OK");

            MainPageDataPageStructEntity pageData = (MainPageDataPageStructEntity) intent.getSerializableExtra(MainSubPageFragment.DYNAMIC_DATA_KEY);
            if (pageData != null) {
                applyPageData(pageData);
            }
            callback.onCallback(true);
        }
    }

    /**
     * Keeps currentIndex in step with manual swipes, so auto-scroll continues from the page the
     * user left.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


    /**
     * On hide, cancels the future, shuts down and drops the executor, cancels the hint timer and
     * unbinds the bus. On show, restarts scrolling and rebinds if unbound. The hint timer is not
     * restarted here.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != View.VISIBLE && scrollExecutor != null) {
            try {
                if (scrollFuture != null) {
                    scrollFuture.cancel(true);
                }
                scrollExecutor.shutdown();
                scrollExecutor.shutdownNow();
                scrollExecutor = null;
                if (scrollTask != null) {
                    scrollTask = null;
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageBannerWithSearchView");
            }
        } else if (visibility == View.VISIBLE) {
            restartScrollExecutor();
        }
        if (visibility != View.VISIBLE) {
            if (searchTimer != null) {
                searchTimer.cancel();
                searchTimer = null;
            }
        }
        if (visibility == View.VISIBLE) {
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

    /**
     * Gaining focus rebinds, restarts scrolling and restarts the hint timer. On losing focus with
     * an executor present, it unbinds and shuts the executor down but keeps its reference and
     * leaves the hint timer running. Without an executor, it unbinds and cancels the timer.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (eventBinder == null) {
                eventBinder = RxEvents.getInstance().binding(this);
            }
            restartScrollExecutor();
            startSearchTextTimer();
        } else {
            if (scrollExecutor != null) {
                if (eventBinder != null && !eventBinder.isUnbind()) {
                    eventBinder.unbind();
                    eventBinder = null;
                }
                try {
                    if (scrollFuture != null) {
                        scrollFuture.cancel(true);
                    }
                    scrollExecutor.shutdown();
                    scrollExecutor.shutdownNow();
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageBannerWithSearchView");
                }

            } else {
                if (eventBinder != null && !eventBinder.isUnbind()) {
                    eventBinder.unbind();
                    eventBinder = null;
                }
                if (searchTimer != null) {
                    searchTimer.cancel();
                    searchTimer = null;
                }
            }
        }

    }

    /**
     * A null entity hides the container. Otherwise modelKey is set before applyPageData, which is
     * what lets later bus events and intents match this view.
     */
    public void setupView(MainPageDataPageStructEntity functionEntity) {
        LogUtil.logDevOnly("functionEntity" + functionEntity);
        if (functionEntity == null) {
            container.setVisibility(GONE);
            return;
        }
        LogUtil.logDevOnly("list_data:" + ListUtil.isEmpty(functionEntity.list_data));

        modelKey = String.valueOf(functionEntity.model_id);
        applyPageData(functionEntity);
    }
}
