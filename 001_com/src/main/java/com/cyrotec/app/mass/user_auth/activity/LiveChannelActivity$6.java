/*
 * Scrolls the horizontal tab strip so that the currently selected tab sits centred on the screen.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user_auth.view.LiveTadView;
import com.cyrotec.app.util.DisplayUtil;

public class LiveChannelActivity$6 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LiveChannelActivity activity;

    LiveChannelActivity$6(LiveChannelActivity liveChannelActivity) {
        this.activity = liveChannelActivity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8802, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Target x = tab left − half the screen width + half the tab width. For example, left 900,
        // screen 1080 and width 200 give 900 − 540 + 100 = 460. The tab must already be laid out
        // so that getLeft and getWidth hold real values.
        this.activity.tabScrollView.scrollTo((((LiveTadView) this.activity.tabViews.get(this.activity.currentIndex)).getLeft() - (DisplayUtil.getScreenWidth() / 2)) + (((LiveTadView) this.activity.tabViews.get(this.activity.currentIndex)).getWidth() / 2), 0);
    }
}
