/*
 * Applies the HTTP DNS settings carried in a config object, off the main thread. doInBackground
 * reads the http_dns string inside client_config and parses it as JSON. It stores the parsed text
 * in BaseAppPreferences under dns_config and then passes the parsed object to
 * DnsConfigManager.applyConfig. Nothing is saved or applied when client_config is absent or the
 * string fails to parse.
 */
package com.cyrotec.app.internet.ymtinternal.util;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.json.JSONException;
import org.json.JSONObject;

public class DnsConfigManager$1 extends AsyncTask<Object, Object, Object> {
    public static ChangeQuickRedirect patchRedirect;
    final DnsConfigManager manager;
    final JSONObject config;

    DnsConfigManager$1(DnsConfigManager manager, JSONObject config) {
        this.manager = manager;
        this.config = config;
    }

    @Override
    public Object doInBackground(Object... params) {
        // A patch redirect that handles the call supplies the result and skips the parsing.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params}, this, patchRedirect, false, 798, new Class[]{Object[].class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        JSONObject clientConfig = this.config.optJSONObject("client_config");
        if (clientConfig != null) {
            String httpDnsConfig = clientConfig.optString("http_dns");
            JSONObject httpDnsConfigJson = null;
            try {
                // A failed parse is only logged, which leaves httpDnsConfigJson null so the save
                // and apply steps below are skipped.
                httpDnsConfigJson = NBSJSONObjectInstrumentation.init(httpDnsConfig);
            } catch (JSONException e) {
                LocalLog.log(e, "com/cyrotec/app/internet/ymtinternal/util/DnsConfigManager$1");
            }
            if (httpDnsConfigJson != null) {
                // httpDnsConfigJson is a non-null JSONObject here, so the instanceof test passes
                // and the stored text comes from NBSJSONObjectInstrumentation.toString.
                BaseAppPreferences.getInstance().putString2("dns_config", !(httpDnsConfigJson instanceof JSONObject) ? httpDnsConfigJson.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) httpDnsConfigJson));
                // The value is saved before applyConfig runs.
                this.manager.applyConfig(httpDnsConfigJson);
            }
        }
        return null;
    }
}
