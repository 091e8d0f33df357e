/*
 * Scroll listener that asks, over the shared event bus, for the pop-up layer to be hidden whenever
 * the list scrolls.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.rxbus.RxEvents;

/**
 * 列表滚动时隐藏弹出层
 */
public class SquareHeadMomentsFragment$2 extends RecyclerView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SquareHeadMomentsFragment fragment;

    SquareHeadMomentsFragment$2(SquareHeadMomentsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 14810, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onScrolled(recyclerView, dx, dy);
        // Posted on every onScrolled call whatever dx and dy are, so continuous scrolling sends
        // many identical events and subscribers must tolerate repeats.
        RxEvents.getInstance().post("hide_pop_layout", true);
    }
}
