/*
 * A ticker that cycles through trend entries, stacking two copies of the same layout in a
 * FrameLayout and animating them in turn. A single-thread scheduled executor runs ScrollTask every
 * delayTime seconds; the task only posts a message, and the Handler, bound to the thread that
 * created the view, does all view work. With one item the current view just shows it; with more,
 * each tick animates the current view with item index and the next view with item index+1, then
 * advances index. The executor is shut down on detach and recreated on reattach.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntity.ProvisionTrendEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VerticalScrollShopTrendView extends FrameLayout {

    private Context context;
    /**
     * Two inflated copies of one layout; each tick writes text into both.
     */
    View currentTrendView;
    View nextTrendView;
    /**
     * Last entry put on screen, written by each tick and by initViewData.
     */
    ProvisionTrendEntity currItem;
    List<ProvisionTrendEntity> items;
    /**
     * Cached list length used for modulo indexing; only setItemList updates it.
     */
    int size;
    //切换动画
    Animation animation1;
    Animation animation2;
    private TextView tv_hits;

    /**
     * Restarts the schedule with the new period in seconds; the restart runs a first tick at once.
     */
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        startScrollTask(true);
    }

    /**
     * Period in seconds between ticks.
     */
    private int delayTime = 2;

    /**
     * Handle of the running schedule, kept so that a restart can cancel it.
     */
    private ScheduledFuture<?> scheduledFuture;

    //当前的index
    int index = 0;

    public VerticalScrollShopTrendView(Context context) {
        super(context);
        init(context);
    }

    public VerticalScrollShopTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    //定时任务线程池
    private ScheduledThreadPoolExecutor scheduledExecutorService = new ScheduledThreadPoolExecutor(1);
    /**
     * Message codes for a one-item list versus a longer one.
     */
    private final int SizeOne = 1;
    private final int SizeOther = 2;
    /**
     * 初始化view
     *
     * @param context
     */
    private void init(Context context) {
        this.context = context;
        currentTrendView = LayoutInflater.from(context).inflate(R.layout.view_provision_shop_trend, null);
        nextTrendView = LayoutInflater.from(context).inflate(R.layout.view_provision_shop_trend, null);
        // Only currentTrendView starts out visible.
        nextTrendView.setVisibility(View.GONE);
        addView(currentTrendView);
        addView(nextTrendView);
        // Ticks started here do nothing until setItemList supplies a non-empty list.
        startScrollTask(false);
        animation1 = AnimationUtils.loadAnimation(context, R.anim.text_bottom_in);
        animation2 = AnimationUtils.loadAnimation(context, R.anim.text2_bottom_in);

    }

    private void startScrollTask(boolean reStart) {
        // cancel(false) lets a running tick finish; without the cancel the old and new schedules
        // would both tick.
        if (reStart && scheduledFuture != null) {
            scheduledFuture.cancel(false);
        }
        // After detach the executor is shut down and could not take new work, so scheduling is
        // skipped until onAttachedToWindow makes a new one.
        if (scheduledExecutorService.isShutdown()) {
            return;
        }
        scheduledFuture = scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 0, delayTime, TimeUnit.SECONDS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A shut-down executor cannot be reused, so a reattached view gets a fresh one and
        // restarts ticking.
        if (scheduledExecutorService.isShutdown()) {
            scheduledExecutorService = new ScheduledThreadPoolExecutor(1);
            startScrollTask(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // shutdownNow stops further ticks, and clearing the handler drops messages already posted,
        // so no view update runs after detach.
        scheduledExecutorService.shutdownNow();
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * 初始化view的数据
     *
     * @param view view的布局view
     * @param item item
     */
    private void initViewData(View view, ProvisionTrendEntity item) {
        // Records the item as current and shows its content in the view's tv_name_price field.
        this.currItem = item;
        ((TextView) view.findViewById(R.id.tv_name_price)).setText(item.getTrend_content());
    }


    public void setItemList(ArrayList<ProvisionTrendEntity> list) {
        // A null list is kept with size 0, which makes ScrollTask skip every tick.
        this.items = list;
        if (list == null) {
            size = 0;
        } else {
            size = list.size();
        }
    }

    private class ScrollTask implements Runnable {
        public void run() {
            // Runs on the executor thread, so it touches no views and only tells the Handler which
            // case applies.
            if (items != null && items.size() > 0) {
                Message message = new Message();
                if (items.size() == SizeOne) {
                    message.what = SizeOne;
                } else {
                    message.what = SizeOther;
                }
                handler.sendMessage(message);
            }
        }
    }

    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            // index % size wraps around; e.g. with 3 items, index 4 shows item 1.
            ProvisionTrendEntity item = items.get(index % size);
            switch (msg.what) {
                case SizeOne: {
                    ((TextView) currentTrendView.findViewById(R.id.tv_trend_content)).setText(item.getTrend_content());
                    ((TextView) currentTrendView.findViewById(R.id.tv_trend_time)).setText(item.getCreated_time());
                    currItem = items.get(index % size);
                    currentTrendView.setVisibility(View.VISIBLE);
                    break;
                }
                case SizeOther:{
                    // Both views animate together: the current view shows item index from its
                    // animation start and is hidden at its end, while the next view shows item
                    // index+1.
                    currentTrendView.startAnimation(animation1);
                    currentTrendView.setOnClickListener(null);
                    // The listener is attached right after startAnimation, before the next frame
                    // draws, so onAnimationStart still reaches it.
                    animation1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            ((TextView) currentTrendView.findViewById(R.id.tv_trend_content)).setText(item.getTrend_content());
                            ((TextView) currentTrendView.findViewById(R.id.tv_trend_time)).setText(item.getCreated_time());
                            currItem = item;
                            currentTrendView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                                currentTrendView.setVisibility(View.GONE);
                        }
                    });
                    nextTrendView.startAnimation(animation2);
                    // With 2 items and index 1, item2 is (1+1) % 2, i.e. item 0.
                    ProvisionTrendEntity item2 = items.get((index + 1) % size);
                    animation2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            ((TextView) nextTrendView.findViewById(R.id.tv_trend_content)).setText(item2.getTrend_content());
                            ((TextView) nextTrendView.findViewById(R.id.tv_trend_time)).setText(item2.getCreated_time());

                            currItem = item2;
                            nextTrendView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            currentTrendView.setVisibility(View.GONE);
                        }
                    });
                    // Advancing by one makes the next view's item the current view's item on the
                    // following tick.
                    index++;
                    break;
                }
                default:{
                    break;
                }
            }
        }
    };
}
