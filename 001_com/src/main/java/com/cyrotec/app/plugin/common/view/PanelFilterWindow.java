/*
 * Shows a PanelFilterView as a drop-down or positioned PopupWindow. The popup is built lazily on
 * the first show call and then reused. Opening and closing are kept in step both ways. When the
 * panel closes itself, its listener dismisses the popup. When the popup is dismissed by any route,
 * including a tap outside, it posts a dismiss event on the RxEvents bus, closes the panel with
 * false and calls notifyFilter with two nulls.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.rxbus.RxEvents;

public class PanelFilterWindow<T> {

    /**
     * Event key posted to RxEvents each time the popup is dismissed; subscribers match on this
     * string.
     */
    public String ACTION_DISMISS_WINDOW = "action_dismiss_window";

    private final PanelFilterView<T> filterView;
    /**
     * Null until initPopupWindow runs on the first show or showAtLocation call, so dismiss guards
     * against null.
     */
    private
    @Nullable
    PopupWindow popupWindow;

    public static <T> PanelFilterWindow<T>  create(PanelFilterView<T> filterView) {
        return new PanelFilterWindow<T>(filterView);
    }

    public PanelFilterWindow(PanelFilterView<T> filterView) {
        this.filterView = filterView;

        // Registered once in the constructor, so a panel that closes itself also takes down the
        // popup and reports an empty filter result.
        this.filterView.setOnPanelListener(new Panel.OnPanelListener() {
            @Override
            public void onPanelClosed(Panel panel) {
                dismiss();
                PanelFilterWindow.this.filterView.notifyFilter(null, null);
            }

            @Override
            public void onPanelOpened(Panel panel) {

            }
        });

    }

    /**
     *  获取状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's status bar dimension by name; if the identifier is not found it
        // is 0 and getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }


    /**
     * API 24 及以上，将弹窗高度设为锚点下方可见区域的高度（加上状态栏高度）后再显示
     */
    public static void showAsDropDown(PopupWindow window, View view){
        // Dismissing first lets a call on an already showing window re-anchor it instead of
        // leaving it where it was.
        if(window.isShowing()){
            window.dismiss();
        }

        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            Rect mRect = new Rect();
            BaseYMTApp.getInstance().getCurrentActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(mRect);
            // Height is the visible frame height minus the anchor's bottom plus the status bar
            // height; for example, a 1920 frame, an anchor bottom of 400 and a status bar of 60
            // give 1580.
            window.setHeight(mRect.height()-rect.bottom+getStatusBarHeight(BaseYMTApp.getInstance().getCurrentActivity()));
            window.showAsDropDown(view);
        }else{
            window.showAsDropDown(view);
        }
    }


    private void initPopupWindow() {

        // Full-size and focusable, so inputs inside the filter view can take focus and raise the
        // keyboard, which pans the popup instead of resizing it.
        popupWindow = new PopupWindow(filterView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // A background drawable is set together with outside-touchable so that taps outside the
        // content dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether it comes from dismiss(), a tap outside or the
                // panel-closed callback.
                RxEvents.getInstance().post(ACTION_DISMISS_WINDOW, "");
                PanelFilterWindow.this.filterView.close(false);
                PanelFilterWindow.this.filterView.notifyFilter(null, null);
            }
        });

    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    public PanelFilterView<T> getFilterView() {
        return filterView;
    }


    /**
     * Forwards the listener to the wrapped view and returns this so calls can be chained after
     * create.
     */
    public PanelFilterWindow<T> setOnFilterListener(PanelFilterView.OnFilterListener<T> onFilterListener) {
        if (filterView != null) {
            filterView.setOnFilterListener(onFilterListener);
        }

        return this;

    }

    public PanelFilterWindow show(View paramView) {

        if (popupWindow == null) {
            initPopupWindow();
        }
        // Must come before open: dismissing an open popup fires the dismiss listener, which closes
        // the panel, so opening first would be undone at once.
        dismiss();
       filterView.open();
        showAsDropDown(popupWindow, paramView);
        return this;
    }


    /**
     * Unlike show, this does not dismiss a popup that is already showing before opening the panel
     * and showing it again.
     */
    public PanelFilterWindow showAtLocation(View parent, int gravity, int x, int y) {

        if (popupWindow == null) {
            initPopupWindow();
        }
        filterView.open();
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }


}
