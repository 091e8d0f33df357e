/*
 * Subscribes a MallBuySkuActivity to String events posted on the RxEvents bus under
 * "start_do_pay_with_tcoin_callback" and passes each string to the activity's jumpAndFinish as a
 * URL. bind returns an UnBinder holding the subscription, which the caller must unbind to stop
 * delivery; binding is the untyped entry point that casts its target before binding.
 */
package com.cyrotec.app.mass.ad.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class MallBuySkuActivity$$EventBinder implements IEventBinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public UnBinder binding(Object target) {
        return bind((MallBuySkuActivity) target);
    }

    public UnBinder bind(final MallBuySkuActivity target) {
        // A supported patch-proxy result is returned in place of the real binding; the same guard
        // opens most methods in these files.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 1381, new Class[]{MallBuySkuActivity.class}, UnBinder.class);
        if(result.isSupported){
            return (UnBinder) result.result;
        }
        UnBinder unBinder = new UnBinder();
        // The subscriber gets only a weak reference, so a live subscription does not by itself
        // keep the activity from being collected.
        final WeakReference<MallBuySkuActivity> reference = new WeakReference<MallBuySkuActivity>(target);
        unBinder.add(RxEvents.getInstance()
                .asObservable(String.class, new String[]{"start_do_pay_with_tcoin_callback"})
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String str) {
                        onEvent(str);
                    }

                    public void onEvent(String url) {
                        if(PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1382, new Class[]{String.class}, Void.TYPE).isSupported){
                            return ;
                        }
                        MallBuySkuActivity activity = reference.get();
                        if (activity != null) {
                            activity.jumpAndFinish(url);
                        }
                    }
                }));
        return unBinder;
    }
}
