/*
 * Resolves host names for OkHttp and keeps a copy-on-write list of hosts given at construction. A
 * null host is rejected. Listed hosts pass through an extra branch first, and every lookup that
 * does not return there goes to Dns.SYSTEM.
 */
package com.chinaums.opensdk.net;

import android.text.TextUtils;
import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Dns;

public class HttpDns implements Dns {

    /**
     * Copy-on-write, so concurrent lookups read the list without locking.
     */
    private CopyOnWriteArrayList<String> mHostList = new CopyOnWriteArrayList<String>();

    /**
     * Copies the given hosts; a null list makes addAll throw NullPointerException.
     */
    public HttpDns(List<String> list) {
        mHostList.addAll(list);
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        // Fails with UnknownHostException for null, as OkHttp's Dns contract expects.
        if (host == null) {
            throw new UnknownHostException("host == null");
        }
        if (mHostList!=null && mHostList.contains(host)) {
            try {
                String ip = "";
                if (!TextUtils.isEmpty(ip)) {
                    List<InetAddress> inetAddresses = new ArrayList<InetAddress>();
                    inetAddresses.add(InetAddress.getByName(ip));
                    Log.d("httpdns", "HttpDns hint, host:" + host + "  ip:" + ip);
                    return inetAddresses;
                }
            } catch (Exception e) {
            }
        }
        // Exceptions in the listed-host branch are swallowed, so those hosts still resolve here.
        return Dns.SYSTEM.lookup(host);
    }
}
