/*
 * Captures a photo item when created and hands it to the fragment's dealWithPhoto when run, so
 * photo handling can be scheduled for later.
 */
package com.cyrotec.app.sdk.media.tool.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.PhotoItem;

public class DealPhotoTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PhotoItem photoItem;
    final ShootVideoFragment shootFragment;

    DealPhotoTask(ShootVideoFragment shootVideoFragment, PhotoItem photoItem2) {
        this.shootFragment = shootVideoFragment;
        // The item reference is stored as given, so any later changes to that same PhotoItem
        // object are seen when the task runs.
        this.photoItem = photoItem2;
    }

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25887, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.shootFragment.dealWithPhoto(this.photoItem);
    }
}
