/*
 * Runnable that shows the bottom slide view with a captured list of items. It first checks that
 * the main page is visible and the needed views exist, logs a show event, and hides the view again
 * 7 seconds later through a posted callback.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.stat.StatServiceUtil;

import java.util.List;

public class NewMainPageFragmentV3$4 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NewMainPageFragmentV3 fragment;
    /**
     * Captured at construction and handed to the view when run executes. Later changes made by the
     * caller through the same list object are visible here.
     */
    final List list;

    NewMainPageFragmentV3$4(NewMainPageFragmentV3 fragment, List param1List) {
        this.fragment = fragment;
        this.list = param1List;
    }

    private void hideRocketView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14650, new Class[0], void.class).isSupported)
            return;
        // The view may be gone by the time the delayed hide runs, so it is checked again here.
        if (this.fragment.bottom_slide_view != null)
            this.fragment.bottom_slide_view.setVisibility(View.GONE);
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14649, new Class[0], void.class).isSupported)
            return;
        // Bails out if the page is hidden or either view object is missing, so no data is set and
        // no show event is tracked.
        if (!this.fragment.mainPageVisible || this.fragment.bottom_slide_view == null || this.fragment.gridLayoutManager == null)
            return;
        this.fragment.bottom_slide_view.setData(this.list);
        StatServiceUtil.trackEventWithValidation("main_bottom_rocket", "function", "show");
        this.fragment.bottom_slide_view.setVisibility(View.VISIBLE);
        // 7000L ms means the view is hidden 7 seconds after being shown. The hide does not check
        // mainPageVisible.
        this.fragment.bottom_slide_view.postDelayed(() -> hideRocketView(), 7000L);
    }
}
