/*
 * Lazily created singleton that picks a host by package type: KRAKEN_HOST for type two,
 * QA_KRAKEN_HOST for type one, and DEV_KRAKEN_HOST otherwise.
 */
package com.cyrotec.app.plugin.common.manager;

import com.cyrotec.app.util.PackageUtil;

import java.util.Arrays;
import java.util.List;

public class KrakenHostManager {
    private KrakenHostManager() {
    }

    private static volatile KrakenHostManager instance;

    public static final String KRAKEN_HOST = "misc.market.example";
    public static final String DEV_KRAKEN_HOST = "liantiao-misc.market-test.example";
    public static final String QA_KRAKEN_HOST = "qa-misc.market-test.example";

    /**
     * Double-checked locking; the volatile field makes other threads see a fully built instance.
     */
    public static KrakenHostManager getInstance() {
        if (instance == null) {
            synchronized (KrakenHostManager.class) {
                if (instance == null) {
                    instance = new KrakenHostManager();
                }
            }
        }
        return instance;
    }

    public String getKrakenHost() {
        String host;
        if (PackageUtil.isTypeTwo()) {
            host = KRAKEN_HOST;
        } else if (PackageUtil.isTypeOne()) {
            host = QA_KRAKEN_HOST;
        } else {
            host = DEV_KRAKEN_HOST;
        }
        return host;
    }

    public List<String> getKrakenHosts() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove hosts.
        return Arrays.asList(new String[]{KRAKEN_HOST, DEV_KRAKEN_HOST, QA_KRAKEN_HOST});
    }
}
