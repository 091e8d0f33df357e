/*
 * Shows the sort-option view as a drop-down popup below an anchor and relays what the user picks.
 * The constructor wires the view's selection and panel-close callbacks so a pick reaches the
 * caller's listener and the popup closes. show builds the popup on its first call and reuses it
 * after that. Every dismissal, including the one that follows a pick, also sends null to the
 * listener.
 */
package com.cyrotec.app.mass.market.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cyrotec.app.mass.market.apiEntity.OrderByEntity;
import com.cyrotec.app.plugin.common.view.Panel;

public class OrderByFilterWindow {

    private PopupWindow popupWindow;
    private final OrderByView orderByView;
    /**
     * Read each time a callback fires, so it may be set before or after show.
     */
    OrderByView.OnOrderBySelectListener selectListener;

    public OrderByFilterWindow(Context context) {

        orderByView = new OrderByView(context);

        orderByView.setOnOrderBySelectListener(new OrderByView.OnOrderBySelectListener() {
            @Override
            public void onSelect(OrderByEntity orderEntity) {
                if (selectListener != null) {
                    selectListener.onSelect(orderEntity);
                }
                dismiss();
            }
        });
        orderByView.setOnPanelListener(new Panel.OnPanelListener() {
            @Override
            public void onPanelOpened(Panel panel) {

            }

            @Override
            public void onPanelClosed(Panel panel) {
                dismiss();
            }
        });
    }

    public void setSelectListener(OrderByView.OnOrderBySelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void show(View anchor) {
        if (popupWindow == null) {
            // Focusable, full width and as tall as its content; created once and reused by later
            // calls to show.
            popupWindow = new PopupWindow(orderByView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (selectListener != null) {
                        selectListener.onSelect(null);
                    }
                }
            });
        }

        // The panel is opened before the popup appears, so each show starts with the panel open.
        orderByView.open();
        popupWindow.showAsDropDown(anchor);
    }

    final void dismiss() {
        // Guarded so a repeated call, or one before the first show, does nothing; the onDismiss
        // callback only runs when a showing popup closes.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
