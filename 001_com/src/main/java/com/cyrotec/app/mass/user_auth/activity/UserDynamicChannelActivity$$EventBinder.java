/*
 * Connects one UserDynamicChannelActivity to three named RxEvents streams and returns a single
 * UnBinder that holds all three subscriptions. binding is the untyped IEventBinder entry point; it
 * casts its argument and delegates to bindActivity. Each stream gets its own subscriber class, but
 * all three share one WeakReference to the activity.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.schedulers.Schedulers;

public final class UserDynamicChannelActivity$$EventBinder implements IEventBinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public UnBinder binding(Object obj) {
        // Any argument that is not a UserDynamicChannelActivity fails here with a
        // ClassCastException.
        return bindActivity((UserDynamicChannelActivity) obj);
    }

    public UnBinder bindActivity(UserDynamicChannelActivity userDynamicChannelActivity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userDynamicChannelActivity}, this, changeQuickRedirect, false, 9073, new Class[]{UserDynamicChannelActivity.class}, UnBinder.class);
        if (proxy.isSupported) {
            return (UnBinder) proxy.result;
        }
        UnBinder unBinder = new UnBinder();
        // A single weak reference is created per binding call and passed to all three subscribers.
        WeakReference weakReference = new WeakReference(userDynamicChannelActivity);
        // Schedulers.immediate() runs each subscriber on the thread that posts the event, with no
        // thread switch. The other two subscriptions below are set up the same way.
        unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"jump_dynamic_channel"}).observeOn(Schedulers.immediate()).subscribe(new UserDynamicChannelActivity$$EventBinder$1(this, weakReference)));
        unBinder.add(RxEvents.getInstance().asObservable(Boolean.class, new String[]{"com.cyrotec.app.mass.ymt_main_GET_DYNAMIC_CHANNEL"}).observeOn(Schedulers.immediate()).subscribe(new UserDynamicChannelActivity$$EventBinder$2(this, weakReference)));
        unBinder.add(RxEvents.getInstance().asObservable(String.class, new String[]{"com.cyrotec.app.mass.ymt_main_CANCEL_RED"}).observeOn(Schedulers.immediate()).subscribe(new UserDynamicChannelActivity$$EventBinder$3(this, weakReference)));
        return unBinder;
    }
}
