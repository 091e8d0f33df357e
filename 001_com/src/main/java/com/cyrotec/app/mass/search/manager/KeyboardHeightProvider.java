package com.cyrotec.app.mass.search.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cyrotec.app.mass.search.listener.KeyboardHeightObserver;

/**
 * KeyboardHeightProvider measures the soft keyboard height with a zero-width, full-height
 * {@link android.widget.PopupWindow} that resizes with the input method, and reports the
 * height to a {@link KeyboardHeightObserver} set via
 * {@link #setKeyboardHeightObserver(KeyboardHeightObserver)}. Call {@link #show()} to start
 * and {@link #close()} to stop.
 */

public class KeyboardHeightProvider extends PopupWindow {
    /**
     * The view that is used to calculate the keyboard height
     */
    private View popupView;

    /**
     * The parent view
     */
    private View parentView;

    /**
     * The activity that host the popup
     */
    private Activity activity;

    /**
     * The keyboard height observer
     */
    private KeyboardHeightObserver observer;


    /**
     * These hold the last non-zero height reported in each orientation, so a landscape value never
     * overwrites the portrait one.
     */
    private int landscapeKeyboardHeight, portraitKeyboardHeight;


    /**
     * Construct a new KeyboardHeightProvider
     *
     * @param activity The parent activity
     */
    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        //render root layout
        LayoutInflater inflator =
                (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.popupView = inflator.inflate(2131493460, null, false);
        setContentView(popupView);

        // Resize mode makes the popup's window shrink above the input method, so its visible frame
        // shows where the keyboard starts.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The popup works with the input method even though it holds no focused view.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        parentView = activity.findViewById(Window.ID_ANDROID_CONTENT);

        // Zero width keeps the popup invisible, while full height lets its visible frame follow
        // the resize.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        KeyboardHeightProvider provider = this;
        // Every layout pass of the popup re-measures, so observers may receive the same height
        // several times.
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(() -> provider.onGlobalLayout());
    }

    /**
     * @return the current screen orientation
     */
    private int getScreenOrientation() {
        return activity.getResources()
                .getConfiguration().orientation;
    }

    private void handleKeyboardLayout() {
        //parent view height
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);

        //rect already(after) the resize
        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);

        int orientation = getScreenOrientation();
        //calculate keyboard height
        int keyboardHeight = point.y - rect.bottom;

        //visible frame extends below the display height
        if (keyboardHeight < 0) {
            // If the frame bottom is 2000 on a 1920 display, onKeyboardHeightShown gets 80, and
            // onKeyboardHeightChanged below gets 0 instead of -80, and nothing is stored.
            if (observer != null)
                observer.onKeyboardHeightShown(-keyboardHeight);
            keyboardHeight = 0;
        }

        if (keyboardHeight == 0) {
            notifyObserver(0, orientation);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitKeyboardHeight = keyboardHeight;
            notifyObserver(portraitKeyboardHeight, orientation);
        } else {
            landscapeKeyboardHeight = keyboardHeight;
            notifyObserver(landscapeKeyboardHeight, orientation);
        }
    }

    private void onGlobalLayout() {
        if (popupView != null) {
            handleKeyboardLayout();
        }
    }

    private void notifyObserver(int height, int orientation) {
        if (observer != null) {
            observer.onKeyboardHeightChanged(height, orientation);
        }
    }


    /**
     * The observer is cleared before dismiss, so layout passes during dismissal notify no one.
     */
    public void close() {
        this.observer = null;
        dismiss();
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    public void show() {
        // Nothing happens until the content view is attached to a window with a token. Calls made
        // while the popup is already showing are ignored.
        if (!isShowing() && parentView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

}
