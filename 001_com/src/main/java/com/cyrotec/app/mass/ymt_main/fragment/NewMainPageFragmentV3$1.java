/*
 * Runnable that asks the fragment's recommendation presenter to load recommendations, and does
 * nothing when that presenter is not set.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NewMainPageFragmentV3$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NewMainPageFragmentV3 fragment;

    NewMainPageFragmentV3$1(NewMainPageFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14644, new Class[0], void.class).isSupported)
            return;
        // presenterRecommend can still be null when this runs, so the check avoids a
        // NullPointerException.
        if (this.fragment.presenterRecommend != null)
            this.fragment.presenterRecommend.loadRecommend();
    }
}
