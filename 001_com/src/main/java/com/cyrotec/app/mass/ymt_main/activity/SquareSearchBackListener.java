/*
 * Handles the search bar's back action: unless a Robust patch takes over the call, it jumps to the
 * square page through PluginWorkHelper, but only when the owning activity's directMoments flag is
 * set.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.bar.SearchBar;

class SquareSearchBackListener implements SearchBar.IOnBackListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final SquareSearchActivity activity;

    SquareSearchBackListener(SquareSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        // A supported patch result means the patch has already run, so the body below is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13285, new Class[0], void.class).isSupported) {
            return;
        }
        if (activity.directMoments)
            PluginWorkHelper.jump("square");
    }
}
