/*
 * Auto-rotating banner of topic pages in a ViewPager, with one dot indicator per topic. setupView
 * loads the topics, builds the dots, then the adapter, and starts a single-thread scheduler that
 * advances currentItem every durationS seconds on the UI thread. Touch handling stops the
 * scheduler while the user drags and restarts it on release. The page listener keeps currentItem
 * in step with manual swipes, so the rotation carries on from the page the user left. Attach and
 * detach start and stop the scheduler.
 */
package com.cyrotec.app.mass.view;

import android.app.Activity;
import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.adapter.NavigationTopicsPagerAdapter;
import com.cyrotec.app.mass.apiEntity.MainPageActivityFunctionEntity;
import com.cyrotec.app.mass.apiEntity.SpecialTopicEntity;
import com.cyrotec.app.mass.util.DisplayUtil;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 活动轮播导航
 */
public class NavigationTopicsView extends FrameLayout {
    private NavigationTopicsPagerAdapter mPagerAdapter;
    private Context context;

    /**
     * 轮播图间隔时间(s)
     */
    private int durationS = 1;
    private List<SpecialTopicEntity> topicEntities;
    /**
     * One dot per topic; the array is handed to the pager adapter, so it must be built before
     * initPicPager.
     */
    private ImageView[] imageViews;
    ViewPager viewPager;
    private View mainView;
    /**
     * Written by the page listener and by the scroll task; both run on the UI thread.
     */
    int currentItem;
    private ScrollTask scrollTask;
    ScheduledThreadPoolExecutor scheduledExecutorService;

    public NavigationTopicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NavigationTopicsView(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mainView = mLayoutInflater.inflate(R.layout.view_navigation_topics, this);

        viewPager = (ViewPager) mainView.findViewById(R.id.vp_nav_topic);
        // Keeps currentItem in step with swipes, so the next auto-advance moves on from the page
        // the user chose.
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTouchMoving = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isTouchMoving = true;
                        if (scheduledExecutorService != null) {
                            // Stops auto-advance as soon as a drag begins; shutdownNow also
                            // discards the scheduled repeat.
                            scheduledExecutorService.shutdownNow();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isTouchMoving = false;
                        // A new scheduler starts on release, so the next auto-advance waits a full
                        // interval after the touch.
                        startScrollingTask();
                        break;
                }
                // Returning false leaves the event to the ViewPager, so swiping still works.
                return false;
            }
        });

        // Hidden until setupView receives topics.
        mainView.setVisibility(View.GONE);
    }

    public void setupView(MainPageActivityFunctionEntity activityFunctionEntity) {
        // 未开启轮播或没有活动数据时隐藏本view
        if (activityFunctionEntity == null || activityFunctionEntity.activity_show == 0
                || activityFunctionEntity.activity == null
                || activityFunctionEntity.activity.size() == 0) {
            mainView.setVisibility(View.GONE);

        } else {
            // activity_show doubles as the interval; for example, 3 advances the page every 3
            // seconds.
            durationS = activityFunctionEntity.activity_show;
            topicEntities = activityFunctionEntity.getActivityListBySeqAsc();
            if (topicEntities != null) {
                mainView.setVisibility(View.VISIBLE);
                initDotView();
                initPicPager(topicEntities);

            } else {
                mainView.setVisibility(View.GONE);
            }
            // Runs even when topicEntities is null; the task then does nothing, because it checks
            // the list first.
            startScrollingTask();
        }
    }

    /**
     * Set and read on the UI thread (touch events and the posted runnable), so a drag in progress
     * blocks an auto-advance.
     */
    boolean isTouchMoving;

    class ScrollTask implements Runnable {

        private ScrollTask() {
        }

        @Override
        public void run() {
            // The index wraps around: with 3 topics, item 2 is followed by item 0. This runs
            // on the scheduler thread, so the step is posted to the UI thread, and the
            // context must be an Activity.
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (topicEntities != null && topicEntities.size() > 0 && !isTouchMoving) {
                        currentItem = (currentItem + 1) % topicEntities.size();
                        viewPager.setCurrentItem(currentItem);
                    }
                }
            });
        }
    }

    /**
     * Shuts down any previous scheduler first, so only one rotation is ever scheduled; the first
     * step comes after one full interval. scheduleAtFixedRate rejects a period of zero or less.
     */
    final void startScrollingTask() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }

        scheduledExecutorService =
                new ScheduledThreadPoolExecutor(1);
        scrollTask = new ScrollTask();
        scheduledExecutorService.scheduleAtFixedRate(
                scrollTask,
                durationS,
                durationS,
                TimeUnit.SECONDS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rotation resumes on reattach only if topics were loaded before.
        if (topicEntities != null) startScrollingTask();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the scheduler before detaching, so it no longer posts steps to a view that is off
        // screen.
        if (scheduledExecutorService != null) scheduledExecutorService.shutdownNow();
        super.onDetachedFromWindow();
    }

    private void initPicPager(List<SpecialTopicEntity> topicEntityList) {
        mPagerAdapter = new NavigationTopicsPagerAdapter(context, topicEntityList, imageViews);
        viewPager.setAdapter(mPagerAdapter);
    }

    private void initDotView() {
        // Rebuilt on each setupView; the dot container is cleared first so dots from an earlier
        // call don't pile up.
        imageViews = new ImageView[topicEntities.size()];
        LinearLayout ll_dots = (LinearLayout) mainView.findViewById(R.id.ll_dots);
        ll_dots.removeAllViews();
        for (int i = 0; i < topicEntities.size(); i++) {
            ImageView imageView = new ImageView(context);
            int size = DisplayUtil.dip2px(10.0F);
            int margin = DisplayUtil.dip2px(7.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, 0, 0);
            imageView.setLayoutParams(params);
            imageViews[i] = imageView;
            // The first dot starts highlighted to match page 0.
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.guide_white);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.guide_black);
            }
            ll_dots.addView(imageViews[i]);
        }
        // A single topic hides the dot row; the dots are still created and passed to the adapter.
        if (topicEntities.size() <= 1) {
            ll_dots.setVisibility(View.GONE);
        } else {
            ll_dots.setVisibility(View.VISIBLE);
        }
    }


    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            currentItem = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

}
