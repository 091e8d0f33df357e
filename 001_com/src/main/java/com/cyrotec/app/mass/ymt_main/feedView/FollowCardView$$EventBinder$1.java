/*
 * RxJava Action1 that forwards a Boolean result to FollowCardView.doAddUserFromPhoneBook, holding
 * the view only through a WeakReference so this subscriber does not keep it reachable.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class FollowCardView$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final /* synthetic */ FollowCardView$$EventBinder binder;
    final /* synthetic */ WeakReference viewRef;

    FollowCardView$$EventBinder$1(FollowCardView$$EventBinder followCardView$$EventBinder, WeakReference weakReference) {
        this.binder = followCardView$$EventBinder;
        this.viewRef = weakReference;
    }

    @Override
    public void call(Object obj) {
        // The cast expects every emitted item to be a Boolean; any other type throws
        // ClassCastException.
        handleResult((Boolean) obj);
    }

    public void handleResult(Boolean bool) {
        // Returns without effect when the proxy handled the call or the view has already been
        // garbage collected.
        if (PatchProxy.proxy(new Object[]{bool}, this, changeQuickRedirect, false, 14000, new Class[]{Boolean.class}, Void.TYPE).isSupported || this.viewRef.get() == null) {
            return;
        }
        ((FollowCardView) this.viewRef.get()).doAddUserFromPhoneBook(bool);
    }
}
