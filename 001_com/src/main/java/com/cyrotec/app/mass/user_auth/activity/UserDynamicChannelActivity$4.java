/*
 * Runnable that clears the header area according to headerState, then resets both the message
 * count and the state.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserDynamicChannelActivity$4 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserDynamicChannelActivity activity;

    UserDynamicChannelActivity$4(UserDynamicChannelActivity userDynamicChannelActivity) {
        this.activity = userDynamicChannelActivity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9085, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // State 1 calls updateNewMessageBar with false and -1, and state 2 removes all header
        // views. Any other value gets only the reset below.
        if (this.activity.headerState == 1) {
            this.activity.updateNewMessageBar(false, Integer.valueOf(-1));
        } else if (this.activity.headerState == 2) {
            this.activity.removeAllHeaderViews();
        }
        // The reset runs for every state, so afterwards newMessageCount and headerState are both
        // 0.
        this.activity.newMessageCount = 0;
        this.activity.headerState = 0;
    }
}
