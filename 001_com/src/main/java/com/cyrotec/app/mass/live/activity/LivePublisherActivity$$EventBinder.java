/*
 * Builds the event subscriptions for a LivePublisherActivity. bind wraps the activity in a
 * WeakReference and subscribes LivePublisherActivity$$EventBinder$1 to String events from the
 * shared RxEvents instance. The subscription is collected in an UnBinder that is returned to the
 * caller; binding is the untyped entry point and casts its argument before delegating.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;

public final class LivePublisherActivity$$EventBinder
    implements IEventBinder
{

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public UnBinder binding(Object obj)
    {
        return bind((LivePublisherActivity)obj);
    }

    public UnBinder bind(LivePublisherActivity publisherActivity)
    {
        // When PatchProxy reports the call as supported, its result is returned in place of a new
        // UnBinder, and no subscription is made here.
        PatchProxyResult patchproxyresult = PatchProxy.proxy(new Object[] {
            publisherActivity
        }, this, changeQuickRedirect, false, 1836, new Class[] {
            LivePublisherActivity.class
        }, UnBinder.class);
        if (patchproxyresult.isSupported)
        {
            return (UnBinder)patchproxyresult.result;
        }
        UnBinder unbinder = new UnBinder();
        WeakReference weakreference = new WeakReference(publisherActivity);
        RxEvents rxevents = RxEvents.getInstance();
        // Deliver "tv_go_invite" events to the activity on the main thread
        unbinder.add(rxevents.asObservable(String.class, new String[] {
            "tv_go_invite"
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new LivePublisherActivity$$EventBinder$1(this, weakreference)));
        // The returned UnBinder holds the one subscription added above.
        return unbinder;
    }

}
