/*
 * Binds a DnsConfigManager to the RxEvents bus. bind subscribes a forwarding Action1 to JSONObject
 * events tagged "universal_config_update" and returns an UnBinder holding that subscription.
 * binding is the untyped entry point and casts its target.
 */
package com.cyrotec.app.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import org.json.JSONObject;

import rx.schedulers.Schedulers;

public final class DnsConfigManager$$EventBinder implements IEventBinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DnsConfigManager$$EventBinder() {
    }

    @Override
    public UnBinder binding(Object target) {
        return  bind((DnsConfigManager) target);
    }

    public UnBinder bind(DnsConfigManager manager) {
        // A supported PatchProxy result is returned as the UnBinder, and no subscription is made.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{manager}, this, changeQuickRedirect, false, 1001, new Class[]{DnsConfigManager.class}, UnBinder.class);
        if (result.isSupported) {
            return (UnBinder) result.result;
        } else {
            UnBinder binder = new UnBinder();
            // Schedulers.immediate() runs onConfigUpdate on the thread that posts the event.
            binder.add(RxEvents.getInstance().asObservable(JSONObject.class, "universal_config_update").observeOn(Schedulers.immediate()).subscribe(new DnsConfigManager$$EventBinder$1(this, manager)));
            return binder;
        }
    }
}
