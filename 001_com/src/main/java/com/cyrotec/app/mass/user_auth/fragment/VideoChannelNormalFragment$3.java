/*
 * Runnable that stops the fragment's pull-to-refresh spinner if it is still showing.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoChannelNormalFragment$3 implements Runnable {

    VideoChannelNormalFragment$3(VideoChannelNormalFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10443, new Class[0], void.class).isSupported) {
            return;
        }
        // The check keeps the call harmless when the refresh has already ended, so the runnable
        // can be posted more than once.
        if (fragment.refreshLayout.isRefreshing()) {
            fragment.refreshLayout.setRefreshing(false);
        }
    }


    public static ChangeQuickRedirect changeQuickRedirect;
    final VideoChannelNormalFragment fragment;
}
