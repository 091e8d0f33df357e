/*
 * Shows a banner made of a ViewPager of items with a sliding tab strip, and a row of five
 * thumbnail images below it. The selected page's thumbnail is opaque and the others are half
 * transparent. setupView stores the block's model id and binds its list, and later "dynamic_data"
 * bus events with the same model id rebind it. Visibility and window focus drive setAutoScroll,
 * which either restores the bus and restarts a timer that advances one page every five seconds, or
 * unbinds and cancels that timer. currentIndex is shared by the page listener and the timer task,
 * so auto-scroll continues from whatever page the user picked.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.didiglobal.booster.instrument.ShadowTimer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.MainPageThumBannerViewPagerAdapter;
import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.view.widget.PagerSlidingTabStrip;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 多图视图
 */
@NBSInstrumented
public class MainPageThumBannerView extends FrameLayout {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private LinearLayout thumbContainer;
    private View firstIndicator;
    private View secondIndicator;
    @Nullable
    private Context context;
    @Nullable
    private View contentView;
    @Nullable
    private ImageView[] thumbViews;
    @Nullable
    private List<MainPageListDataEntity> dataList;
    /**
     * Gap in pixels between neighbouring thumbnails. It is also the tab strip's right margin, so
     * the tabs line up with the thumbnails.
     */
    private int thumbMargin;
    private int thumbWidth;
    /**
     * Fixed number of thumbnail slots, built on every bind whatever the list length. Items past
     * the fifth get no thumbnail.
     */
    private final int thumbCount = 5;
    /**
     * Index of the shown page. It is written by onPageSelected and by the scroll task, and reset
     * to 0 on each bind.
     */
    private int currentIndex;
    /**
     * True only after a move event on the pager. The scroll task skips its tick while it is set.
     */
    private boolean userTouching;
    private @Nullable Timer timer;
    @Nullable
    private String modelId;
    @Nullable
    private ScrollTask scrollTask;
    private @Nullable UnBinder binder;

    public MainPageThumBannerView(Context context) {
        super(context);
        initView(context);
    }

