/*
 * A vertical pager that works with a WXCirclePageAdapter, whose adapter positions are offset from
 * the "real" item indices callers use. getCurrentItem and setCurrentItem translate between the two
 * through the adapter's getRealPosition and getFirst, while superGetCurrentItem exposes the raw
 * adapter position. One internal page-change listener fans every event out to the listeners added
 * through addOnPageChangeListener and records the scroll state that scrollTo checks. The scroller
 * is swapped for a WXSmoothScroller by reflection. When setCurrentItem or onMeasure throws
 * IllegalStateException, the pager calls notifyDataSetChanged and retries once.
 */
package com.cyrotec.app.mass.weex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.taobao.weex.ui.view.WXCirclePageAdapter;
import com.taobao.weex.ui.view.WXSmoothScroller;
import com.taobao.weex.ui.view.gesture.WXGesture;
import com.taobao.weex.ui.view.gesture.WXGestureObservable;
import com.taobao.weex.utils.WXLogUtils;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class WXVCircleViewPager extends VerticalViewPager implements
        WXGestureObservable {

    private final int defaultItem = 1;
    private long intervalTime = 3000;
    /**
     * When false, onTouchEvent consumes every touch without passing it to the pager, and scrollTo
     * drops moves while a drag is in progress.
     */
    private boolean scrollable = true;
    private WXSmoothScroller scroller;
    private WXGesture gestureListener;
    /**
     * Holds the last state reported to the internal listener, as a ViewPager SCROLL_STATE_* value.
     * It starts at 0, which is the idle state.
     */
    private int scrollState = 0;


    private float downX;
    private float downY;
    private boolean hasMoved = false;

    /**
     * Each entry receives every callback from the internal listener, in registration order.
     * Nothing removes entries, so a listener added twice is called twice per event.
     */
    ArrayList<ViewPager.OnPageChangeListener> pageChangeListeners = new ArrayList<ViewPager.OnPageChangeListener>();

    @SuppressLint("NewApi")
    public WXVCircleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPager();
    }

    @SuppressLint("NewApi")
    public WXVCircleViewPager(Context context) {
        super(context);
        initPager();
    }

    /**
     * Both constructors call this. setOnPageChangeListener holds a single listener, so code
     * outside this class must register through addOnPageChangeListener; calling the setter again
     * would replace the forwarder and stop scrollState updates.
     */
    private void initPager() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int pageState) {
                // The state is stored before listeners run, so scrollTo already sees the new state
                // during those callbacks.
                scrollState = pageState;
                getCirclePageAdapter();
                int nextIndex = WXVCircleViewPager.super.getCurrentItem();
                for (ViewPager.OnPageChangeListener listener : pageChangeListeners) {
                    listener.onPageScrollStateChanged(pageState);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                for (ViewPager.OnPageChangeListener listener : pageChangeListeners) {
                    listener.onPageScrolled(position, positionOffset,
                            positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                for (ViewPager.OnPageChangeListener listener : pageChangeListeners) {
                    listener.onPageSelected(position);
                }
            }
        });
        initScroller();
    }

    /**
     * Replaces the pager's scroller with a {@link WXSmoothScroller} via reflection.
     */
    private void initScroller() {
        // In the layout editor reflection is skipped and the default scroller stays.
        if (isInEditMode()) {
            return;
        }
        try {
            Field mScroller;
            // Both fields are looked up by name on ViewPager. Because sInterpolator is static, it
            // is read with a null receiver. Any reflection failure is logged and the pager keeps
            // its existing scroller.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Field interpolator = ViewPager.class
                    .getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            scroller = new WXSmoothScroller(this.getContext(),
                    (Interpolator) interpolator.get(null));
            mScroller.set(this, scroller);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/view/WXVCircleViewPager");
            WXLogUtils.e("[CircleViewPager] postInitViewPager: ", e);
        }
    }

    /**
     * Maps a real index to an adapter position by adding getFirst(). For example, if getFirst()
     * returns 5, real item 2 jumps to position 7 without animation. The cast requires a
     * WXCirclePageAdapter, and a null adapter throws here.
     */
    private void scrollToItem(int realItem) {
        setCurrentItemSafely(
                ((WXCirclePageAdapter) getAdapter()).getFirst() + realItem,
                false);
    }

    /**
     * Works from the raw position, so this steps exactly one adapter page, with animation.
     */
    private void scrollToNextItem() {
        setCurrentItemSafely(superGetCurrentItem() + 1, true);
    }

    /**
     * {@link #setCurrentItem(int, boolean)} may produce some Exception,
     * just catch it
     */
    private void setCurrentItemSafely(int item, boolean smoothScroll) {
        // After logging, it refreshes the adapter and tries once more. An exception from the
        // second attempt propagates, and with no adapter the move is dropped.
        try {
            super.setCurrentItem(item, smoothScroll);
        } catch (IllegalStateException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/view/WXVCircleViewPager");
            WXLogUtils.e(e.toString());
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
                super.setCurrentItem(item, smoothScroll);
            }
        }
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    public void destory() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        // The base dispatch always runs first. The non-short-circuit | makes sure the gesture
        // listener still sees the event when super already handled it, and the result is true if
        // either side handled it.
        boolean result = super.dispatchTouchEvent(ev);

        if (gestureListener != null) {
            result = result | gestureListener.onTouch(this, ev);
        }

        return result;
    }

    public WXCirclePageAdapter getCirclePageAdapter() {
        return (WXCirclePageAdapter) getAdapter();
    }

    /**
     * Returns the real index rather than the adapter position, so code using the ViewPager API
     * never sees the offset. Use superGetCurrentItem for the raw position.
     */
    @Override
    public int getCurrentItem() {
        return getRealCurrentItem();
    }

    @Nullable
    @Override
    public WXGesture getGestureListener() {
        return null;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    /**
     * Delegates to the adapter, so it throws when no adapter is set.
     */
    public int getRealCount() {
        return ((WXCirclePageAdapter) getAdapter()).getRealCount();
    }

    public int getRealCurrentItem() {
        int currentItem = super.getCurrentItem();
        return ((WXCirclePageAdapter) getAdapter())
                .getRealPosition(currentItem);
    }

    public boolean isScrollable() {
        return scrollable;
    }

    /**
     * {@link ViewPager#onMeasure(int, int)} may produce some Exception,
     * just catch it
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Same recovery as setCurrentItemSafely: on failure the adapter is refreshed and the
        // measure is attempted a second time.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IllegalStateException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/view/WXVCircleViewPager");
            WXLogUtils.e(e.toString());
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true claims the gesture without calling super, so no page drag can start.
        if (!scrollable) {
            return true;
        }
        switch (ev.getAction()) {
            // Raw screen coordinates of the press are recorded and hasMoved is reset for each new
            // gesture.
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                hasMoved = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (!(Math.abs(ev.getRawY() - downX) > 24)) {
                    Math.abs(ev.getRawY() - downY);
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void registerGestureListener(WXGesture wxGestureListener) {
        this.gestureListener = wxGestureListener;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Only scrolls during an active drag are blocked when scrolling is disabled. Programmatic
        // scrolls in the idle or settling state still apply.
        if (!scrollable && scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
            return;
        }

        super.scrollTo(x, y);
    }

    public void setCircle(boolean circle) {
    }

    public void setCirclePageAdapter(WXCirclePageAdapter adapter) {
        setAdapter(adapter);
    }

    /**
     * The argument is a real index. It goes through scrollToItem, so the jump is never animated.
     */
    @Override
    public void setCurrentItem(int item) {
        scrollToItem(item);
    }

    /**
     * Set the interval time. The default interval is 3000ms.
     */
    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    /**
     * Set whether you can scroll around. The default is true.
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Raw adapter position, including the circular offset, for code that needs untranslated
     * positions.
     */
    public int superGetCurrentItem() {
        return super.getCurrentItem();
    }
}
