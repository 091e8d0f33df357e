/*
 * TimerTask that calls the fragment presenter's onLoadMore; run executes on the Timer's own
 * thread, so onLoadMore is reached off the UI thread.
 */
package com.cyrotec.app.sdk.chat.main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.sdk.chat.main.ymtinternal.contract.MessageDialogsContract;

import java.util.TimerTask;

public class MessageDialogsFragment$3 extends TimerTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageDialogsFragment fragment;

    MessageDialogsFragment$3(MessageDialogsFragment messageDialogsFragment) {
        this.fragment = messageDialogsFragment;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        // A supported hot patch replaces the call; otherwise mPresenter must already hold a
        // MessageDialogsContract.Presenter, or the cast throws.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23737, new Class[0], Void.TYPE).isSupported) {
            ((MessageDialogsContract.Presenter) this.fragment.mPresenter).onLoadMore();
        }
    }
}
