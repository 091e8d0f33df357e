/*
 * Shows a banner carousel: a ViewPager of navigation images with a row of dot indicators that
 * advances by itself every five seconds. The view stays hidden until initNavImgs receives a
 * non-empty list; it then builds the dots and the adapter and starts scrolling. A one-thread
 * ScheduledThreadPoolExecutor runs ImageScrollTask, which moves currentIndex forward and posts
 * setCurrentItem to the activity's UI thread. A finger drag shuts the executor down, and lifting
 * or cancelling the touch starts a new one; attaching to and detaching from the window also start
 * and stop it. currentIndex is shared between the task and PageChangeListener, which sets it to
 * the page the user lands on.
 */
package com.cyrotec.app.mass.news.view;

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

import com.cyrotec.app.mass.news.R;
import com.cyrotec.app.mass.news.adapter.NavigationImagePagerAdapter;
import com.cyrotec.app.mass.news.apiEntity.NavigationImageEntity;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.util.LogUtil;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NavigationImagesView extends FrameLayout {
    ViewPager viewPager; //pic
    private List<NavigationImageEntity> entities;
    private ImageView[] dotViews; //展示小白点的数组
    private Context context;
    private View rootView;
    private ImageScrollTask scrollTask;//定时的滚动任务

    /**
     * Written on the UI thread and read by ImageScrollTask on the scheduler thread.
     */
    boolean userTouching = false;//用户是否在拖动
    private NavigationImagePagerAdapter pagerAdapter;//图片的适配器
    int currentIndex = 0;//当前小白点所在的位置
    /**
     * Replaced on every startAutoScroll call, because a shut-down executor cannot be reused.
     */
    ScheduledThreadPoolExecutor scheduler; //实现定时滚动的线程池


    public NavigationImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NavigationImagesView(Context context) {
        super(context);

        initView(context);
    }

    /**
     * context must be an Activity, because ImageScrollTask casts it to post work to the UI thread.
     */
    public void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With this view as the root, inflate attaches the layout and returns this view itself, so
        // the later setVisibility calls on rootView show or hide the whole carousel.
        rootView = inflater.inflate(R.layout.view_navigation_images, this);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_nav_pic);

        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setOnTouchListener(new View.OnTouchListener() {//手指拖动时停止自动滚动，抬起后重新开始
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press alone does not pause scrolling; only ACTION_MOVE stops the
                        // executor.
                        userTouching = false;
                        LogUtil.wmx("ACTION_DOWN");
                        break;
                    case MotionEvent.ACTION_MOVE://监听手指移动
                        userTouching = true;
                        LogUtil.wmx("ACTION_MOVE");
                        // Stopping the executor drops the pending scroll task. ACTION_UP and
                        // ACTION_CANCEL build a new one.
                        if (scheduler != null) scheduler.shutdownNow();
                        break;
                    case MotionEvent.ACTION_UP://监听手指抬起
                        LogUtil.wmx("ACTION_UP");
                        userTouching = false;
                        startAutoScroll();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        userTouching = false;
                        startAutoScroll();
                        break;
                }
                // Returning false lets the ViewPager still handle the touch, so swiping keeps
                // working.
                return false;
            }
        });
        // Stays hidden until initNavImgs supplies at least one image.
        rootView.setVisibility(View.GONE);
    }

    public void initNavImgs(List<NavigationImageEntity> list) {
        if (null == list || list.size() == 0) {
            rootView.setVisibility(View.GONE);
            return;
        }
        this.entities = list;
        if (entities != null) {
            rootView.setVisibility(View.VISIBLE);
            // The dots must exist before setupPager runs, because the adapter receives the
            // dotViews array.
            createDots(); //创建小白点
            setupPager(entities);
        } else {
            rootView.setVisibility(View.GONE);
        }
        // Each call restarts the timer; startAutoScroll shuts down any earlier executor, so only
        // one task runs at a time.
        startAutoScroll();//开始滚图片
    }


    /**
     * 自动滚动
     */
    final void startAutoScroll() {
        if (scheduler != null)
            scheduler.shutdownNow();
        int corePoolSize = 1;// 传递一个int值， 目的是告诉线程池， 该线程池有多少个线程， 1个线程
        scheduler = new ScheduledThreadPoolExecutor(corePoolSize);// 创建一个线程池
        scrollTask = new ImageScrollTask();// 实例化ImageScrollTask这个对象
        // The first advance comes five seconds after scheduling, and then one every five seconds.
        scheduler.scheduleAtFixedRate(scrollTask, 5, 5, TimeUnit.SECONDS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Scrolling resumes on reattach only after images have been set.
        if (entities != null) startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps the task from posting page changes to a view that is no longer on
        // screen.
        if (scheduler != null) scheduler.shutdownNow();
        super.onDetachedFromWindow();
    }

    /**
     * 创建ViewPager页面的适配器
     */
    private void setupPager(List<NavigationImageEntity> imageViews) {
        View progressBar = rootView.findViewById(com.cyrotec.app.mass.baseStyle.R.id.progress_bar);
        pagerAdapter = new NavigationImagePagerAdapter(context, imageViews, dotViews, progressBar);
        viewPager.setAdapter(pagerAdapter);
    }


    private void createDots() {
        // One dot per image; the first starts white and the rest black, each 10dp square with a
        // 7dp left margin.
        dotViews = new ImageView[entities.size()];//有几张图就有几个小白点
        LinearLayout llDots = (LinearLayout) rootView.findViewById(R.id.ll_dots);
        llDots.removeAllViews();//移除所有子视图
        for (int i = 0; i < entities.size(); i++) { //创建小白点
            ImageView dotView = new ImageView(context);
            int dotWidth = DisplayUtil.dip2px(10);//小白点的宽度(返回的是像素)
            int dotHeight = DisplayUtil.dip2px(10);
            int dotMargin = DisplayUtil.dip2px(7);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth, dotHeight); //在代码中设置布局
            params.setMargins(dotMargin, 0, 0, 0);
            dotView.setLayoutParams(params);
            dotViews[i] = dotView;
            if (i == 0) {
                dotViews[i].setBackgroundResource(R.drawable.guide_white);
            } else {
                dotViews[i].setBackgroundResource(R.drawable.guide_black);
            }
            llDots.addView(dotViews[i]); //将小白点添加到布局中
        }
        // With a single image, the dot row is hidden, although the timer still runs.
        if (entities.size() <= 1) {
            llDots.setVisibility(View.GONE); //如果只有一张轮播图，就不显示小白点
        }
    }

    /**
     * 定时任务
     */
    class ImageScrollTask implements Runnable {
        private ImageScrollTask() {
        }

        public void run() {
            // Skips a tick while no images are set or while the user is dragging.
            if (dotViews != null && dotViews.length > 0 && !userTouching) {
                // Wraps around: with 3 images, index 2 becomes (2+1)%3 = 0, which returns to the
                // first image.
                currentIndex = (currentIndex + 1) % dotViews.length;
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        // The ViewPager is changed on the UI thread; the index is read when this
                        // runnable executes.
                        viewPager.setCurrentItem(currentIndex);
                    }
                });
            }
        }
    }

    /**
     * ViewPager的监听器
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * 页面滚动时的回调
         */
        public void onPageScrolled(int arg0, float arg1, int arg2) {//监听页面滚动
        }

        /**
         * 当前页面被选中时的回调
         */
        public void onPageSelected(int position) {
            // Auto-scrolling carries on from the page the user swiped to, rather than from the old
            // index.
            currentIndex = position; // 当前页面被选中，就把当前的页面索引赋值给当前索引变量
        }

        /**
         * 页面滚动状态改变时的回调
         */
        public void onPageScrollStateChanged(int arg0) {//监听页面状态的改变
        }
    }


}
