/*
 * Floats an arbitrary view in its own WindowManager window and lets the user drag it. Call order
 * is make (builds the layout params and grabs the window manager), optionally setLocation, then
 * show. After that, updateLocation and dismiss act on the same params object. onTouch moves the
 * window by the raw-pointer deltas and counts the total travel. If the travel is small it reports
 * a click, and on every release it saves the final position to app prefs.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.YMTApp;

/**
 * 可移动窗口
 */
public class MovableView implements View.OnTouchListener {
    private Context mContext;//上下文对象
    private View mView;
    private WindowManager mWindowManager;//窗口管理
    private WindowManager.LayoutParams mLayoutParams;//窗口属性
    private int mScreenWidth, mScreenHeigh;//屏幕宽和高
    private float mStartX, mStartY;
    private View.OnClickListener onClickListener;
    private OnMoveListener onMoveListener;
    /**
     * Static, so the most recent make(...) call decides the window type for every MovableView
     * built after it.
     */
    private static int windowsType = WindowManager.LayoutParams.TYPE_TOAST;
    private boolean isShow;
    private boolean isCanMove = true;
    /**
     * Total travel in pixels since the last ACTION_DOWN, as |dx| + |dy| summed over all move
     * events.
     */
    int move = 0;

    /**
     * 创建可移动浮动窗口
     *
     * @param context       上下文
     * @param v             需要创建的view
     * @param windowsType   窗口类型
     * @return 可移动浮动窗口对象
     */
    public static MovableView make(Context context, View v, int windowsType) {
        MovableView.windowsType = windowsType;
        return new MovableView(context).make(v);
    }

    /**
     * 创建可移动浮动窗口
     *
     * @param context 上下文
     * @param v       需要创建的view
     * @return 可移动浮动窗口对象
     */
    public static MovableView make(Context context, View v) {
        // Below API 19 the window uses TYPE_SYSTEM_ALERT, from API 19 on TYPE_TOAST, and from API 26
        // on TYPE_APPLICATION_OVERLAY.
        MovableView.windowsType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : Build.VERSION.SDK_INT < 19 ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT : WindowManager.LayoutParams.TYPE_TOAST;
        return new MovableView(context).make(v);
    }

    public MovableView(Context context) {
        mContext = context;
    }

    /**
     * 设置窗口点击事件
     *
     * @param l 点击事件监听器
     */
    public void setOnClickListener(View.OnClickListener l) {
        onClickListener = l;
    }

    public void setOnMoveListener(OnMoveListener l) {
        onMoveListener = l;
    }

    /**
     * Must run before setLocation, show, getX or getY, because those read mLayoutParams or
     * mWindowManager, which are only created here.
     */
    public MovableView make(View v) {
        mView = v;
        //获取窗口管理
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        //获取属性
        DisplayMetrics metric = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels;
        mScreenHeigh = metric.heightPixels;
        mView.setOnTouchListener(this);

        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable, so key input and focus stay with the app window underneath.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mLayoutParams.type = windowsType;
        return this;
    }

    /**
     * 设置窗口位置 x，y
     */
    public MovableView setLocation(int x, int y, int gravity) {
        mLayoutParams.x = x;
        mLayoutParams.y = y;
        mLayoutParams.gravity = gravity;
        // Sends a synthetic ACTION_DOWN at (x, y), which resets move and sets the drag start point
        // as if a touch had begun there.
        onTouch(mView, MotionEvent.obtain(1, 1, MotionEvent.ACTION_DOWN, x, y, 0, 0, 0, 1, 1, 0, 0));
        return this;
    }

    /**
     * 获取view在屏幕的左边位置
     */
    public int getLeft() {
        int location[] = new int[2];
        mView.getLocationOnScreen(location);
        return location[0];
    }

    /**
     * 获取x值
     */
    public int getX() {
        return mLayoutParams.x;
    }

    /**
     * 获取y值
     */
    public int getY() {
        return mLayoutParams.y;
    }

    public boolean isShowing() {
        return mView != null && isShow;
    }

    /**
     * 展示
     */
    public MovableView show() {
        return show(null);
    }

    /**
     * 展示动画
     *
     * @param animation
     */
    public MovableView show(Animation animation) {
        isShow = true;
        if (animation != null) {
            mView.startAnimation(animation);
        }
        mWindowManager.addView(mView, mLayoutParams);
        return this;
    }

    /**
     * 消失
     */
    public MovableView dismiss() {
        return dismiss(null);
    }

    public void updateLocation(int x, int y) {
        mLayoutParams.x = x;
        mLayoutParams.y = y;
        // Before show, only the params change; the window picks up the new position when it is
        // added.
        if (isShow) {
            mWindowManager.updateViewLayout(mView, mLayoutParams);
        }
    }

    /**
     * 展示消失动画
     *
     * @param animation
     */
    public MovableView dismiss(Animation animation) {
        isShow = false;
        if (mWindowManager != null && mView != null) {
            if (animation != null) {
                mView.startAnimation(animation);
            }
            // Removal errors are swallowed, for example when the view was never added or was
            // already removed.
            try {
                mWindowManager.removeView(mView);
            } catch (Exception e) {

            }
        }
        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NBSEventTrace.onTouchEvent(v, event);
        int action = event.getAction();
        //按下 移动 抬起 事件分发
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                move = 0;
                mStartX = event.getRawX();//获取相对屏幕的坐标，即以屏幕左上角为原点
                mStartY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX();
                float y = event.getRawY();
                // Example: start 100.0 and raw 103.7 give moveX 3. The start then becomes 103.0,
                // and the 0.7 left over counts toward the next move.
                int moveX = (int) (x - mStartX);//移动的距离
                int moveY = (int) (y - mStartY);
                // Example: moves of (3, -4) and then (1, 0) make move 8, which is still under 10,
                // so the release counts as a click.
                move += Math.abs(moveX) + Math.abs(moveY);
                if (isCanMove) {
                    mLayoutParams.x += moveX;//修改这个对象的x，y就可以控制view的位置
                    mLayoutParams.y += moveY;
                    try {
                        mWindowManager.updateViewLayout(mView, mLayoutParams);//重绘view
                    } catch (Exception e) {

                    }
                }
                // The start point moves forward on every event, even when movement is disabled, by
                // the whole pixels applied, so sub-pixel motion carries over to later moves.
                mStartX += moveX;
                mStartY += moveY;
                if (onMoveListener != null) {
                    onMoveListener.onMove();
                }

                break;
            case MotionEvent.ACTION_UP:
                // The saved position is the window's layout position, not the pointer's position.
                int x1 = mLayoutParams.x;
                int y1 = mLayoutParams.y;
                // 移动距离小于10时视为点击
                if (move < 10) {
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                }

                //需要在这里面保存提醒控件的位置.
                YMTApp.getApp().getAppPrefs().setMovableX(x1);
                YMTApp.getApp().getAppPrefs().setMovableY(y1);
                break;
        }
        // Every event is consumed, so the view's own click handling never runs; clicks arrive only
        // through onClickListener.
        return true;
    }

    /**
     * When this is false, the touch is still tracked and onMove still fires, but the window stays
     * where it is.
     */
    public void setCanMove(boolean canMove) {
        isCanMove = canMove;
    }
    public interface OnMoveListener {
        public void onMove();
    }
}
