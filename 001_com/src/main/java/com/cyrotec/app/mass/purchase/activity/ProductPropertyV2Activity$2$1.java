/*
 * Runnable that reruns the property view's checkSelectStatus. ProductPropertyV2Activity$2 posts it
 * 10 ms after each edit of the extra-notes text.
 */
package com.cyrotec.app.mass.purchase.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProductPropertyV2Activity$2$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ProductPropertyV2Activity$2 watcher;

    ProductPropertyV2Activity$2$1(ProductPropertyV2Activity$2 productPropertyV2Activity$2) {
        this.watcher = productPropertyV2Activity$2;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4087, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        watcher.activity.productPropertyView.checkSelectStatus();
    }
}
