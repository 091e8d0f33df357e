/*
 * Resets the activity's header: depending on headerState, it hides the new-message bar or removes
 * header views, then zeroes unreadCount and headerState.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LiveChannelActivity$4 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LiveChannelActivity activity;

    LiveChannelActivity$4(LiveChannelActivity liveChannelActivity) {
        this.activity = liveChannelActivity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8800, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // State 1 hides the bar with updateNewMessageBar(false, -1) and state 2 removes header
        // views. Any other value only gets the reset below.
        if (this.activity.headerState == 1) {
            this.activity.updateNewMessageBar(false, -1);
        } else if (this.activity.headerState == 2) {
            this.activity.removeHeaderViews();
        }
        this.activity.unreadCount = 0;
        this.activity.headerState = 0;
    }
}
