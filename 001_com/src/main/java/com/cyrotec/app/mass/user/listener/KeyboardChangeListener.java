/*
 * Detects the soft keyboard showing and hiding by watching a content view's height on each global
 * layout pass. The first nonzero height becomes the keyboard-closed baseline. After that, each
 * height change is reported to the registered listener: as shown with the amount of shrink, or as
 * hidden when the height is back at the baseline. Call removeLayoutListener when done so the view
 * tree stops calling this object.
 */
package com.cyrotec.app.mass.user.listener;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String LOG_TAG = "ListenerHandler";

    @Nullable
    private View contentView;
    private int initialHeight;
    private int lastHeight;
    @Nullable
    private KeyBoardListener keyBoardListener;

    /**
     * A null activity or a null view skips registration, leaving the object inert.
     */
    public KeyboardChangeListener(Activity contextObj, View contentView) {
        if (contextObj == null) {
            Log.i(LOG_TAG, "contextObj is null");
            return;
        }
        this.contentView = contentView;
        if (contentView != null) {
            addLayoutListener();
        }
    }


    /**
     * Measures the activity's android.R.id.content view.
     */
    public KeyboardChangeListener(Activity contextObj) {
        if (contextObj == null) {
            Log.i(LOG_TAG, "contextObj is null");
            return;
        }
        contentView = findContentView(contextObj);
        if (contentView != null) {
            addLayoutListener();
        }
    }

    private void addLayoutListener() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private View findContentView(Activity contextObj) {
        return contextObj.findViewById(android.R.id.content);
    }

    public void removeLayoutListener() {
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        boolean heightChanged = false;
        // A zero height means the view is not laid out yet, so the pass is ignored and the
        // baseline is left untouched.
        int currHeight = contentView.getHeight();
        if (currHeight == 0) {
            Log.i(LOG_TAG, "currHeight is 0");
            return;
        }
        boolean hasChange = false;
        if (lastHeight == 0) {
            // first layout: remember the height without notifying
            lastHeight = currHeight;
            initialHeight = currHeight;
        } else {
            if (lastHeight != currHeight) {
                hasChange = true;
                heightChanged = true;
                lastHeight = currHeight;
            }
        }
        if (hasChange) {
            boolean isShow = false;
            int keyboardHeight = 0;
            if (heightChanged) {
                // Example: with a baseline of 1920 and a current height of 1200, it reports shown
                // with 720. A later return to 1920 reports hidden with 0, and a move from 1200 to
                // 1100 reports shown with 820.
                if (initialHeight == currHeight) {
                    isShow = false;
                } else {
                    isShow = true;
                    keyboardHeight = initialHeight - currHeight;
                }
            }
            if (keyBoardListener != null) {
                keyBoardListener.onKeyboardChange(isShow, keyboardHeight);
            }
        }
    }

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
