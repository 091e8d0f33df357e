/*
 * Posted by the list-response callback 500 ms after a successful load. It re-reads the visible
 * positions from the fragment's layout manager into the fragment's shared fields and then calls
 * autoPlayVideo, so playback matches the newly laid-out rows.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DynamicListNewFragment$13$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final DynamicListNewFragment$13 parentCallback;


    DynamicListNewFragment$13$1(DynamicListNewFragment$13 parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14344, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no layout manager, both the range update and autoplay are skipped.
        if (parentCallback.fragment.layoutManager == null) {
            return;
        }
        parentCallback.fragment.extraIndex = parentCallback.fragment.layoutManager.findLastVisibleItemPosition();
        parentCallback.fragment.pendingCount = parentCallback.fragment.layoutManager.findFirstVisibleItemPosition() - 1;
        parentCallback.fragment.lastVisiblePosition = parentCallback.fragment.pendingCount + 1;
        // The count is the last position minus the first. For example, first 3 and last 7 give
        // visibleItemCount 4.
        parentCallback.fragment.visibleItemCount = parentCallback.fragment.extraIndex - parentCallback.fragment.lastVisiblePosition;
        parentCallback.fragment.autoPlayVideo();
    }
}
