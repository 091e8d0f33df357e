/*
 * Detects the soft keyboard by watching layout passes of the activity window and comparing the
 * visible frame height with the last recorded height. A constructor registers this object on the
 * decor view's tree observer. Each pass then reports any height change above 200 pixels to the
 * KeyBoardListener, as shown or hidden with its size. Call unregisterLayoutListener when done.
 */
package com.cyrotec.app.mass.ymt_main.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

/**
 * Android软键盘高度监听类
 */

public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "ListenerHandler";
    private Activity activity;
    @Nullable
    private KeyBoardListener keyboardListener;
    @Nullable
    private View contentView;//Activity的根试图

    /**
     * With a null activity nothing is stored or registered, and unregisterLayoutListener does
     * nothing.
     */
    public KeyboardChangeListener(Activity activity) {
        if (activity == null) {
            Log.i(TAG, "contextObj is null");
            return;
        }

        this.activity = activity;
        contentView = findContentView(activity);
        if (contentView != null) {
            registerLayoutListener();
        }
    }

    /**
     * The view passed here only decides whether registration happens, because
     * registerLayoutListener replaces it with the decor view.
     */
    public KeyboardChangeListener(Activity activity,View contentView) {
        if (activity == null) {
            Log.i(TAG, "contextObj is null");
            return;
        }

        this.activity = activity;
        this.contentView = contentView;
        if (this.contentView != null) {
            registerLayoutListener();
        }
    }

    private void registerLayoutListener() {
        if (contentView != null) {
            // contentView is overwritten with the decor view here, so the frame is measured and
            // unregistered on the decor view in both constructors.
            contentView = activity.getWindow().getDecorView();
            if (contentView != null) {
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        }
    }

    private View findContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }


    //上一次记录的根视图可见高度
    int previousHeight;

    @Override
    public void onGlobalLayout() {
        //获取当前根视图在屏幕上显示的大小
        Rect r = new Rect();
        if (contentView != null) {
            contentView.getWindowVisibleDisplayFrame(r);
        }
        // If contentView is null the Rect stays empty, so the height is 0.
        int height = r.height();
        System.out.println("" + height);
        //首次记录高度
        if (previousHeight == 0) {
            //将当前的根视图的高度赋值给previousHeight
            previousHeight = height;
        } else {
            //将当前的根视图的高度和previousHeight对比
            if (previousHeight != height) {
                //不一致就减一下
                //计算当前视图高度和变化的差值
                //高度变化大于200系统高度，说明有软键盘弹出
                if (previousHeight - height > 200) {
                    // Example: a previous height of 1920 and a current height of 1100 give 820,
                    // which is above 200, so it is reported as shown with 820. Changes of 200 or
                    // less leave previousHeight as it was, so small shifts keep being compared
                    // against the old height.
                    if (keyboardListener != null) {
                        keyboardListener.onKeyboardChange(true, previousHeight - height);
                    }
                    previousHeight = height;

                } else if (height - previousHeight > 200) {//软件盘隐藏
                    //这里同样，大于200可以认为是软件盘隐藏
                    if (keyboardListener != null) {
                        keyboardListener.onKeyboardChange(false, height - previousHeight);
                    }
                    previousHeight = height;
                }
            }
        }
    }

    /**
     * 移除监听
     */
    public void unregisterLayoutListener() {
        // Removes this object from the decor view's observer, which is where
        // registerLayoutListener added it.
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * 软键盘交互监听接口
     */
    public interface KeyBoardListener {
        /**
         * isShow:true弹出键盘
         * keyboardHeight:键盘高度
         */
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    public void setKeyboardListener(KeyBoardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }
}