    public MainPageThumBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        thumbMargin = context.getResources().getDimensionPixelSize(R.dimen.px_5);
        // Five thumbnails plus four gaps fill the screen width. For example, with a 1080 px screen
        // and a 10 px gap, (1080 - 40) / 5 = 208 px each, and integer division drops any
        // remainder.
        thumbWidth = (DisplayUtil.getScreenWidth() - thumbMargin * 4) / thumbCount;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = mInflater.inflate(R.layout.view_main_paga_thum_banner, this);
        viewPager = (ViewPager) contentView.findViewById(R.id.vp_ad);
        // handleTouch always returns false, so the pager still gets every event and scrolls as
        // usual.
        viewPager.setOnTouchListener((v, event) -> MainPageThumBannerView.this.handleTouch(v, event));
        viewPager.addOnPageChangeListener(new PageChangeListener());
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pts_indicator_ad);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.font_orange));
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.px_5));
        tabStrip.setTabRightMargin(thumbMargin);
        tabStrip.setDividerWidth(0);
        tabStrip.setTabWidth(thumbWidth);
        thumbContainer = (LinearLayout) findViewById(R.id.ll_thumb);
        firstIndicator = contentView.findViewById(R.id.view_indicator_left);
        secondIndicator = contentView.findViewById(R.id.view_indicator_right);
        // Stays hidden until bindData receives a non-empty list.
        contentView.setVisibility(GONE);
        // The bus subscription is made at construction; setAutoScroll later drops and restores it
        // as visibility changes.
        binder = RxEvents.getInstance().binding(this);
        timer = new ShadowTimer("\u200bcom.ymt360.app.mass.ymt_main.view.MainPageThumBannerView");
    }

    public void setupView(MainPageDataPageStructEntity entity) {
        // A null entity is ignored. model_id is kept as a string so getDynamicData can match later
        // events to this block.
        if (entity == null) {
            return;
        }
        modelId = String.valueOf(entity.model_id);
        bindData(entity);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        setAutoScroll(visibility == VISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        setAutoScroll(hasWindowFocus);
    }

    private boolean handleTouch(View v, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN://按下时
                userTouching = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP://放开时
                userTouching = false;
                break;
            case MotionEvent.ACTION_MOVE://处理滑动时
                userTouching = true;
                break;
            default:
                break;
        }
        return false;
    }

    private void bindData(MainPageDataPageStructEntity entity) {
        // A null or empty list returns early and leaves the view as it was, which is still hidden
        // on a first bind.
        if (entity.list_data == null || entity.list_data.size() == 0) {
            return;
        }

        dataList = entity.list_data;
        contentView.setVisibility(VISIBLE);

        // Thumbnails must be built before the adapter, because the adapter is handed the
        // thumbViews array.
        buildThumbs(dataList);
        setupAdapter(dataList);
        updateIndicators(entity.divider);

        currentIndex = 0;
    }

    private void updateIndicators(int divideType) {
        // 0 hides both indicators, 1 shows only the first and 2 shows both. Any other value leaves
        // them as they were.
        if (divideType == 0) {
            firstIndicator.setVisibility(GONE);
            secondIndicator.setVisibility(GONE);
        } else if (divideType == 1) {
            firstIndicator.setVisibility(VISIBLE);
            secondIndicator.setVisibility(GONE);
        } else if (divideType == 2) {
            firstIndicator.setVisibility(VISIBLE);
            secondIndicator.setVisibility(VISIBLE);
        }
    }

    private void setupAdapter(List<MainPageListDataEntity> dataList) {
        MainPageThumBannerViewPagerAdapter adapter = new MainPageThumBannerViewPagerAdapter(context, dataList, thumbViews);
        viewPager.setAdapter(adapter);
        // The strip is attached after the adapter is set so that it reads the new pages.
        tabStrip.setViewPager(viewPager);
    }

    private void buildThumbs(List<MainPageListDataEntity> dataList) {
        // A fresh array and an emptied container on every bind, so binding again replaces the old
        // thumbnails instead of adding to them.
        thumbViews = new ImageView[thumbCount];
        thumbContainer.removeAllViews();

        for (int i = 0; i < thumbCount; i++) {
            ImageView thumb = new ImageView(context);
            thumb.setScaleType(ImageView.ScaleType.FIT_XY);
            thumb.setBackgroundResource(R.drawable.bg_rectangle_whitesmoke1);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumbWidth, ViewGroup.LayoutParams.MATCH_PARENT);

            // The last slot gets no right margin, which keeps the row at five widths plus four
            // gaps.
            if (i < thumbCount - 1) {
                lp.setMargins(0, 0, thumbMargin, 0);
            }
            // Only slot 0 starts opaque, which matches currentIndex being reset to 0 in bindData.
            if (i != 0) {
                thumb.setAlpha(0.5f);
            }
            thumb.setLayoutParams(lp);

            thumbViews[i] = thumb;

            // Slots past the end of the list stay as background-only placeholders, with no image
            // and no click handler.
            if (i < dataList.size()) {
                // The lambda needs an effectively final copy of the loop index.
                int finalI = i;
                thumbViews[i].setOnClickListener(v -> onThumbClick(finalI,v));

                ImageLoadManager.loadImage(context, dataList.get(i).img, thumb);
            }

            thumbContainer.addView(thumbViews[i]);
        }

        if (dataList.size() <= 0) {
            thumbContainer.setVisibility(GONE);
        }
    }

    private void onThumbClick(int i,View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        viewPager.setCurrentItem(i);
        NBSActionInstrumentation.onClickEventExit();
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        public PageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Storing the selection lets the scroll task continue from a page the user swiped or
            // tapped to.
            currentIndex = position;
            for (int i = 0; i < thumbViews.length; i++) {
                if (thumbViews[i] == null) {
                    continue;
                }
                if (i == currentIndex) {
                    thumbViews[i].setAlpha(1f);
                } else {
                    thumbViews[i].setAlpha(0.5f);
                }
            }
        }
    }

    @Receive(tag = "dynamic_data", thread = 1)
    public void getDynamicData(MainPageDataPageStructEntity entity){
        if(entity != null){
            // Only events for this block's model id rebind it. The "banner_visible" post below
            // happens for every non-null event, whether or not it matched.
            if (String.valueOf(entity.model_id).equals(modelId)) {
                bindData(entity);
            }
            RxEvents.getInstance().post("banner_visible","");
        }
    }

    private void setAutoScroll(boolean isVisible) {
        // Receives true when the view becomes visible or its window gains focus, and false when
        // either is lost.
        if(isVisible){
            if(binder == null){
                binder = RxEvents.getInstance().binding(this);
            }

            // Restarting on every visible call also cancels any running timer, so ticks are not
            // scheduled twice.
            resetTimer();
        }else{
            if(binder != null && !binder.isUnbind()){
                binder.unbind();
                binder = null;
            }

            // The timer and task are nulled after cancelling, so the next visible call starts
            // fresh through resetTimer.
            if(timer != null){
                timer.cancel();
                timer = null;
            }

            if(scrollTask != null){
                scrollTask.cancel();
                scrollTask = null;
            }
        }
    }

    private void startAutoScroll() {
        scrollTask = new ScrollTask();
        // The first tick comes after 5 s, then one every 5 s. This needs a live timer, so it is
        // reached only through resetTimer.
        timer.scheduleAtFixedRate(scrollTask, 5 * 1000, 5 * 1000);
    }

    private void resetTimer() {
        if (timer != null) {
            // A cancelled java.util.Timer cannot schedule tasks again, so a new timer is always
            // created rather than the old one reused.
            timer.cancel();
        }
        timer = new ShadowTimer("\u200bcom.ymt360.app.mass.ymt_main.view.MainPageThumBannerView");
        startAutoScroll();
    }

    private class ScrollTask extends TimerTask {
        @Override
        public void run() {
            if (dataList == null || dataList.size() <= 0) {
                return;
            }
            if (userTouching) {
                return;
            }
            ((Activity)context).runOnUiThread(() -> {
                // Wraps back to the first page. For example, with 3 items and currentIndex 2, (2 +
                // 1) % 3 = 0.
                currentIndex = (currentIndex + 1) % dataList.size();
                viewPager.setCurrentItem(currentIndex);
            });
        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Runtime exceptions thrown while drawing children are logged and swallowed instead of
        // being thrown out of the draw pass.
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageThumBannerView");
            Trace.d("dispatchDraw error"+getClass().getName(),e.getMessage(),"com/cyrotec/app/mass/ymt_main/view/MainPageThumBannerView");
            e.printStackTrace();
        }
    }
}
