/*
 * Reacts to the stages of a contact upload reported through PhoneUtil.Callback by updating the
 * enclosing FollowPhoneBookView. A start refreshes its UI and a full success marks it succeeded.
 * An exception cancels and drops the view's timer. Both of those end states then run the jump
 * callback if one was given, while the first-success stage does nothing.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.util.PhoneUtil;

public class FollowPhoneBookView$1 implements PhoneUtil.Callback {
    final FollowPhoneBookView outerView;
    final PhoneUtil.JumpCallback callback;

    FollowPhoneBookView$1(FollowPhoneBookView view, PhoneUtil.JumpCallback jumpCallback) {
        this.outerView = view;
        this.callback = jumpCallback;
    }

    @Override
    public void uploadStart() {
        // When the Robust redirect reports the call as handled, the original body is skipped; the
        // same guard opens each method here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14109, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.outerView.updateUI();
    }

    @Override
    public void uploadFirstSucceed() {
    }

    @Override
    public void uploadAllSucceed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14110, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.outerView.updateSucceed();
        // The jump callback is optional, so it is checked for null before each use.
        if (this.callback != null) {
            this.callback.jump();
        }
    }

    @Override
    public void uploadException() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14111, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.outerView.timer != null) {
            this.outerView.timer.cancel();
            this.outerView.timer = null;
        }

        if (this.callback != null) {
            this.callback.jump();
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
