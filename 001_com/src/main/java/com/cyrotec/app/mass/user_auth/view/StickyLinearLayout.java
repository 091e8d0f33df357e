/*
 * Lets a LinearLayout take over vertical drags from its ListView child while the list sits at its
 * very top, and reports each takeover through UpOrDown as a slide up or down. The caller records
 * the last direction with setStatus, and a drag in that same direction is left to the list.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.user_auth.R;

public class StickyLinearLayout extends LinearLayout {

    public static final String DIRECTION_DOWN = "down";
    public static final String DIRECTION_UP = "up";
    /**
     * 作为转换向上滑和向下滑的阈值。
     */
    private int touchSlop;
    /**
     * 上推和下拉的回调
     */
    @Nullable
    private UpOrDown upOrDown;
    /**
     * 按下时的纵坐标
     */
    private float downY;
    @Nullable
    private String status;
    /**
     * Looked up by id in onFinishInflate; if no child has that id it stays null and no events are
     * intercepted.
     */
    private ListView listView;

    public StickyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获得系统认为进行滑动事件的最小距离。
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Nullable
    public UpOrDown getUpOrDown() {
        return upOrDown;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //获取子控件ListView
        listView = findViewById(R.id.listView);
    }


    /**
     * 列表处于顶部且滑动方向与当前状态不同时，拦截触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the start point is recorded here; interception is decided on later MOVE
                // events.
                downY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float moveY = ev.getY();
                float delta = moveY - downY;
                //当上推或者下滑时，不让子控件处理事件
                if (upOrDown == null || listView == null || Math.abs(delta) <= touchSlop) {
                    break;
                }
                //listView处于第一行且处于顶部时，才拦截事件
                if (listView.getFirstVisiblePosition() == 0
                        && listView.getChildAt(0) != null
                        && listView.
                        getChildAt(0).getTop() == 0
                ) {
                    if (delta > 0) {
                        if (!DIRECTION_DOWN.equals(status)) {
                            upOrDown.onSlideDown();
                            // Returning true takes the rest of this gesture away from the
                            // ListView; status is not changed here, so later drags in this
                            // direction are intercepted again until setStatus is called.
                            return true;
                        }
                    } else {
                        if (!DIRECTION_UP.equals(status)) {
                            upOrDown.onSlideUp();
                            return true;
                        }
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 设置不同状态下的接口实现
     */
    public interface UpOrDown {
        /**
         * 下拉
         */
        void onSlideDown();

        /**
         * 上推
         */
        void onSlideUp();
    }

    public void setUpOrDown(UpOrDown upOrDown) {
        this.upOrDown = upOrDown;
    }

}
