package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class FollowNewsTipsView$$EventBinder$1 implements Action1<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FollowNewsTipsView$$EventBinder binder;
    /**
     * Weak reference so the bus subscription does not keep the view alive.
     */
    final WeakReference viewRef;

    FollowNewsTipsView$$EventBinder$1(FollowNewsTipsView$$EventBinder binder, WeakReference viewRef) {
        this.binder = binder;
        this.viewRef = viewRef;
    }

    @Override
    public void call(String o) {
        onMessageRefresh((String) o);
    }

    public void onMessageRefresh(String imagePath) {
        if (PatchProxy.proxy(new Object[]{imagePath}, this, changeQuickRedirect, false, 14077, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        // If the view has been collected, the event is dropped.
        if (viewRef.get() != null) {
            ((FollowNewsTipsView) viewRef.get()).doAddUserFromPhoneBook(imagePath);
        }
    }
}
