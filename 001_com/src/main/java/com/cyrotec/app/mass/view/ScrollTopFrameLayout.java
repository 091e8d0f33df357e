/*
 * Shows or hides a pinned header (topView) depending on whether a ScrollView has scrolled past a
 * title view. setTopData must run first: it stores the three views and registers this layout as
 * the ScrollView's touch listener. Each touch event checks the position right away. When the
 * finger lifts, the handler polls every 50 ms, re-checking the position until the scroll offset
 * stops changing, which covers the fling after release.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ScrollTopFrameLayout extends FrameLayout implements View.OnTouchListener {
    private View topView;
	private ScrollView scrollview;
	private View titleView;
	private int hight4Show;
    int scrollY;
    int lastScrollY;
    // 滚动停止前每 50ms 重新检查一次位置
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            scrollY = scrollview.getScrollY();
            // Polling continues only while the offset still changes between two 50 ms checks; the
            // final position is still checked once after it stops.
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(
                        handler.obtainMessage(), 50);
            }
            checkShowScollTitle(scrollY);
        }
    };

    public ScrollTopFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollTopFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollTopFrameLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        NBSEventTrace.onTouchEvent(view, event);
        checkShowScollTitle(scrollview.getScrollY());
        lastScrollY = scrollview.getScrollY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            handler.sendMessageDelayed(handler.obtainMessage(),
                    50);
        }
        // Returning false leaves the touch unconsumed, so the ScrollView still scrolls normally.
        return false;
    }
    final void checkShowScollTitle(int scrollY) {

        // The header shows once the scroll offset reaches the title's top within the scrolled
        // content. For example, a title at top 300 shows the header from scrollY 300 on.
        if (scrollY >= titleView.getTop()) {
            showScollTitle();
        } else {
            hideScollTitle();
        }
    }

    /**
     *显示滚动的标题
     */
    private void showScollTitle() {
        topView.setVisibility(VISIBLE);
    }

    /**
     *隐藏滚动的标题
     */
    private void hideScollTitle() {
        topView.setVisibility(GONE);
    }

    public void setTopData(View topView, ScrollView scrollview, View titleView) {
        this.topView = topView;
        this.scrollview = scrollview;
        this.titleView = titleView;
        scrollview.setOnTouchListener(this);
    }
}
