/*
 * Shows a paged banner carousel with one dot per banner and advances it automatically on a
 * one-thread scheduler. setupView passes a non-empty list to showBanners, which sets the interval
 * to one second per banner, builds the dots and adapter, then restarts the scheduler. A ScrollTask
 * on the scheduler thread steps currentPosition and posts the page change to the UI thread through
 * the hosting Activity. The page-change listener writes each selected page back, so swipes and
 * auto-scroll share one position. Dragging, losing window focus or becoming hidden stops the
 * scheduler; lifting the finger, regaining focus or becoming visible restarts it.
 */
package com.cyrotec.app.mass.promotion.view;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyrotec.app.mass.promotion.R;
import com.cyrotec.app.mass.promotion.adapter.PromotionBannerViewPagerAdapter;
import com.cyrotec.app.mass.promotion.apiEntity.PromotionBannerDataEntity;
import com.cyrotec.app.mass.util.DisplayUtil;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PromotionBannerView extends FrameLayout {
    private Context context;
    ViewPager viewPager;
    private LinearLayout bannerLayout;
    private View rootView;

    private View lineView;
    private View spaceView;
    private String label;
    private List<PromotionBannerDataEntity> banners;
    private PromotionBannerViewPagerAdapter adapter;
    private ScrollTask scrollTask;
    private ImageView[] dots;
    /**
     * 广告自动滚动间隔
     */
    private int intervalSeconds = 1;
    /**
     * 用户是否已经在控制ViewPager了
     */
    volatile boolean userTouching;
    /**
     * userTouching and this field are written on the UI thread and read by ScrollTask on the
     * scheduler thread, hence volatile; ScrollTask also writes this one.
     */
    volatile int currentPosition;
    ScheduledThreadPoolExecutor scheduler;


    public PromotionBannerView(Context context) {
        super(context);
        initView(context);
    }

    public PromotionBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the parent attaches the layout here and returns this view, so
        // hiding rootView hides the whole banner view.
        rootView = inflater.inflate(R.layout.view_main_page_banner, this);

        lineView = rootView.findViewById(R.id.view_line);
        spaceView = rootView.findViewById(R.id.view_space);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_nav_topic);
        bannerLayout = (LinearLayout) rootView.findViewById(R.id.ll_banner);

        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press alone does not stop auto-scroll; only a drag shuts the scheduler
                        // down.
                        userTouching = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        userTouching = true;

                        if (scheduler != null) {
                            // shutdownNow leaves a terminated executor in the field; UP or CANCEL
                            // replaces it through restartAutoScroll.
                            scheduler.shutdownNow();
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        userTouching = false;
                        restartAutoScroll();
                        break;
                    default:
                        break;
                }
                // Returning false lets the ViewPager still receive the touch and swipe.
                return false;
            }
        });


        //默认隐藏
        rootView.setVisibility(GONE);
    }

    public void setupView(List<PromotionBannerDataEntity> bannerList) {
        // A null or empty list hides only the banner layout; rootView keeps its visibility, which
        // stays GONE until banners have been shown once.
        if (bannerList == null || bannerList.size() == 0) {
            bannerLayout.setVisibility(GONE);
        } else {
            showBanners(bannerList);
        }
    }


    private void showBanners(List<PromotionBannerDataEntity> bannerList) {
        if (bannerList == null || bannerList.size() == 0) {
            bannerLayout.setVisibility(GONE);
            return;
        }

        bannerLayout.setVisibility(VISIBLE);

        // Passing 0 hides both the line view and the space view.
        updateIndicatorLines(0);

        this.banners = bannerList;

        // One second per banner: with 3 banners the page advances every 3 seconds.
        intervalSeconds = bannerList.size();

        if (this.banners != null) {
            rootView.setVisibility(VISIBLE);
            // Dots are built before the adapter because the adapter is given the dots array.
            setupDots();
            setupAdapter(this.banners);
        } else {
            rootView.setVisibility(GONE);
        }

        restartAutoScroll();

    }

    /**
     * 重新开始广告自动滚动
     */
    final void restartAutoScroll() {
        // Stopping the old executor first keeps a single ScrollTask running. A shut-down executor
        // cannot be reused, so a new one is made, and each call restarts the timer.
        if (scheduler != null) {
            scheduler.shutdownNow();
        }

        scheduler = new ScheduledThreadPoolExecutor(1);
        scheduleScroll();
    }

    private void scheduleScroll() {
        scrollTask = new ScrollTask();
        // The first scroll comes one full interval after scheduling and then repeats at that fixed
        // rate.
        scheduler.scheduleAtFixedRate(scrollTask, intervalSeconds, intervalSeconds, TimeUnit.SECONDS);
    }

    private void setupAdapter(List<PromotionBannerDataEntity> banners) {
        adapter = new PromotionBannerViewPagerAdapter(context, banners, dots);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            restartAutoScroll();
        } else {
            if (scheduler != null) {
                scheduler.shutdownNow();
            }
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any non-visible state of this view or an ancestor stops scrolling and drops both the
        // executor and the task.
        if (visibility != VISIBLE) {
            if (scheduler != null) {
                scheduler.shutdownNow();
                scheduler = null;
                if (scrollTask != null) {
                    scrollTask = null;
                }
            }
        } else if (visibility == VISIBLE) {
            restartAutoScroll();
        }
    }

    /**
     * 切换轮播广告
     */
    class ScrollTask implements Runnable {

        private ScrollTask() {
        }

        @Override
        public void run() {
            // While the user touches, or before any banners are set, the tick does nothing, but
            // the scheduler keeps firing.
            if (banners != null && banners.size() > 0 && !userTouching) {
                // Wraps after the last banner: with 3 banners, position 2 becomes 0.
                currentPosition = (currentPosition + 1) % banners.size();

                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(currentPosition);
                    }
                });
            }
        }
    }

    /**
     * banner滚动事件监听
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentPosition in step with manual swipes, so the next auto-scroll continues
            // from the page the user chose.
            currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private void setupDots() {
        // Makes one dot per banner; the first gets a different drawable from the rest, marking the
        // initial page.
        dots = new ImageView[banners.size()];
        LinearLayout dotsLayout = (LinearLayout) rootView.findViewById(R.id.ll_dots);
        // Clears dots from any earlier list, so repeated calls do not stack them.
        dotsLayout.removeAllViews();
        ImageView dot;
        for (int i = 0; i < banners.size(); i++) {
            dot = new ImageView(context);
            int width = DisplayUtil.dpToPx(10f);
            int height = DisplayUtil.dpToPx(10f);
            int margin = DisplayUtil.dpToPx(7f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(margin, 0, 0, 0);
            dot.setLayoutParams(params);

            dots[i] = dot;

            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.guide_white);
            } else {
                dots[i].setBackgroundResource(R.drawable.guide_black);
            }

            dotsLayout.addView(dots[i]);
        }

        // A single banner needs no indicator, so the dots row is hidden.
        if (banners.size() <= 1) {
            dotsLayout.setVisibility(GONE);

        } else {
            dotsLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 0 hides both views, 1 shows only the line, and 2 shows both; any other value leaves them
     * unchanged.
     */
    private void updateIndicatorLines(int lineCount) {

        if (lineCount == 0) {
            lineView.setVisibility(GONE);
            spaceView.setVisibility(GONE);
        } else if (lineCount == 1) {
            lineView.setVisibility(VISIBLE);
            spaceView.setVisibility(GONE);
        } else if (lineCount == 2) {
            lineView.setVisibility(VISIBLE);
            spaceView.setVisibility(VISIBLE);
        }
    }

}
