package com.cyrotec.app.plugin.common.manager;

import android.view.View;
import android.view.ViewGroup;

/**
 * Small layout-param changes on views.
 */
public class LayoutManagerUtil {
    private static final LayoutManagerUtil INSTANCE = new LayoutManagerUtil();

    public static LayoutManagerUtil getSingleton() {
        return INSTANCE;
    }

    /**
     * Sets the top margin when the view's layout params carry margins.
     */
    public void setMarginTop(View view, int top) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin = top;
            view.setLayoutParams(params);
        }
    }
}
