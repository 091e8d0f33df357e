// Stand-in for Tencent MSDK HttpDNS (not served by any registry): names are resolved through the system resolver.
package com.tencent.msdk.dns;

import android.content.Context;

import java.net.InetAddress;

public class MSDKDnsResolver {
    private static final MSDKDnsResolver INSTANCE = new MSDKDnsResolver();
    private DnsConfig config;

    public static MSDKDnsResolver getInstance() {
        return INSTANCE;
    }

    public void init(Context context, DnsConfig config) {
        this.config = config;
    }

    /**
     * Addresses of the host joined by ";" ("0;0" when it can't be resolved, as HttpDNS answers).
     */
    public String getAddrByName(String domain) {
        try {
            InetAddress[] addresses = InetAddress.getAllByName(domain);
            StringBuilder sb = new StringBuilder();
            for (InetAddress address : addresses) {
                if (sb.length() > 0) {
                    sb.append(';');
                }
                sb.append(address.getHostAddress());
            }
            return sb.length() == 0 ? "0;0" : sb.toString();
        } catch (Exception e) {
            return "0;0";
        }
    }
}
