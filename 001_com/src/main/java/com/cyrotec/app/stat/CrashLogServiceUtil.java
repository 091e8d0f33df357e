/*
 * Passes crash reports unchanged to the YMTCrashLogUtil singleton's logCrash.
 */
package com.cyrotec.app.stat;

import com.cyrotec.app.stat.ymtinternal.YMTCrashLogUtil;

public class CrashLogServiceUtil {
	/**
	 * 交给 YMTCrashLogUtil 记录崩溃日志
	 */
	public static void reportCrash(String app_name,String app_version,String user_id,String crashInfo) {

		YMTCrashLogUtil.getInstance().logCrash(app_name, app_version, user_id, crashInfo);
	}
}
