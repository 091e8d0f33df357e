/*
 * A Runnable that moves the given pager to the page index fixed when it was constructed.
 */
package com.cyrotec.app.mass.user_auth.view;

import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoSearchBannerView$ScrollTask$1 implements Runnable {
    final VideoSearchBannerView.ScrollTask task;
    final ViewPager viewPager;
    final int position;

    VideoSearchBannerView$ScrollTask$1(VideoSearchBannerView.ScrollTask scrollTask, ViewPager viewPager, int i) {
        this.task = scrollTask;
        this.viewPager = viewPager;
        this.position = i;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run() {
        // A patch that handles this method replaces the page change entirely.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11198, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // setCurrentItem is a view call, so this runnable has to be run on the main thread.
        viewPager.setCurrentItem(position);
    }
}
