package com.cyrotec.app.internet.ymtinternal.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DnsConfigManager$2 extends AsyncTask<Object, Object, Object> {
    public static ChangeQuickRedirect patchRedirect;
    final DnsConfigManager manager;
    final String host;
    final DnsConfigManager.HttpDnsCallback callback;

    DnsConfigManager$2(DnsConfigManager manager, String host, DnsConfigManager.HttpDnsCallback callback) {
        this.manager = manager;
        this.host = host;
        this.callback = callback;
    }

    @Override
    public Object doInBackground(Object... params) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params}, this, patchRedirect, false, 799, new Class[]{Object[].class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        // Runs resolveHost on a pool thread. The callback must be non-null and is called on that
        // thread. A null or empty address, whether from a disabled or a failed lookup, goes to
        // onFail. A host outside the list is passed to onSuccess as it is.
        String addr = this.manager.resolveHost(this.host);
        if (!TextUtils.isEmpty(addr)) {
            this.callback.onSuccess(addr);
        } else {
            this.callback.onFail("resolve fail");
        }
        return null;
    }
}
