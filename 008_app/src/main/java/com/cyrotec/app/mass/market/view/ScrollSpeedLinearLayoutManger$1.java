/*
 * Smooth scroller made by ScrollSpeedLinearLayoutManger for each smoothScrollToPosition call. It
 * takes its direction and its per-pixel speed from that manager, and it keeps targetPosition here
 * for onStop.
 */
package com.cyrotec.app.mass.market.view;

import android.content.Context;
import android.graphics.PointF;
import androidx.recyclerview.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

class ScrollSpeedLinearLayoutManger$1 extends LinearSmoothScroller {
	final ScrollSpeedLinearLayoutManger manager;
	final int targetPosition;
	/**
	 * Starts true in each new scroller, so every smooth scroll to 0 gets exactly one jump.
	 */
	boolean pendingTopScroll = true;

	ScrollSpeedLinearLayoutManger$1(ScrollSpeedLinearLayoutManger manager, Context context, int position) {
		super(context);
		this.manager = manager;
		this.targetPosition = position;
	}

	public PointF computeScrollVectorForPosition(int targetPosition) {
		return manager.computeScrollVectorForPosition(targetPosition);
	}

	protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
		// Milliseconds per pixel; for example, speedFactor 0.03 at density 2 gives 0.015.
		return manager.speedFactor / displayMetrics.density;
	}

	// After the first smooth scroll to the top stops, jump to position 0 once
	@Override
	protected void onStop() {
		super.onStop();
		if (this.pendingTopScroll && (this.targetPosition == 0)) {
			this.pendingTopScroll = false;
			manager.scrollToPosition(0);
		}
	}
}
