/*
 * Lists host names paired with IP addresses.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class WebViewDnsCacheEntity {
    @Nullable
    public ArrayList<DnsHostIpEntity> hosts;

    /**
     * A non-static inner class, so each instance keeps a reference to an enclosing
     * WebViewDnsCacheEntity.
     */
    public class DnsHostIpEntity {
        @Nullable
        public String host;
        @Nullable
        public String ip;
    }
}
