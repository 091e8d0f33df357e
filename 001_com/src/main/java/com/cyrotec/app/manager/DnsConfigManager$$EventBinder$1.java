/*
 * Subscriber that DnsConfigManager$$EventBinder attaches to the "universal_config_update" stream.
 * It casts each received event to JSONObject and hands it to the manager it was built with,
 * through onConfigUpdate.
 */
package com.cyrotec.app.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

import rx.functions.Action1;

public class DnsConfigManager$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DnsConfigManager$$EventBinder binder;
    final DnsConfigManager manager;

    DnsConfigManager$$EventBinder$1(DnsConfigManager$$EventBinder binder, DnsConfigManager manager) {
        this.binder = binder;
        this.manager = manager;
    }

    @Override
    public void call(Object o) {
        dispatchConfig((JSONObject) o);
    }

    public void dispatchConfig(JSONObject dnsConfig) {

        // A supported PatchProxy result skips the forwarding entirely.
        if (PatchProxy.proxy(new Object[]{dnsConfig}, this, changeQuickRedirect, false, 1002, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
        } else {
            manager.onConfigUpdate(dnsConfig);
        }
    }
}
