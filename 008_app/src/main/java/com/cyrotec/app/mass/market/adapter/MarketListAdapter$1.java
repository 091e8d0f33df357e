/*
 * Child-click listener attached to each row's nested description list. It sends each click through
 * EventHandler before passing it up to the owning adapter's own child-click listener. onClick
 * boxes the position into a join point and AjcClosure3 for logClick; proceeding calls
 * logChildClick, which wraps the same state in AjcClosure1 for onInteractionEvent, and proceeding
 * from that runs runChildClick. The row position is fixed when bindBreedMarketList creates the
 * listener.
 */
package com.cyrotec.app.mass.market.adapter;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class MarketListAdapter$1 implements YmtBaseAdapter.OnChildClickListener {
    /**
     * Built once at class load and shared by every join point this class makes for onClick(View,
     * int).
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    final MarketListAdapter adapter;
    /**
     * Index of the row in the outer list at bind time; it replaces the inner item's position when
     * the click is forwarded.
     */
    final int position;

    MarketListAdapter$1(MarketListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MarketListAdapter.java", MarketListAdapter$1.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.market.adapter.MarketListAdapter$1", "android.view.View:int", "view:position1", "", "void"), 137);
    }

    static {
        ajc$preClinit();
    }

    // Forwards a child click with the row's position, not the child's
    static final void runChildClick(MarketListAdapter$1 listener, View view, int position1, JoinPoint thisJoinPoint) {
        MarketListAdapter owner = listener.adapter;
        int i = listener.position;
        YmtBaseAdapter.OnChildClickListener onChildClickListener = owner.getOnChildClickListener();
        // Clicks are dropped silently when no listener is registered on the owning adapter.
        if (onChildClickListener != null) {
            onChildClickListener.onClick(view, i);
        }
    }

    static final void logChildClick(MarketListAdapter$1 listener, View view, int position1, JoinPoint joinPoint) throws Throwable {
        EventHandler localPageAspect = EventHandler.aspectOf();
        MarketListAdapter$1$AjcClosure1 closure = new MarketListAdapter$1$AjcClosure1(new Object[]{listener, view, Conversions.intObject(position1), joinPoint});
        localPageAspect.onInteractionEvent(closure.linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View view, int position) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view, Conversions.intObject(position));
            EventHandler handler = EventHandler.aspectOf();
            MarketListAdapter$1$AjcClosure3 closure = new MarketListAdapter$1$AjcClosure3(new Object[]{this, view, Conversions.intObject(position), joinPoint});
            handler.logClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable thr) {
            // rethrow$ never returns, so any Throwable from the handler leaves onClick unchanged,
            // checked or not.
            throw rethrow$(thr);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
