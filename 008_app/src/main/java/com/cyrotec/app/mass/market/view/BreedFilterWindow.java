package com.cyrotec.app.mass.market.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cyrotec.app.plugin.common.view.Panel;

/**
 * The breed filter shown as a drop-down window under the filter bar, as OrderByFilterWindow shows
 * the order options.
 */
public class BreedFilterWindow {

    private PopupWindow popupWindow;
    private final BreedFilterView breedFilterView;
    BreedFilterView.OnBreedSelectListener selectListener;

    public BreedFilterWindow(Context context) {
        breedFilterView = new BreedFilterView(context);
        breedFilterView.setOnBreedSelectListener(product -> {
            if (selectListener != null) {
                selectListener.onBreedSelect(product);
            }
            dismiss();
        });
        breedFilterView.setOnPanelListener(new Panel.OnPanelListener() {
            @Override
            public void onPanelOpened(Panel panel) {
            }

            @Override
            public void onPanelClosed(Panel panel) {
                dismiss();
            }
        });
    }

    public void setBreedSelectListener(BreedFilterView.OnBreedSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setProductId(int productId) {
        breedFilterView.setProductId(productId);
    }

    public void show(View anchor) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(breedFilterView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(() -> {
                if (selectListener != null) {
                    selectListener.onBreedSelect(null);
                }
            });
        }
        breedFilterView.open();
        popupWindow.showAsDropDown(anchor);
    }

    final void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
