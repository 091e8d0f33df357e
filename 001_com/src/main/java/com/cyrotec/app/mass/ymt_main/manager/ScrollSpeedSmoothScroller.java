/*
 * A smooth scroller tied to a ScrollSpeedLinearLayoutManger. It asks that manager for the
 * direction toward the target, and it derives its per-pixel speed from the manager's scrollSpeed.
 * LinearSmoothScroller uses these two results to aim the scroll and time it.
 */
package com.cyrotec.app.mass.ymt_main.manager;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ScrollSpeedSmoothScroller extends LinearSmoothScroller {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(targetPosition)}, this, changeQuickRedirect, false, 15189, new Class[]{Integer.TYPE}, PointF.class);
        if (result.isSupported) {
            return (PointF) result.result;
        }
        // Uses LinearLayoutManager's vector toward the target position along its orientation.
        return this.layoutManager.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{displayMetrics}, this, changeQuickRedirect, false, 15190, new Class[]{DisplayMetrics.class}, Float.TYPE);
        if (result.isSupported) {
            return (Float) result.result;
        }
        // Dividing by density turns the manager's per-dp value into a per-pixel one. For example,
        // 0.09 at density 3 gives 0.03 ms per pixel.
        return this.layoutManager.scrollSpeed / displayMetrics.density;
    }

    /**
     * Must be non-null, because both overrides dereference it on every call.
     */
    final ScrollSpeedLinearLayoutManger layoutManager;

    ScrollSpeedSmoothScroller(ScrollSpeedLinearLayoutManger layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }


}
