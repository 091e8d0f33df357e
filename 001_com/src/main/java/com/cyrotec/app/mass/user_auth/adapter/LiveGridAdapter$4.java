/*
 * Countdown callback: when a TimerTextView reports that its timer has finished, it refreshes the
 * whole adapter so each row is bound again.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user_auth.view.TimerTextView;

public class LiveGridAdapter$4 implements TimerTextView.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LiveGridAdapter adapter;

    LiveGridAdapter$4(LiveGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFinish() {
        // A patch may replace this callback, and the refresh is then skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9616, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.adapter.notifyDataSetChanged();
    }
}
