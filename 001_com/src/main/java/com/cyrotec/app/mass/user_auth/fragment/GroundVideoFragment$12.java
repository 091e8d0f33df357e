/*
 * A Runnable that has the fragment fade out its seek bar when run, unless a hot patch handles the
 * call.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GroundVideoFragment$12 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GroundVideoFragment fragment;

    GroundVideoFragment$12(GroundVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10081, new Class[0], Void.TYPE).isSupported) {
            this.fragment.fadeOutSeekBar();
        }
    }
}
