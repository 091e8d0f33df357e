/*
 * Runnable that smoothly scrolls the activity's scroll view down by 2000 pixels. It is posted 100
 * ms after each click on the extra-notes field by ProductPropertyV2Activity$1.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.purchase.R;

public class ProductPropertyV2Activity$1$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ProductPropertyV2Activity$1 clickListener;

    ProductPropertyV2Activity$1$1(ProductPropertyV2Activity$1 productPropertyV2Activity$1) {
        this.clickListener = productPropertyV2Activity$1;
    }

    @Override
    public void run() {
        // If the patch proxy reports the call as handled, the method returns before the scroll.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4085, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Looks up the view on each run, so it reads whatever R.id.scrollview holds in the current
        // layout.
        ScrollView scrollview = (ScrollView) clickListener.activity.findViewById(R.id.scrollview);
        scrollview.smoothScrollBy(0, 2000);
    }
}
