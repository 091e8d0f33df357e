/*
 * Wraps a full-height, focusable PopupWindow that is shown at x = leftOffset from the top of the
 * current activity's decor view, with a left-right animation and a translucent grey background.
 * Both constructors end in initPopWindow, which sets the width and style once. show dismisses any
 * instance that is already showing and anchors to the current activity only when its window is
 * active. It then dims that activity window to alpha 0.3. Exceptions from dismiss or
 * showAtLocation are reported through UploadExceptionUtils and end show early.
 */
package com.cyrotec.app.mass.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.util.UploadExceptionUtils;

/**
 * 带遮罩背景、左右动画的侧边弹窗
 */
public class LeftPopWindow {

    private PopupWindow popupWindow;
    private int popupWidth;
    private Activity activity;
    private int top;
    private int leftOffset;
    private View contentView;

    public LeftPopWindow(int layoutId) {
        // Inflates with the application context and no parent, so the root's own layout params are
        // dropped and the PopupWindow sizes the view.
        this(LayoutInflater.from(YMTApp.getApp()).inflate(layoutId, null));
    }

    public LeftPopWindow(View view) {
        contentView = view;
        // Starts at MATCH_PARENT in both directions; initPopWindow then narrows the width.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        initPopWindow();
    }

    public void setDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popupWindow.setOnDismissListener(onDismissListener);
    }

    private void initPopWindow() {
        if (YMTApp.getApp().getCurrentActivity() != null) {
            top = DisplayUtil.getContentHeight(YMTApp.getApp().getCurrentActivity());
        } else {
            top = DisplayUtil.getScreenHeight();
        }
        // Width of the strip on the left that the popup leaves uncovered.
        leftOffset = BaseYMTApp.getApp().getResources().getDimensionPixelSize(R.dimen.px_101);
        // The popup is shown at x = leftOffset, so its width is DisplayUtil.getScreenWidth() less that offset.
        popupWidth = DisplayUtil.getScreenWidth() - leftOffset;
        popupWindow.setWidth(popupWidth);// Popup窗口宽度
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#89999999")));
        popupWindow.setAnimationStyle(R.style.pop_ani_left_right);
        popupWindow.setFocusable(true);// 获得焦点
        popupWindow.setOutsideTouchable(true);// 外部点击任意位置dismiss
    }

    public void show() {
        if (popupWindow == null) {
            return;
        }
        try {
            // A popup that is already showing is dismissed first so it can be shown again. If that
            // fails, the failure is reported and nothing is shown.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            UploadExceptionUtils.getInstance().uploadCrashLog(e);
            return;
        }
        View parentView = null;
        // With no current activity, or a window that is not active, show does nothing.
        if (YMTApp.getApp().getCurrentActivity() != null) {
            if (YMTApp.getApp().getCurrentActivity().getWindow().isActive()) {
                parentView = YMTApp.getApp().getCurrentActivity().getWindow().getDecorView();
            }
            // On SDK 19 and below the attachment check is skipped. Above that, the decor view must
            // be attached to a window.
            if (parentView != null && (Build.VERSION.SDK_INT <= 19 || parentView.isAttachedToWindow())) {
                try {
                    // Gravity.TOP with x = leftOffset places the popup's left edge leftOffset
                    // pixels in, so that strip of the activity stays visible.
                    popupWindow.showAtLocation(parentView, Gravity.TOP, leftOffset, 0);
                } catch (Exception e) {
                    UploadExceptionUtils.getInstance().uploadCrashLog(e);
                    return;
                }
                setWindowAlpha(0.3f);//背景有遮罩效果
                popupWindow.update();
            }
        }
    }

    public void dismiss() {
        if (popupWindow == null) {
            return;
        }
        try {
            // Any exception from dismiss is silently absorbed.
            popupWindow.dismiss();
        } catch (Exception e) {
        }
    }

    public void setWindowAlpha(float alpha) {
        // Reads the current activity without a null check, so this must only be called while there
        // is one, as show ensures before calling it.
        WindowManager.LayoutParams params = YMTApp.getApp().getCurrentActivity().getWindow().getAttributes();
        params.alpha = alpha;
        YMTApp.getApp().getCurrentActivity().getWindow().setAttributes(params);
    }

    public boolean isShowing() {
        return popupWindow == null ? false : popupWindow.isShowing();
    }
}
