/*
 * Runnable bound to one NewsSystemFragment through its constructor, with the static
 * changeQuickRedirect slot that the PatchProxy hook reads.
 */
package com.cyrotec.app.mass.user.fragment;

import com.meituan.robust.ChangeQuickRedirect;

public class NewsSystemFragment$2 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NewsSystemFragment fragment;

    NewsSystemFragment$2(NewsSystemFragment newsSystemFragment) {
        this.fragment = newsSystemFragment;
    }

    @Override
    public void run() {
    }
}
