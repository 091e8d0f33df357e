/*
 * Hides the soft keyboard through the activity's hideImm as soon as the list starts moving,
 * whether under the user's finger or by a fling. onScroll does nothing.
 */
package com.cyrotec.app.mass.search.activity;

import android.widget.AbsListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonSearchActivity$2 implements AbsListView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonSearchActivity activity;

    CommonSearchActivity$2(CommonSearchActivity commonSearchActivity) {
        this.activity = commonSearchActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(scrollState)}, this, changeQuickRedirect, false, 4975, new Class[]{AbsListView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 1 and 2 are AbsListView's touch-scroll and fling states. The idle state 0 leaves the
        // keyboard as it is.
        if (scrollState == 1 || scrollState == 2) {
            this.activity.hideImm();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
