/*
 * Shows a list of purchase entries in a paging view and, when looping is on and there are at least
 * two entries, advances one page every interval milliseconds. setData stores the list, builds the
 * adapter, swaps the pager's scroller for a fixed-length animation and installs a touch listener.
 * resetScroll discards any running executor and, if the looping conditions hold, creates a new one
 * and calls startScroll to schedule ScrollTask. ScrollTask runs on the executor thread, reads the
 * shared data, context and userTouching fields, and posts each page step to a main-looper handler.
 * Attach, visibility and window-focus callbacks stop the cycle or restart it through resetScroll.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.didiglobal.booster.instrument.ShadowScheduledThreadPoolExecutor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.view.NoScrollViewPager;
import com.cyrotec.app.sdk.chat.main.ymtinternal.adapter.TodayShangjiOverlayAdapter;
import com.cyrotec.app.sdk.chat.main.ymtinternal.apiEntity.TodayReadePurchaseEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TodayShangjiBanner extends FrameLayout {


    private NoScrollViewPager viewPager;
    private View rootView;
    private ScrollTask scrollTask;
    private ScheduledThreadPoolExecutor executor;
    private ScheduledFuture<?> scrollFuture;
    private Handler handler;
    /**
     * Delay in milliseconds before the first page step and between later steps, so 2000 gives one
     * step about every two seconds.
     */
    private int interval = 2000;
    /**
     * Written by the touch listener on the main thread and read by ScrollTask on the executor
     * thread; while true, no page step is posted.
     */
    private boolean userTouching;
    private Context context;

    /**
     * Package-visible so ScrollTask can read it; resetScroll also uses its size to decide whether
     * auto-scrolling starts.
     */
    List<TodayReadePurchaseEntity> data;
    /**
     * When false, resetScroll never creates an executor, so the banner does not advance by itself.
     */
    private boolean loop;

    public TodayShangjiBanner(@NonNull Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public TodayShangjiBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public TodayShangjiBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * Inflates the banner layout into this FrameLayout and looks up the pager; if the lookup
     * yields null, setData returns early and no scrolling is set up.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(2131494497, this);
        viewPager = (NoScrollViewPager) rootView.findViewById(2131299657);
    }

    public void setData(List<TodayReadePurchaseEntity> data, boolean loop, String defaultButtonText) {
        // Both fields are stored before the early return, so later resetScroll calls from attach,
        // focus or visibility changes use the new values even when this call stops at the
        // empty-list check.
        this.data = data;
        this.loop = loop;

        if (viewPager == null || ListUtil.isEmpty(data)) return;

        TodayShangjiOverlayAdapter adapter = new TodayShangjiOverlayAdapter(getContext(), loop, defaultButtonText);
        adapter.bindPager(viewPager, this.data, 1);
        viewPager.setAdapter(adapter);
        // Every call starts from the first page, so a new list is shown from its first entry.
        viewPager.setCurrentItem(0);
        // Only provisional: resetScroll below sets noScroll to true again and only startScroll
        // clears it, so with a single entry the pager keeps noScroll set even when loop is true.
        if (loop) {
            if (viewPager != null) {
                viewPager.setNoScroll(false);
            }
        } else {
            if (viewPager != null) {
                viewPager.setNoScroll(true);
            }
        }
        try {
            // Replaces the pager's private scroller through reflection so animated setCurrentItem
            // calls take 200 ms on an accelerating curve; if the field is missing or cannot be
            // set, the error is logged and the default scroller stays in place.
            Field field = ViewPager.class.getDeclaredField("mScroller"); //viewpager中的属性mScroller
            field.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
            mScroller.setDuration(200); //这个时间就是我们的动画时间。
            field.set(viewPager, mScroller);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e,"com/ymt360/app/sdk/chat/main/ymtinternal/view/TodayShangjiBanner");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            LocalLog.log(e,"com/ymt360/app/sdk/chat/main/ymtinternal/view/TodayShangjiBanner");
            e.printStackTrace();
        }

        // Rebuilds auto-scrolling for the new list, dropping any schedule made for earlier data.
        resetScroll();
        // Pauses auto-scrolling during a drag: a move marks the user as touching and shuts the
        // executor down, and lifting or cancelling clears the flag and rebuilds the schedule
        // through resetScroll. Returning false leaves every event to the pager, so its own swipe
        // handling still runs.
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        userTouching = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        userTouching = true;
                        if (executor != null) {
                            if (executor.getQueue() != null) {
                                executor.getQueue().clear();
                            }
                            executor.shutdownNow();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        userTouching = false;
                        resetScroll();
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Clears noScroll and schedules a new ScrollTask at a fixed rate, first after interval ms and
     * then every interval ms; it relies on resetScroll having just created the executor, and
     * without one nothing is scheduled.
     */
    private void startScroll() {
        if (scrollTask != null) {
            scrollTask = null;
        }
        if (viewPager != null) {
            viewPager.setNoScroll(false);
        }
        scrollTask = new ScrollTask(this);
        if (executor != null) {
            scrollFuture = executor.scheduleAtFixedRate(scrollTask, interval, interval, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Sets noScroll, then shuts down and drops the current executor; a new one is built and
     * started only when data holds at least two entries and loop is true. For example, with one
     * entry or with loop false the banner stays on its page with noScroll set.
     */
    private void resetScroll() {
        if (viewPager != null) {
            viewPager.setNoScroll(true);
        }
        if (executor != null) {
            if (executor.getQueue() != null) {
                executor.getQueue().clear();
            }
            // shutdownNow interrupts a running task and drops pending runs; the field is then
            // nulled because a shut-down executor cannot be scheduled again.
            executor.shutdownNow();
            executor = null;
        }

        if (data != null && data.size() > 1 && loop) {
            executor = new ShadowScheduledThreadPoolExecutor(1, "\u200bcom.ymt360.app.sdk.chat.main.ymtinternal.view.TodayShangjiBanner", true);
            startScroll();
        }

    }

    /**
     * Returns a lazily created handler on the main looper instead of the attached window's
     * handler, so it is never null, even when the view is not attached.
     */
    @Override
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    @NBSInstrumented
    private static class ScrollTask implements Runnable {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        private WeakReference<TodayShangjiBanner> wf_banner;

        public ScrollTask(TodayShangjiBanner banner) {
            wf_banner = new WeakReference<TodayShangjiBanner>(banner);
        }

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            final TodayShangjiBanner banner = wf_banner.get();
            if (banner != null) {
                List<TodayReadePurchaseEntity> data = banner.data;
                Context context = banner.context;
                // These checks run on the executor thread; the page change itself is posted to the
                // main looper because the pager must be changed on the UI thread.
                if (data != null && data.size() > 0 && !banner.userTouching && context != null) {
                    banner.getHandler().post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            if (banner != null) {
                                // Advances one index with animation, using the scroller installed
                                // in setData; for example, from item 3 the pager moves to item 4.
                                int currentItem = banner.viewPager.getCurrentItem();
                                currentItem++;
                                banner.viewPager.setCurrentItem(currentItem, true);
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
     * Hiding the view cancels the future, shuts down and drops the executor, and clears
     * scrollTask; becoming visible again rebuilds everything through resetScroll. Any exception
     * during teardown is logged and not rethrown.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != View.VISIBLE && executor != null) {
            try {
                if (scrollFuture != null) {
                    scrollFuture.cancel(true);
                }
                if (executor != null) {
                    if (executor.getQueue() != null) {
                        executor.getQueue().clear();
                    }
                    executor.shutdown();
                    executor.shutdownNow();
                    executor = null;
                }

                if (scrollTask != null) {
                    scrollTask = null;
                }
            } catch (Exception e) {
                LocalLog.log(e,"com/ymt360/app/sdk/chat/main/ymtinternal/view/TodayShangjiBanner");
            }
        } else if (visibility == View.VISIBLE) {
            resetScroll();
        }
    }

    /**
     * Gaining focus restarts scrolling through resetScroll. Losing focus cancels the future and
     * shuts the executor down but leaves the field set, and the next resetScroll replaces it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            resetScroll();
        } else if (executor != null) {
            try {
                if (scrollFuture != null) {
                    scrollFuture.cancel(true);
                }
                if (executor.getQueue() != null) {
                    executor.getQueue().clear();
                }
                executor.shutdown();
                executor.shutdownNow();
            } catch (Exception e) {
                LocalLog.log(e,"com/ymt360/app/sdk/chat/main/ymtinternal/view/TodayShangjiBanner");
            }
        }
    }

    /**
     * Restarts scrolling on attach, since detaching dropped the executor.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resetScroll();
    }

    /**
     * Cancels the future and drops the executor so no ScrollTask runs after the view is removed.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollFuture != null) {
            scrollFuture.cancel(true);
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
