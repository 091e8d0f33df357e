/*
 * Shows a paged banner of success cases built from a list of Node items, with a row of dot
 * indicators and timed automatic paging. initData passes the child nodes to createAdorn.
 * createAdorn stores them, builds one dot per node, attaches a SuccessCasePagerAdapter that shares
 * the dot array and the pager, and restarts the timer. resetScheduler swaps in a single-thread
 * scheduled executor. Its ScrollTask posts a simulated swipe to the UI thread every
 * scrollIntervalMs unless a drag is in progress. Touch, visibility, window focus and attach/detach
 * callbacks stop and restart that executor and bind or unbind the RxEvents subscription.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.SuccessCasePagerAdapter;
import com.cyrotec.app.mass.ymt_main.apiEntity.sellerMainPage.Node;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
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

public class SuccessCaseBannerView extends FrameLayout {
    /**
     * Holds one dot per node, built by createIndicators and handed to the adapter; it stays null
     * until data arrives, and setupAdapter does nothing while it is null.
     */
    @Nullable
    private ImageView[] indicators;
    private FixAutoDragViewPager viewPager;
    private Context context;
    @SuppressFieldNotInitialized
    private View rootView;
    private LinearLayout contentLayout;
    private View divider;
    @Nullable
    private SuccessCasePagerAdapter pagerAdapter;
    /**
     * Handle of the fixed-rate ScrollTask run; it is cancelled with interruption when the view is
     * hidden, loses focus or is detached.
     */
    @Nullable
    private ScheduledFuture<?> scheduledFuture;

    private int currentPage;
    /**
     * Set to 3500 by createAdorn and used both as the initial delay and as the period of the
     * auto-scroll.
     */
    private int scrollIntervalMs; // in milliseconds
    /**
     * ScrollTask skips its swipe while this is set; it is set on ACTION_MOVE and cleared on
     * ACTION_DOWN and ACTION_UP.
     */
    private boolean userDragging; // during drag is true
    @Nullable
    private ScrollTask scrollTask;

    private int pageCount = 0;
    private int pageOffset = 0;


    /**
     * Executor for ScrollTask; each reset shuts the old one down and builds a new one, since a
     * shut-down executor accepts no new tasks.
     */
    @Nullable
    private ScheduledThreadPoolExecutor scheduler;

    @Nullable
    private List<Node> nodes;

    /**
     * RxEvents subscription for this view; null means unbound, and the lifecycle callbacks rebind
     * it when null and release it when hidden, unfocused or detached.
     */
    @Nullable
    UnBinder rxUnBinder;

    /**
     * Every constructor keeps the context, which is needed later for the dot views, ScrollTask's
     * Activity cast and background loading, and then inflates the layout through initView.
     */
    public SuccessCaseBannerView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public SuccessCaseBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public SuccessCaseBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    /**
     * 创建指示器
     */
    private void createIndicators() {
        // With no nodes, nothing is built and indicators keeps its previous value.
        if (nodes == null) {
            return;
        }
        // The array is sized to the node count; for example, 4 nodes give 4 dots, with index 0
        // drawn as selected.
        indicators = new ImageView[nodes.size()];

        LinearLayout indicator_layout = (LinearLayout) rootView.findViewById(R.id.indicator_layout);
        // Clearing first stops repeated calls from stacking dots left over from earlier data.
        indicator_layout.removeAllViews();
        for (int i = 0; i < nodes.size(); i++) {
            ImageView node = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtil.px(R.dimen.px_12), SizeUtil.px(R.dimen.px_12));
            params.setMargins(SizeUtil.px(R.dimen.px_16), 0, 0, 0);
            node.setLayoutParams(params);
            if (i == 0) {
                node.setBackgroundResource(R.drawable.action_mvp_tab_item_point_selected_bg);
            } else {
                node.setBackgroundResource(R.drawable.action_mvp_tab_item_point_normal_bg);
            }
            indicators[i] = node;
            indicator_layout.addView(node);
        }
        // The dot row is hidden for 0 or 1 nodes, since a single page needs no indicator.
        if (nodes.size() <= 1) {
            indicator_layout.setVisibility(GONE);
        } else {
            indicator_layout.setVisibility(VISIBLE);
        }
    }

    private void setupAdapter(List<Node> nodes) {
        // Requires createIndicators to have run first, because the adapter receives the dot array.
        if (indicators == null) {
            return;
        }
        pagerAdapter = new SuccessCasePagerAdapter(indicators, nodes, viewPager);
        viewPager.setAdapter(pagerAdapter);
        // The pager opens at position 1, not 0, without animation, and currentPage is set to
        // match; PageChangeListener keeps it updated afterwards.
        viewPager.setCurrentItem(1, false);
        currentPage = 1;
    }

    /**
     * Looks up a public static int of R.dimen by name through reflection and returns its value, or
     * logs and returns 0 when the field is missing or unreadable.
     */
    public int getResource(String name) {
        // 得到类对象
        Class clazz = R.dimen.class;
        Field field = null;// 取得指定属性名
        try {
            field = clazz.getField(name);
            // 取得属性值
            return field.getInt(name);
        } catch (NoSuchFieldException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SuccessCaseBannerView");
        } catch (IllegalAccessException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SuccessCaseBannerView");
        }
        return 0;
    }

    public void initData(Node node) {
        // Only the child list of the given node is used; the node itself must be non-null.
        createAdorn(node.getNodes());
    }

    /**
     * 设置广告属性
     */
    private void createAdorn(List<Node> adorns) {
        // Null or empty data hides the content block and returns before nodes, dots, adapter or
        // timer are touched, so earlier banner state is kept.
        if (adorns == null || adorns.size() == 0) {
            contentLayout.setVisibility(GONE);
            return;
        } else {
            contentLayout.setVisibility(VISIBLE);
        }

        this.nodes = adorns;
        // For example, 3500 ms gives the first auto swipe about 3.5 s after the timer starts, and
        // one every 3.5 s after that.
        scrollIntervalMs = 3500;

        if (adorns.size() > 0) {
            rootView.setVisibility(View.VISIBLE);
            // Order matters: the dots must exist before setupAdapter runs, because it returns
            // early while indicators is null.
            createIndicators();
            setupAdapter(adorns);
        } else {
            rootView.setVisibility(View.GONE);
        }
        // resetScheduler returns at once for fewer than two nodes, so a single case never
        // auto-scrolls.
        resetScheduler();
    }

    public void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the parent attaches the layout's views to the FrameLayout
        // and returns this view, so rootView is the banner itself.
        rootView = inflater.inflate(R.layout.ymtmain_view_banner, this);
        viewPager = (FixAutoDragViewPager) rootView.findViewById(R.id.imageViewPager);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.layout_adorn_content);
        divider = findViewById(R.id.line_bottom);

        viewPager.setOnPageChangeListener(new PageChangeListener());

        /** 设置viewPager自动拖动滚动时的处理 */
        viewPager.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The listener only tracks drag state; it returns false so the pager still
                // receives every event and scrolls normally.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        userDragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A move shuts the executor down so no swipe is injected in the middle of
                        // a drag; the field stays set until ACTION_UP replaces it.
                        userDragging = true;
                        if (scheduler != null) {
                            if (scheduler.getQueue() != null) {
                                scheduler.getQueue().clear();
                            }
                            scheduler.shutdownNow();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        userDragging = false;
                        // Lifting the finger starts a fresh executor, so the next auto swipe comes
                        // a full interval after the drag ends.
                        resetScheduler();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // The banner stays hidden until createAdorn receives non-empty data.
        rootView.setVisibility(GONE);

        rxUnBinder = RxEvents.getInstance().binding(this);
    }

    private void resetScheduler() {

        if (nodes == null || nodes.size() <= 1) {
            return;
        }

        // The old executor is drained and stopped before it is replaced, so it stops firing before
        // the new one starts.
        if (scheduler != null) {
            if (scheduler.getQueue() != null) {
                scheduler.getQueue().clear();
            }
            scheduler.shutdownNow();
            scheduler = null;
        }
        // Uses a single core thread, so swipes are posted one after another.
        scheduler = new ShadowScheduledThreadPoolExecutor(1, "\u200bcom.ymt360.app.mass.ymt_main.view.SuccessCaseBannerView", true);
        startAutoScroll();
    }

    /**
     * 定时滚动
     */
    private void startAutoScroll() {
        if (scrollTask != null) {
            scrollTask = null;
        }
        // A fresh task holds a new weak reference to this view; any earlier task is dropped.
        scrollTask = new ScrollTask(this);
        if (scheduler != null) {
            scheduledFuture = scheduler.scheduleAtFixedRate(scrollTask, scrollIntervalMs, scrollIntervalMs, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * viewPager页面改变监听
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Only this callback is used, to keep currentPage equal to the pager's selected position.
         */
        public void onPageSelected(int arg0) {
            currentPage = arg0;
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // When the view is hidden and an executor exists, the pending run is cancelled with
        // interruption, the queue cleared and the executor shut down. The reference is then
        // dropped so the next VISIBLE builds a new one.
        if (visibility != View.VISIBLE && scheduler != null) {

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
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SuccessCaseBannerView");
            }
        } else if (visibility == View.VISIBLE) {
            resetScheduler();
        }

        // The RxEvents binding follows visibility too: it is bound while VISIBLE and released
        // otherwise.
        if (visibility == View.VISIBLE) {
            if (rxUnBinder == null) {
                rxUnBinder = RxEvents.getInstance().binding(this);
            }
        } else {
            //非显示状态，需要解绑
            if (rxUnBinder != null && !rxUnBinder.isUnbind()) {
                rxUnBinder.unbind();
                rxUnBinder = null;
            }
        }
    }


    /**
     * 自定义定时任务
     */

    @NBSInstrumented
    private static class ScrollTask implements Runnable {
        /**
         * Held weakly so a pending task on the executor thread does not keep a detached banner in
         * memory.
         */
        private WeakReference<SuccessCaseBannerView> wf_banner;

        public ScrollTask(SuccessCaseBannerView banner) {
            this.wf_banner = new WeakReference<>(banner);
        }

        @Override
        public void run() {

            SuccessCaseBannerView banner = wf_banner.get();
            // The banner may already have been collected when the timer fires; in that case the
            // run is skipped.
            if (banner == null) {
                return;
            }

            List<Node> list = banner.nodes;
            Context context = banner.context;

            // Swipes only when there is data, no drag and a context; the context must be an
            // Activity because it is cast to post to the UI thread.
            if (list != null && list.size() > 0 && !banner.userDragging && context != null) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {

                        SuccessCaseBannerView view = banner;
                        if (view != null) {
                            // Advances the pager by a synthetic swipe gesture sized from the
                            // screen width, run on the UI thread, rather than by setCurrentItem.
                            GestureTouchUtils.swipeViewWithSteps(view.viewPager, DisplayUtil.getScreenWidth(), 0, 0, 0, 100L, GestureTouchUtils.defaultDelay);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (rxUnBinder == null) {
                rxUnBinder = RxEvents.getInstance().binding(this);
            }
            resetScheduler();
        } else {
            // On focus loss the executor is cancelled and shut down but the field is kept; the
            // next resetScheduler shuts it down again and replaces it.
            if (scheduler != null) {

                //非显示状态，需要解绑
                if (rxUnBinder != null && !rxUnBinder.isUnbind()) {
                    rxUnBinder.unbind();
                    rxUnBinder = null;
                }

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
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SuccessCaseBannerView");
                }
            } else {
                //非显示状态，需要解绑
                if (rxUnBinder != null && !rxUnBinder.isUnbind()) {
                    rxUnBinder.unbind();
                    rxUnBinder = null;
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching rebinds and restarts timing, mirroring the teardown in onDetachedFromWindow.
        if (rxUnBinder == null) {
            rxUnBinder = RxEvents.getInstance().binding(this);
        }
        resetScheduler();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the timer and drops both executor and task; exceptions from this
        // teardown are logged, not thrown.
        try {
            if (scheduledFuture != null) {
                scheduledFuture.cancel(true);
            }
            if (scheduler != null) {
                if (scheduler.getQueue() != null) {
                    scheduler.getQueue().clear();
                }
                scheduler.shutdownNow();
                scheduler = null;
            }
            scrollTask = null;
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SuccessCaseBannerView");
        }
        // Unbinds after the timer teardown, including when that teardown threw.
        if (rxUnBinder != null && !rxUnBinder.isUnbind()) {
            rxUnBinder.unbind();
            rxUnBinder = null;
        }
    }

    public void removePadding() {
        // Clears all padding of the content block, including the bottom inset that
        // setPaddingBottom adds.
        contentLayout.setPadding(0, 0, 0, 0);
    }

    public void setPaddingBottom() {
        if (contentLayout != null) {
            // Only bottom padding is set, from the px_16 dimension; the other sides become 0.
            contentLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_16));
        }
    }

    /**
     * Chooses the background in this order: the remote image when bgImage is non-empty, else the
     * parsed bgColor, else the default main background colour; null input leaves it untouched.
     */
    public void setTotalBackground(MainPageStructEntity mainPageStructEntity) {
        if (mainPageStructEntity == null) {
            return;
        }
        try {
            DisplayDescEntity displayDescEntity = mainPageStructEntity.displayDesc;
            if (displayDescEntity != null && displayDescEntity.bgImage != null && !TextUtils.isEmpty(displayDescEntity.bgImage)) {
                // The image arrives asynchronously and is applied in the callback, so the old
                // background stays until it loads.
                ImageLoadManager.loadDrawable(context, displayDescEntity.bgImage,
                        (drawable) -> {
                            setBackground(drawable);
                        });
            } else if (displayDescEntity != null && displayDescEntity.bgColor != null && !TextUtils.isEmpty(displayDescEntity.bgColor)) {
                // A malformed bgColor makes Color.parseColor throw; the catch logs it and the
                // background stays unchanged.
                setBackgroundColor(Color.parseColor(displayDescEntity.bgColor));
            } else {
                setBackgroundColor(getResources().getColor(R.color.ymt_main_bg_color));
            }

        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/SuccessCaseBannerView");
            e.printStackTrace();
        }

    }
}
