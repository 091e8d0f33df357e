/*
 * Runnable that scrolls the channel strip sideways so the current tab is centered against the
 * screen width.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user_auth.view.ChannelNewTadView;
import com.cyrotec.app.util.DisplayUtil;

public class UserDynamicChannelActivity$6 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserDynamicChannelActivity activity;

    UserDynamicChannelActivity$6(UserDynamicChannelActivity userDynamicChannelActivity) {
        this.activity = userDynamicChannelActivity;
    }

    /**
     * For example, a tab with left 900 and width 200 on a 1080 px screen gives 900 - 540 + 100 =
     * 460 as the scroll X. currentChannelIndex must be valid in channelViews, and the views must
     * already be laid out, because getLeft and getWidth are 0 before layout.
     */
    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9087, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Center the current channel tab horizontally
        this.activity.channelScrollView.scrollTo((((ChannelNewTadView) this.activity.channelViews.get(this.activity.currentChannelIndex)).getLeft() - (DisplayUtil.getScreenWidth() / 2)) + (((ChannelNewTadView) this.activity.channelViews.get(this.activity.currentChannelIndex)).getWidth() / 2), 0);
    }
}
