/*
 * Shows a view as a floating overlay window and lets the user drag it around the screen.
 * make(View) prepares everything: it gets the WindowManager, installs this object as the view's
 * touch listener, and builds wrap-content layout params that take no focus, keep the screen on and
 * use the shared static window type. make must run before show, the getters, setLocation or
 * updateLocation, because those read the layoutParams it creates. show adds the view to the window
 * manager and dismiss removes it. onTouch moves the window by finger deltas, tells a tap from a
 * drag, and saves the final position to AppPreferences on release.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.tools.classmodifier.LocalLog;

/**
 * 可拖动的浮动View
 */
public class MovableView implements View.OnTouchListener {
    @Nullable
    private View view;
    private boolean showing;
    private float lastTouchX;
    private float lastTouchY;
    private int screenWidth;
    private int screenHeight;
    @Nullable
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    @Nullable
    private View.OnClickListener clickListener;
    @Nullable
    private OnMoveListener moveListener;
    private Context context;
    private boolean canMove = true;
    /**
     * Sum of the absolute whole-pixel deltas since the last ACTION_DOWN. For example, moves of (3,
     * 2) and then (-2, 1) give 3+2+2+1 = 8, which is under the tap threshold of 10 checked on
     * ACTION_UP.
     */
    int moveDistance = 0;
    /**
     * Static, so every instance shares one value; each factory call overwrites it, and make(View)
     * copies it into the layout params.
     */
    private static int windowType = WindowManager.LayoutParams.TYPE_TOAST;

    public MovableView(Context context) {
        this.context = context;
    }

    public static MovableView make(Context context, View view) {
        // Uses TYPE_TOAST below API 25, TYPE_PHONE on API 25 and TYPE_APPLICATION_OVERLAY from API 26 on.
        windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 ? WindowManager.LayoutParams.TYPE_TOAST : WindowManager.LayoutParams.TYPE_PHONE;
        // The window type has to be assigned before make(View) runs, because make copies it into
        // the layout params at that point.
        return new MovableView(context).make(view);
    }
    public static MovableView make(Context context, View view, int windowType) {
        // Replaces the type for all later make calls as well, not just this one.
        MovableView.windowType = windowType;
        return new MovableView(context).make(view);
    }
    public MovableView make(View view) {
        this.view = view;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // If no window manager is available, the screen size stays 0 and the show, dismiss and
        // move calls skip their window-manager work.
        if (null != windowManager) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }

        if (null != this.view) {
            // Touches are routed to onTouch, which always returns true, so the view's own click
            // handling never runs; taps reach clickListener instead.
            this.view.setOnTouchListener(this);
        }

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        //set view type
        layoutParams.type = windowType;
        return this;
    }

    public MovableView dismiss() {
        return dismiss(null);
    }

    public int getLeft() {
        int[] location = new int[2];
        if (view != null) {
            view.getLocationOnScreen(location);
        }
        // Gives 0 when there is no view, because the array starts zeroed.
        return location[0];
    }

    public int getX() {
        return layoutParams.x;
    }

    public int getY() {
        return layoutParams.y;
    }

    public boolean isShowing() {
        // Follows the flag set by show and cleared by dismiss, not whether the view is actually
        // attached.
        return view != null && showing;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moveDistance = 0;
                // Raw screen coordinates are used because the window moves under the finger, which
                // would keep shifting any view-relative coordinates.
                lastTouchX = event.getRawX();
                lastTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getRawX();
                float currentY = event.getRawY();

                // Deltas are truncated to whole pixels, and the anchor moves only by the applied
                // whole pixels, so sub-pixel motion carries over to later moves.
                int deltaX = (int) (currentX - lastTouchX);
                int deltaY = (int) (currentY - lastTouchY);
                moveDistance = moveDistance + Math.abs(deltaX) + Math.abs(deltaY);

                // When moving is disabled, the distance still accumulates and the anchor below
                // still advances, so turning moving back on does not make the window jump.
                if (canMove) {
                    layoutParams.x += deltaX;
                    layoutParams.y += deltaY;

                    if (null != this.windowManager) {
                        try {
                            // The exception is caught because updateViewLayout throws when the
                            // view is not attached to the window manager, for example while it is
                            // dismissed.
                            this.windowManager.updateViewLayout(view, layoutParams);
                        } catch (Exception e) {
                            LocalLog.log(e, "com/ymt360/app/plugin/common/view/MovableView");
                        }
                    }
                }

                lastTouchX += deltaX;
                lastTouchY += deltaY;

                if (null != moveListener) {
                    moveListener.onMove();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The position is saved on every release, taps included.
                final int x = layoutParams.x;
                final int y = layoutParams.y;
                if (moveDistance < 10 && null != clickListener) {
                    clickListener.onClick(v);
                }
                // This runs even when the click listener fired, so a tap also rewrites the stored
                // position.
                AppPreferences.getInstance().setMovableX(x);
                AppPreferences.getInstance().setMovableY(y);
                break;
        }
        return true;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }


    /**
     * 定位到某个坐标，坐标原点在左上角
     */
    public MovableView setLocation(int x, int y, int gravity) {
        // Gravity changes what x and y are measured from. These values are not pushed to the
        // window here; they take effect when show adds the view or at the next layout update.
        WindowManager.LayoutParams params = this.layoutParams;
        params.x = x;
        params.y = y;
        params.gravity = gravity;

        // This synthetic UP saves the position to preferences, and its coordinates are not read.
        // The move distance is raised first so that the click listener does not fire.
        moveDistance = 10;
        MotionEvent event = MotionEvent.obtain(1, 1, MotionEvent.ACTION_UP, x, gravity, 0, 0, 0, 1, 1, 0, 0);
        // If view is null, the synthetic event still saves the position, because the click branch
        // is already blocked by moveDistance.
        onTouch(view, event);
        return this;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnMoveListener(OnMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public MovableView show() {
        return show(null);
    }

    public void updateLocation(int x, int y) {
        WindowManager.LayoutParams params = this.layoutParams;
        params.x = x;
        params.y = y;
        // While hidden, only the params change, and the next show applies them when it adds the
        // view.
        if (showing && null != this.windowManager) {
            this.windowManager.updateViewLayout(this.view, this.layoutParams);
        }
    }

    public MovableView dismiss(Animation animation) {
        // The flag is cleared first, so isShowing reports false even if the removal below throws.
        showing = false;
        if (null != windowManager && null != view) {
            if (animation != null) {
                view.startAnimation(animation);
            }
            try {
                windowManager.removeView(this.view);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/view/MovableView");
            }
        }
        return this;
    }

    public MovableView show(Animation animation) {
        // The flag is set even when there is no view or window manager, although isShowing also
        // checks that the view is non-null.
        showing = true;
        if (animation != null && null != view) {
            view.startAnimation(animation);
        }

        // A null window token means the view is not attached, so calling show again on a showing
        // view does not add it twice; addView throws for a view that is already added.
        if (view != null && view.getWindowToken() == null && null != windowManager) {
            windowManager.addView(this.view, layoutParams);
        }
        return this;
    }

    public interface OnMoveListener {
        void onMove();
    }
}
