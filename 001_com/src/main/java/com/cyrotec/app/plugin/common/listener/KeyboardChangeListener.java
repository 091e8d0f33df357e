/*
 * Detects the soft keyboard showing or hiding by watching the visible window height of a root view
 * on every global layout pass. A constructor attaches the listener to the activity's content view
 * or to a given view, onGlobalLayout compares each new height with a stored baseline, and changes
 * larger than 200 pixels go to the registered KeyBoardListener. Call destroy to detach the layout
 * listener when done.
 */
package com.cyrotec.app.plugin.common.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "KeyboardListener";
    @Nullable
    private View rootView;
    /**
     * Baseline height; 0 means not yet measured, so the first layout pass only records it.
     */
    int rootViewVisibleHeight;
    @Nullable
    private KeyBoardListener keyBoardListener;
    private Activity activity;

    /**
     * A null activity leaves the object inert: no view is set and no listener is attached.
     */
    public KeyboardChangeListener(Activity contextObj) {
        if (contextObj == null) {
            Log.i(TAG, "contextObj is null");
            return;
        }
        activity = contextObj;

        rootView = findContentView(contextObj);
        if (rootView != null) {
            attachLayoutListener();
        }
    }

    public KeyboardChangeListener(Activity contextObj, View contentView) {
        if (contextObj == null) {
            Log.i(TAG, "contextObj is null");
            return;
        }
        activity = contextObj;

        rootView = contentView;
        if (rootView != null) {
            attachLayoutListener();
        }
    }

    private void attachLayoutListener() {
        if (rootView == null) {
            rootView = activity.getWindow().getDecorView();
        }
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    private View findContentView(Activity contextObj) {
        return contextObj.findViewById(android.R.id.content);
    }

    public void destroy() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        //获取当前根视图在屏幕上显示的大小
        Rect r = new Rect();
        if (rootView != null) {
            rootView.getWindowVisibleDisplayFrame(r);
        }
        int visibleHeight = r.height();
        Log.i(TAG, "visibleHeight=" + visibleHeight + "--rootViewVisibleHeight=" + rootViewVisibleHeight);
        if (rootViewVisibleHeight == 0) {
            rootViewVisibleHeight = visibleHeight;
            return;
        }
        //根视图显示高度没有变化，可以不用处理
        if (rootViewVisibleHeight == visibleHeight) {
            return;
        }

        //根视图显示高度变小超过200，可以看作软键盘显示了
        if (rootViewVisibleHeight - visibleHeight > 200) {
            if (keyBoardListener != null) {
                keyBoardListener.onKeyboardChange(true, rootViewVisibleHeight - visibleHeight);
            }
            rootViewVisibleHeight = visibleHeight;
            return;
        }
        //根视图显示高度变大超过200，可以看作软键盘隐藏了
        if (visibleHeight - rootViewVisibleHeight > 200) {
            if (keyBoardListener != null) {
                keyBoardListener.onKeyboardChange(false, visibleHeight - rootViewVisibleHeight);
            }
            rootViewVisibleHeight = visibleHeight;
            return;
        }

    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    public interface KeyBoardListener {
        /**
         * 当键盘弹出隐藏的时候会 调用此方法。
         *
         * @param showing 是否显示
         * @param height  键盘高度
         */
        void onKeyboardChange(boolean showing, int height);
    }
}
