// Stand-in for Tencent MSDK HttpDNS (not served by any registry): names are resolved through the system resolver.
package com.tencent.msdk.dns;

import java.util.ArrayList;
import java.util.List;

public class DnsConfig {
    public final String appId;
    public final int timeoutMs;
    public final List<String> preLookupDomains;

    DnsConfig(Builder builder) {
        this.appId = builder.appId;
        this.timeoutMs = builder.timeoutMs;
        this.preLookupDomains = builder.preLookupDomains;
    }

    public static final class Builder {
        private String appId;
        private int timeoutMs = 2000;
        private final List<String> preLookupDomains = new ArrayList<>();

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder dnsId(String dnsId) {
            return this;
        }

        public Builder dnsKey(String dnsKey) {
            return this;
        }

        public Builder dnsIp(String dnsIp) {
            return this;
        }

        public Builder setCachedIpEnable(boolean enable) {
            return this;
        }

        public Builder desHttp() {
            return this;
        }

        public Builder logLevel(int level) {
            return this;
        }

        public Builder timeoutMills(int timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public Builder preLookupDomains(String... domains) {
            for (String d : domains) {
                preLookupDomains.add(d);
            }
            return this;
        }

        public DnsConfig build() {
            return new DnsConfig(this);
        }
    }
}
