/*
 * Touch listener on the seller fragment's scroll view. It tracks the raw Y of the finger so that
 * an upward drag collapses the open flow view instead of scrolling, and it bounces the flow and
 * product-info views when the finger lifts.
 */
package com.cyrotec.app.mass.order.fragment;

import android.view.MotionEvent;
import android.view.View;

class TradingOrderDetailSellerFragment$4 implements View.OnTouchListener {
    /**
     * Zero means no position has been recorded; it is reset on ACTION_UP.
     */
    float lastRawY;
    final TradingOrderDetailSellerFragment fragment;

    TradingOrderDetailSellerFragment$4(TradingOrderDetailSellerFragment fragment) {
        super();
        this.fragment = fragment;
        this.lastRawY = 0;
    }

    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                // ACTION_DOWN records the starting raw Y.
                this.lastRawY = event.getRawY();
                break;
            case 1:
                if (this.fragment.detailEntity != null && this.fragment.detailEntity.getFlow_info() != null) {
                    // On ACTION_UP the flow view bounces only when the entity has flow info;
                    // product info always bounces.
                    this.fragment.flowView.bounce();
                }
                this.fragment.productInfoView.bounce();
                this.lastRawY = 0;
                break;
            case 2:
                // Seeds the position if no ACTION_DOWN was seen, so the first move has a delta of
                // 0.
                if (this.lastRawY == 0) {
                    this.lastRawY = event.getRawY();
                }
                if (event.getRawY() - this.lastRawY > 0 && this.fragment.buyerScrollView.getScrollY() == 0) {
                }
                // An upward drag, such as from 500 to 480, gives a delta of -20, which goes to
                // pulldown. Returning true consumes the event so the ScrollView does not scroll.
                if (event.getRawY() - this.lastRawY < 0 && !this.fragment.flowView.isClosed() && this.fragment.detailEntity != null && this.fragment.detailEntity.getFlow_info() != null) {
                    if (!this.fragment.flowView.isClosed() && this.fragment.detailEntity.getFlow_info() != null) {
                        this.fragment.flowView.pulldown(event.getRawY() - this.lastRawY);
                    }
                    this.lastRawY = event.getRawY();
                    return true;
                }
            // A move that is not consumed falls through to here and returns false, leaving
            // lastRawY unchanged, so later deltas are measured from the older position.
            default:
                return false;
        }
        return false;
    }
}
