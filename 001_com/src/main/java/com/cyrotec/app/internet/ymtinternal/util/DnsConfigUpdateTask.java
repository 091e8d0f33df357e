/*
 * Runs one configuration update for DnsConfigManager in the background. doInBackground takes the
 * "http_dns" string inside "client_config" and parses it as JSON. It saves the result under the
 * same "dns_config" preference key the manager reads when it is created, then applies it. A
 * missing or unparsable section changes nothing.
 */
package com.cyrotec.app.internet.ymtinternal.util;

import android.os.AsyncTask;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
class DnsConfigUpdateTask extends AsyncTask {
    public transient NBSRunnableInspect nbsHandler;
    final DnsConfigManager configManager; // 持有一个DnsConfigManager对象
    final JSONObject config; // 参数

    DnsConfigUpdateTask(DnsConfigManager configManager, JSONObject config) {
        this.nbsHandler = new NBSRunnableInspect();
        this.configManager = configManager;
        this.config = config;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The pre and post instrumentation calls bracket the whole body; a return added between
        // them would skip the closing call.
        NBSRunnableInstrumentation.preRunMethod(this);
        JSONObject clientConfig = this.config.optJSONObject("client_config");
        if (clientConfig != null) {
            // optString yields an empty string when the key is absent. That string fails to parse
            // and is logged, leaving the saved config untouched.
            String dnsConfigString = clientConfig.optString("http_dns");
            JSONObject dnsConfig = null;
            try {
                dnsConfig = new JSONObject(dnsConfigString);
            } catch (JSONException e) {
                LocalLog.log(e, "com/cyrotec/app/internet/ymtinternal/util/DnsConfigManager$1");
            }
            if (dnsConfig != null) {
                // Saved before being applied, so the next app start begins from the same values.
                BaseAppPreferences.getInstance().putString3("dns_config", dnsConfig.toString());
                this.configManager.applyConfig(dnsConfig);
            }
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
        return null;
    }
}
