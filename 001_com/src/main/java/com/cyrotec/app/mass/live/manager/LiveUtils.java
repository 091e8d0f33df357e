/*
 * Shows a live stream in a small floating window over other apps, a quarter of the screen in each
 * dimension, near the bottom-right corner. show builds the window parameters and player view, then
 * adds a touch listener that moves the window while dragging and treats a near-still touch as a
 * tap that closes the window and opens the live page. The close listener and the tap both call
 * destroyPlayer before hide, because hide clears playerView and destroyPlayer does nothing once it
 * is null.
 */
package com.cyrotec.app.mass.live.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.live.view.TxTinyPlayerView;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.DisplayUtil;

public class LiveUtils {

    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    TxTinyPlayerView playerView;

    /**
     * Raw screen coordinates: the down values mark where the touch began, for the tap test, and
     * the last values mark the previous move event, for step-by-step drag offsets.
     */
    float downX = 0, downY = 0;
    float lastX = 0, lastY = 0;
    /**
     * Also the touch listener's return value, so events are consumed only once a drag is under
     * way.
     */
    boolean dragged = false;
    int touchSlop;
    private boolean viewNotAdded = true;//添加至窗口的标记，若已经添加则只更新布局

    public void show(final Context context, final String playUrl, final long id) {
        try {
            windowManager = (WindowManager) BaseYMTApp.getContext().getSystemService(
                    Context.WINDOW_SERVICE);
            layoutParams = new WindowManager.LayoutParams();
            int type;
            // The window type depends on the API level: system alert below 19, toast for 19 to 24,
            // phone for 25, and application overlay from 26.
            if (Build.VERSION.SDK_INT < 19) {
                type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else if (Build.VERSION.SDK_INT < 25) {
                type = WindowManager.LayoutParams.TYPE_TOAST;
            } else if (Build.VERSION.SDK_INT < 26) {
                type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            layoutParams.type = type;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

            // Tap threshold checked on release; both axes must move strictly less than this for
            // the touch to count as a tap.
            touchSlop = DisplayUtil.dp2px(2.0f);
            // Leaves a margin right of the quarter-width window; on a 1080-pixel-wide screen with
            // a margin of 72, x = 1080 - 270 - 72 = 738, so the right edge sits at 1008.
            layoutParams.x = DisplayUtil.getScreenWidth() - DisplayUtil.getScreenWidth() / 4 - DisplayUtil.dp2px(24.0f);
            layoutParams.y = DisplayUtil.getScreenHeight() - DisplayUtil.getScreenHeight() / 4 - DisplayUtil.dp2px(44.0f);
            layoutParams.width = DisplayUtil.getScreenWidth() / 4;
            layoutParams.height = DisplayUtil.getScreenHeight() / 4;

            playerView = new TxTinyPlayerView(context);
            playerView.setBackgroundColor(Color.TRANSPARENT);
            playerView.prepareUrl(playUrl);
            // The first call adds the view; later calls update the layout instead, unless
            // destroyPlayer has set the flag back to true.
            if (viewNotAdded) {
                windowManager.addView(playerView, layoutParams);
            } else {
                windowManager.updateViewLayout(playerView, layoutParams);
            }
            playerView.bringToFront();
            playerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false on ACTION_DOWN leaves the event to the view's own touch
                    // handling as well.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            dragged = false;
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                            downX = event.getRawX();
                            downY = event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            dragged = true;

                            float x = event.getRawX();
                            float y = event.getRawY();
                            // Offsets are measured from the previous event, not the down point,
                            // and truncated to whole pixels before they move the window.
                            int xOff = (int) (x - lastX);
                            int yOff = (int) (y - lastY);
                            layoutParams.x += xOff;
                            layoutParams.y += yOff;
                            windowManager.updateViewLayout(playerView, layoutParams);
                            lastX = x;
                            lastY = y;
                            break;
                        case MotionEvent.ACTION_UP:
                            float upX = event.getRawX();
                            float upY = event.getRawY();
                            //未拖动视为点击，关闭小窗并打开直播页
                            if (Math.abs(upX - downX) < touchSlop && Math.abs(upY - downY) < touchSlop) {
                                dragged = false;
                                destroyPlayer();
                                hide();
                                // Uri.encode escapes characters such as & and ? in the stream
                                // address so they do not break the query string of the jump route.
                                PluginWorkHelper.jump("live_play?url=" + Uri.encode(playUrl) + "&id=" + id);
                            } else {
                                dragged = true;
                            }
                            break;
                    }
                    return dragged;
                }
            });
            playerView.setOnCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    destroyPlayer();
                    hide();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set after the try block, so it becomes false even when an exception was caught inside
        // show.
        viewNotAdded = false;
    }

    /**
     * A second call does nothing because playerView is then null; any failure during removal is
     * only printed.
     */
    public void hide() {
        if (windowManager != null && playerView != null) {
            try {
                windowManager.removeView(playerView);
                playerView = null;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Leaves the view attached to the window, so hide is still needed afterwards.
     */
    public void destroyPlayer() {
        if (playerView != null) {
            playerView.onDestroy();
            viewNotAdded = true;
        }
    }
}
