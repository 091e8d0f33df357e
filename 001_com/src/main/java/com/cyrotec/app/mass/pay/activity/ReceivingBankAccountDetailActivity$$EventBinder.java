/*
 * Subscribes a ReceivingBankAccountDetailActivity to Integer events posted under the
 * "showOcrNetworkStatus" tag on the shared RxEvents bus and forwards each value to its
 * handleProgressState. binding casts the untyped target and delegates to bindEvents. bindEvents
 * returns an UnBinder holding the subscription so the caller can release it later.
 */
package com.cyrotec.app.mass.pay.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class ReceivingBankAccountDetailActivity$$EventBinder implements
        IEventBinder {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public UnBinder binding(Object object) {
        return bindEvents((ReceivingBankAccountDetailActivity) object);
    }

    public UnBinder bindEvents(final ReceivingBankAccountDetailActivity target) {
        // When the patch proxy reports the call as handled, its result is returned and no
        // subscription is made.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 2985, new Class[]{ReceivingBankAccountDetailActivity.class}, UnBinder.class);
        if (result.isSupported) {
            return (UnBinder) result.result;
        }
        UnBinder unBinder = new UnBinder();
        // Only a weak reference reaches the lambda, so a live subscription does not keep the
        // activity from being collected.
        final WeakReference<ReceivingBankAccountDetailActivity> reference = new WeakReference<ReceivingBankAccountDetailActivity>(
                target);
        unBinder.add(
                RxEvents.getInstance().asObservable(Integer.class,
                        new String[]{"showOcrNetworkStatus"})
                        .observeOn(Schedulers.immediate()).subscribe(new Action1() {

                    @Override
                    public void call(Object o) {
                        dispatchState((Integer) o);
                    }

                    public void dispatchState(Integer miniWebviewTopState) {
                        if (PatchProxy.proxy(new Object[]{miniWebviewTopState}, this, changeQuickRedirect, false, 2986, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Once the activity has been collected, get returns null and the event is
                        // dropped.
                        ReceivingBankAccountDetailActivity activity = reference.get();
                        if (activity != null) {
                            activity.handleProgressState(miniWebviewTopState);
                        }
                    }

                }));
        return unBinder;
    }
}
