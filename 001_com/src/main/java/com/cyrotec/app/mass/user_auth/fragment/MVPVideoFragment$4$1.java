package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runnable posted by the praise callback one second after it shows the animation icon; it hides
 * that icon, reaching the fragment through the enclosing callback's field.
 */
public class MVPVideoFragment$4$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MVPVideoFragment$4 outer;

    MVPVideoFragment$4$1(MVPVideoFragment$4 callback) {
        this.outer=callback;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10239, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 8 is View.GONE.
        this.outer.fragment.praiseAnimIcon.setVisibility(8);
    }
}
