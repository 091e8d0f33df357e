/*
 * Binds a PaymentManager to the RxEvents bus so that each "isSetPassWord" event is passed to the
 * manager's onEvent, and returns an UnBinder that holds the subscription. The manager is held only
 * through a weak reference, so the subscription does not keep it alive, and events that arrive
 * after it is collected are dropped.
 */
package com.cyrotec.app.mass.pay.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class PaymentManager$$EventBinder implements IEventBinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UnBinder binding(Object target) {
        return this.bindEvents(((PaymentManager) target));
    }

    public UnBinder bindEvents(PaymentManager objIn) {
        // PatchProxy is checked first; when its result is supported, that result is returned in
        // place of the normal binding below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{objIn}, this, changeQuickRedirect, false, 3374,
                new Class[]{PaymentManager.class}, UnBinder.class);
        if (result.isSupported) {
            return (UnBinder) result.result;
        }

        UnBinder unBinder = new UnBinder();
        final WeakReference objRef = new WeakReference(objIn);
        unBinder.add(RxEvents.getInstance().asObservable(Object.class, new String[]{"isSetPassWord"}).observeOn(Schedulers
                .immediate()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                if (objRef.get() != null) {
                    ((PaymentManager) objRef.get()).onEvent(event);
                }
            }
        }));
        return unBinder;
    }
}
