/*
 * Keeps host-to-IP mappings and a last-modified time in Android SharedPreferences, through one
 * lazily created shared instance. Mappings live in the "hostName" file, keyed by host name. Each
 * lookup, save and clear reopens that file, so every call sees the latest committed value.
 */
package com.garlevel.base.iprouter;

import android.content.Context;
import android.content.SharedPreferences;

import com.garlevel.base.iprouter.service.IIPRouterInfo;

import java.util.Map;

public class IPRouterInfo implements IIPRouterInfo {
	private Context context;
	/**
	 * Set on the first getInstance call. Later calls return it even if they pass a different
	 * context.
	 */
	private static IPRouterInfo instance;
	
	public IPRouterInfo(Context context) {
		this.context = context;
	}
	
	/**
	 * The null test is repeated inside the lock so that a thread that waited on the lock does not
	 * replace an instance another thread has just made.
	 */
	public static IPRouterInfo getInstance(Context context) {
		if (instance == null) {
			synchronized (IPRouterInfo.class) {
				if (instance == null) {
					instance = new IPRouterInfo(context);
				}
			}
		}
		return instance;
	}

	@Override
	public String getHostIp(String host) {
		SharedPreferences pref = context.getSharedPreferences("hostName", Context.MODE_PRIVATE);
		Map<String, ?> allHosts = pref.getAll();
		try {
			for (Map.Entry<String, ?> entry : allHosts.entrySet()) {
				String originalHost = entry.getKey();
				String resultHost = (String) entry.getValue();
				if (host != null && (host.equals(originalHost) || host.equals(resultHost))) {
					return resultHost;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Writes an empty value instead of removing the key, so getHostIp then returns "" for that
	 * host.
	 */
	@Override
	public void clearHost(String host) {
		SharedPreferences hosts = context.getSharedPreferences("hostName", Context.MODE_PRIVATE);
		hosts.edit().putString(host, "").commit();
	}

	@Override
	public void saveLastModifiedTime(String time) {
		SharedPreferences lastModifiedTime = context.getSharedPreferences("lastModifiedTime", Context.MODE_PRIVATE);
		lastModifiedTime.edit().putString("time", time+"").commit();
		
	}
	

	@Override
	public void saveHost(String host, String resultHost) {
		SharedPreferences hosts = context.getSharedPreferences("hostName", Context.MODE_PRIVATE);
		hosts.edit().putString(host, resultHost).commit();
	}

}
