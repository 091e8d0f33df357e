/*
 * A LinearLayoutManager whose smooth scrolls run through ScrollSpeedSmoothScroller, which reads
 * this manager's scrollSpeed to get milliseconds per pixel. setSlowScroll and setFastScroll
 * rescale that value by screen density. Because a new scroller is created for each
 * smoothScrollToPosition call, a speed change affects the smooth scrolls started after it.
 */
package com.cyrotec.app.mass.ymt_main.manager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 改变滑动速度的 LinearLayoutManager
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Milliseconds per density-independent pixel once the scroller divides it by density. This
     * starting value is not multiplied by density, unlike the value setFastScroll sets: at density
     * 3 it gives 0.01 ms per pixel, while setFastScroll gives 0.09, which becomes 0.03.
     */
    float scrollSpeed = 0.03f;
    private Context context;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (PatchProxy.proxy(new Object[]{recyclerView, state, new Integer(position)}, this, changeQuickRedirect, false, 15186, new Class[]{RecyclerView.class, RecyclerView.State.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The scroller keeps a reference to this manager, so its speed comes from scrollSpeed as
        // it stands when the scroll is created.
        LinearSmoothScroller linearSmoothScroller = new ScrollSpeedSmoothScroller(this, recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    public void setSlowScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15187, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Ten times the fast value. For example, density 2 gives 0.6, which the scroller divides
        // back to 0.3 ms per pixel, so a 1000-pixel scroll takes about 300 ms.
        scrollSpeed = 0.3f * context.getResources().getDisplayMetrics().density;
    }

    public void setFastScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15188, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        scrollSpeed = 0.03f * context.getResources().getDisplayMetrics().density;
    }
}
