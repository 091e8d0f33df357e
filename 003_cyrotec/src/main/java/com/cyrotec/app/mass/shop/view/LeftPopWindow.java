/*
 * Wraps a focusable PopupWindow that shows the given content view in the app's current activity,
 * shifted right by px_101 and as wide as the screen minus that offset. showPopup first dismisses a
 * visible popup, then shows it at the top of the decor view. If asked, it also dims the activity
 * window to alpha 0.3 until a dismiss restores full opacity. A listener given through
 * setOnDismissListener is kept in a field, so it still runs after showPopup replaces it with the
 * alpha-restoring listener. An exception while dismissing or showing is uploaded as a crash log
 * and ends the call.
 */
package com.cyrotec.app.mass.shop.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.shop.R;
import com.cyrotec.app.mass.shop.ShopApp;
import com.cyrotec.app.plugin.common.util.DisplayUtil;
import com.cyrotec.app.util.UploadExceptionUtils;

public class LeftPopWindow {
    private PopupWindow popupWindow;
    /**
     * The content height of the current activity when there is one, otherwise the screen height.
     */
    private int screenHeight;
    private int popupWidth;
    private View contentView;
    private Activity activity;
    /**
     * The px_101 offset, used both to narrow the popup and as its x position.
     */
    private int offsetX;
    private PopupWindow.OnDismissListener dismissListener;

    public LeftPopWindow(View contentView) {
        this.contentView = contentView;
        // Starts at full size, and initPopupWindow then narrows the width.
        this.popupWindow = new PopupWindow(this.contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        initPopupWindow();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
        popupWindow.setOnDismissListener(listener);
    }

    private void initPopupWindow() {
        if (YMTApp.getApp().getCurrentActivity() != null) {
            screenHeight = DisplayUtil.getContentHeight(YMTApp.getApp().getCurrentActivity());
        } else {
            screenHeight = DisplayUtil.getScreenHeight();
        }
        offsetX = ShopApp.getInstance().getResources().getDimensionPixelSize(R.dimen.px_101);
        // Example: on a 1080 px screen, if px_101 resolves to 101 px, the popup is 979 px wide at
        // x 101 and so reaches the right edge.
        popupWidth = DisplayUtil.getScreenWidth() - offsetX;
        this.popupWindow.setWidth(popupWidth);

        // A fully transparent background.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00999999")));
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        // animation style resource id
        this.popupWindow.setAnimationStyle(2131361867);
    }


    public int getWidth() {
        return popupWidth;
    }

    public void show() {
        showPopup(true);
    }

    public void showPopup(final boolean isWindowAlpha) {

        if (popupWindow == null) return;

        try {
            // Dismissing first makes a repeated call restart the popup. This dismissal also fires
            // the listener installed at that moment.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            UploadExceptionUtils.getInstance().uploadCrashLog(e);
            return;
        }
        final Activity activity = YMTApp.getApp().getCurrentActivity();
        // With no current activity nothing is shown and the call returns quietly.
        if (activity != null) {
            View view = activity.getWindow().getDecorView();
            try {
                popupWindow.showAtLocation(view, Gravity.TOP, offsetX, 0);
            } catch (Exception e) {
                UploadExceptionUtils.getInstance().uploadCrashLog(e);
                return;
            }

            // This listener restores alpha 1 on dismiss and then runs any listener given through
            // setOnDismissListener.
            if (isWindowAlpha) {
                setWindowAlpha(0.3f, activity);
                // Installed only when dimming; with isWindowAlpha false, whichever listener was
                // installed last stays in place.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setWindowAlpha(1f, activity);
                        if (dismissListener != null) dismissListener.onDismiss();
                    }
                });
            }
            popupWindow.update();
        }
    }

    public void dismiss() {
        if (popupWindow != null) popupWindow.dismiss();
    }


    /**
     * Changes the alpha of the whole activity window; a value of 1 restores full opacity.
     */
    public void setWindowAlpha(float alpha, Activity activity) {
        WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
        wl.alpha = alpha;
        activity.getWindow().setAttributes(wl);
    }


    public boolean isShowing() {
        return popupWindow == null ? false : popupWindow.isShowing();
    }
}
