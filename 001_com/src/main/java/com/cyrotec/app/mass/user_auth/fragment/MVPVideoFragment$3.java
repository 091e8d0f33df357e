package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runnable that hides the fragment's praise animation icon; 8 is View.GONE, so the icon also gives
 * up its layout space.
 */
public class MVPVideoFragment$3 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MVPVideoFragment fragment;

    MVPVideoFragment$3(MVPVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Robust patch short-circuit, as in the click listeners.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10237, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.fragment.praiseAnimIcon.setVisibility(8);
    }
}
