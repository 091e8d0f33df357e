/*
 * Runnable that recomputes the fragment's visible-range fields from its layoutManager and then
 * calls autoPlayVideo, so those fields are current when it runs. It does nothing when
 * layoutManager is null.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DynamicListNewFragment$6 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicListNewFragment fragment;

    DynamicListNewFragment$6(DynamicListNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14352, new Class[0], Void.TYPE).isSupported) {
            if (this.fragment.layoutManager == null) {
                return;
            }

            // Example: if the first visible position is 3 and the last is 7, then extraIndex=7,
            // pendingCount=2, lastVisiblePosition=3 and visibleItemCount=4. The count is last
            // minus first, one less than the number of visible rows.
            this.fragment.extraIndex = this.fragment.layoutManager.findLastVisibleItemPosition();
            this.fragment.pendingCount = this.fragment.layoutManager.findFirstVisibleItemPosition() - 1;
            this.fragment.lastVisiblePosition = this.fragment.pendingCount + 1;
            this.fragment.visibleItemCount = this.fragment.extraIndex - this.fragment.lastVisiblePosition;
            this.fragment.autoPlayVideo();
        }
    }
}
