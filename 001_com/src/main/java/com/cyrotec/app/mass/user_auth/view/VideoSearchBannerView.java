/*
 * Auto-scrolling banner carousel. bindData loads a list of entities into a ViewPager with one
 * indicator dot per page, then a single-thread scheduled executor runs ScrollTask to advance the
 * page on the UI thread. The executor is torn down and rebuilt as the view hides and shows, gains
 * and loses window focus, and as the user drags and releases the pager. PageChangeListener keeps
 * currentPosition in step with the page shown, so automatic advances continue from wherever a
 * swipe left off. The context must be an Activity, because ScrollTask posts its page change
 * through it.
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
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.didiglobal.booster.instrument.ShadowScheduledThreadPoolExecutor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.adapter.VideoSearchBannerAdapter;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VideoSearchBannerView extends LinearLayout {

    private ViewPager viewPager;
    private RelativeLayout indicatorLayout;

    private @Nullable
    VideoSearchBannerAdapter adapter;
    private @Nullable
    View rootView;
    /**
     * Holds one dot per banner; it is built in initIndicators and handed to the adapter.
     */
    private @Nullable ImageView[] indicators;
    /**
     * Holds the last selected page, written by PageChangeListener on the UI thread and read by
     * ScrollTask on the executor thread.
     */
    private int currentPosition;

    private @Nullable Context context;
    private @Nullable
    List<TreasureListEntity> bannerList;
    private @Nullable String bannerTitle;
    @Nullable MainPageDataPageStructEntity pageStruct;
    //用户拖动时为true，此时定时任务不切换页面
    private boolean userTouching;
    /**
     * Seconds both before the first automatic advance and between advances. bindData sets it to
     * the banner count, so three banners advance every three seconds.
     */
    private int scrollInterval = 1;
    private @Nullable ScrollTask scrollTask;
    @Nullable ScheduledThreadPoolExecutor scheduler;
    AdvertFrameLayout advertLayout;


    public VideoSearchBannerView(Context context) {
        super(context);
        initView(context);
    }

    public VideoSearchBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Requires bannerList and rootView to be set, which holds when bindData calls it. The first
     * dot starts selected to match the fresh adapter's first page, and the dot row is hidden when
     * there is at most one banner.
     */
    private void initIndicators() {
        indicators = new ImageView[bannerList.size()];

        LinearLayout indicatorLayout = rootView.findViewById(R.id.indicatorLayout);
        indicatorLayout.removeAllViews();

        for (int i = 0; i < bannerList.size(); i++) {
            indicators[i] = new ImageView(context);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Each dot gets a 7 dp left margin, converted to pixels.
            layoutParams.setMargins(DisplayUtil.dpToPx(7.0F), 0, 0, 0);
            indicators[i].setLayoutParams(layoutParams);
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.banner_indicators_selected);
            } else {
                indicators[i].setBackgroundResource(R.drawable.banner_indicators_unselected);
            }
            indicatorLayout.addView(indicators[i]);
        }
        if (bannerList.size() <= 1) {
            indicatorLayout.setVisibility(GONE);
        } else {
            indicatorLayout.setVisibility(VISIBLE);
        }
    }

    private void bindAdapter(List<TreasureListEntity> bannerList, TreasureListEntity bannerData) {
        adapter = new VideoSearchBannerAdapter(context, bannerData, bannerList, indicators);
        viewPager.setAdapter(adapter);
    }


    /**
     * Replaces the task with a fresh one that holds this view only weakly, then schedules it. It
     * relies on restartScheduler, its only caller, having just created scheduler.
     */
    private void startScroll() {
        if (scrollTask != null) {
            scrollTask = null;
        }
        scrollTask = new ScrollTask(this);

        scheduler.scheduleAtFixedRate(scrollTask, scrollInterval, scrollInterval, TimeUnit.SECONDS);
    }

    /**
     * Any previous executor is stopped with shutdownNow, cancelling its pending runs, before a new
     * one is built, so two executors never advance the same pager.
     */
    private void restartScheduler() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        scheduler = new ShadowScheduledThreadPoolExecutor(1,
                "\u200bcom.ymt360.app.mass.user_auth.view.VideoSearchBannerView", true);
        startScroll();
    }

    /**
     * Only onPageSelected does anything: it records the page shown, whether a swipe or ScrollTask
     * selected it.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    @NBSInstrumented
    class ScrollTask implements Runnable {

        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        /**
         * A weak reference, so the executor's pending task does not keep the view alive; once the
         * view is collected, each run does nothing.
         */
        private WeakReference<VideoSearchBannerView> videoSearchBannerViewReference;

        public ScrollTask(VideoSearchBannerView videoSearchBannerView){
            videoSearchBannerViewReference = new WeakReference<>(videoSearchBannerView);
        }

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            if(videoSearchBannerViewReference != null){
                VideoSearchBannerView videoSearchBannerView = videoSearchBannerViewReference.get();
                if(videoSearchBannerView != null){
                    Context mContext = videoSearchBannerView.context;
                    List<TreasureListEntity> mBannerList = videoSearchBannerView.bannerList;
                    // Only this local copy is incremented; currentPosition itself changes later,
                    // through onPageSelected, once the pager moves.
                    int mCurrentPosition = videoSearchBannerView.currentPosition;
                    ViewPager mViewPager = videoSearchBannerView.viewPager;
                    // The tick is skipped while the user is dragging or when there are no banners.
                    if (mBannerList != null && mBannerList.size() > 0 && !videoSearchBannerView.userTouching) {
                        // Wraps back to the first page: with three banners and currentPosition 2,
                        // (2+1)%3 gives 0.
                        mCurrentPosition =  (++mCurrentPosition) % mBannerList.size();
                        final int index = mCurrentPosition;
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                mViewPager.setCurrentItem(index);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });

                    }
                }

            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // On hide, the pending task is removed, the executor is stopped and both references are
        // dropped, so the next show starts clean.
        if (visibility != VISIBLE && scheduler != null) {
            try {
                if (scheduler != null) {
                    scheduler.remove(scrollTask);
                    scheduler.shutdown();
                    scheduler.shutdownNow();
                    scheduler = null;
                }
                if (scrollTask != null) {
                    scrollTask = null;
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/view/VideoSearchBannerView");
            }

        }

        // Becoming visible always builds a new executor and schedules a fresh task.
        if (visibility == VISIBLE) {
            restartScheduler();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Gaining focus restarts scrolling. Losing it stops the executor but keeps the reference,
        // which restartScheduler replaces next time.
        if (hasWindowFocus) {
            restartScheduler();
        } else {
            if (scheduler != null) {
                try {
                    scheduler.shutdown();
                    scheduler.shutdownNow();
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/user_auth/view/VideoSearchBannerView");
                }
            }
        }

    }

    public void setUpView(TreasureListEntity entity) {
        // A null entity hides only the dot row; the banner and any running executor are left as
        // they were.
        if (entity == null) {
            indicatorLayout.setVisibility(GONE);
            return;
        }
        bindData(entity);
    }

    private void bindData(TreasureListEntity entity) {
        // A null or empty list also hides the dots, and returns before any executor is started.
        if (entity.list == null || entity.list.size() == 0) {
            indicatorLayout.setVisibility(GONE);
            return;
        }
        indicatorLayout.setVisibility(VISIBLE);
        bannerList = entity.list;
        scrollInterval = bannerList.size();
        if (bannerList != null) {
            rootView.setVisibility(VISIBLE);
            // Indicators must be built before bindAdapter, because the adapter receives the
            // indicator array.
            initIndicators();
            bindAdapter(bannerList, entity);
        } else {
            rootView.setVisibility(GONE);
        }


        // Restarting here puts the first advance scrollInterval seconds away, and currentPosition
        // is then reset to the first page.
        restartScheduler();

        currentPosition = 0;

    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as parent attaches the layout and returns this view, so
        // rootView refers to the banner view itself.
        rootView = inflater.inflate(R.layout.video_search_serarch_view, this);
        viewPager = rootView.findViewById(R.id.viewPager);
        indicatorLayout = rootView.findViewById(R.id.ll_indicator);

        viewPager.setOnPageChangeListener(new PageChangeListener());
        // Returning false leaves the gesture to the ViewPager; the listener only tracks the
        // dragging state.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        userTouching = false;

                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        userTouching = false;
                        restartScheduler();
                        break;
                    // While dragging, userTouching blocks ticks and the executor is stopped.
                    // Release or cancel clears the flag and starts a fresh executor, so the next
                    // automatic advance comes a full interval after the finger lifts.
                    case MotionEvent.ACTION_MOVE:
                        userTouching = true;
                        if (scheduler != null) {
                            scheduler.shutdownNow();
                        }
                        break;
                }
                return false;
            }
        });

        // Stays hidden until bindData receives a non-empty list.
        rootView.setVisibility(GONE);

        advertLayout = findViewById(R.id.adVertLayout);
    }

}
