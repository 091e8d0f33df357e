package com.garlevel.base.iprouter;

/**
 * Settings of the address probing: the probe addresses, the host sent with a probe, the key that
 * signs the address list and the latency recorded for an address that failed.
 */
public class IPRouterHelper {
    private static final IPRouterHelper instance = new IPRouterHelper();

    private String probeUrl;
    private String apiProbeUrl;
    private String requestHost;
    private String signKey;

    public static IPRouterHelper getInstance() {
        return instance;
    }

    public String getProbeUrl() {
        return probeUrl;
    }

    public void setProbeUrl(String probeUrl) {
        this.probeUrl = probeUrl;
    }

    public String getApiProbeUrl() {
        return apiProbeUrl;
    }

    public void setApiProbeUrl(String apiProbeUrl) {
        this.apiProbeUrl = apiProbeUrl;
    }

    public String getRequestHost() {
        return requestHost;
    }

    public void setRequestHost(String requestHost) {
        this.requestHost = requestHost;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    /**
     * A failed address counts as the slowest possible.
     */
    public long getFailedLatency() {
        return Long.MAX_VALUE;
    }
}
