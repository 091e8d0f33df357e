/*
 * Android helpers that launch another installed app through its launcher activity, open the MIUI
 * app-permission screen, read system properties with the getprop command and log heap figures.
 * launchApp combines a context for the target package with an intent built from the launcher
 * activities that PackageManager reports. openMiuiPermissionEditor picks its target component from
 * the MIUI version read by getSystemProperty and starts it only when canResolveIntent finds a
 * match. All methods are static and share no state.
 */
package com.cyrotec.app.mass.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.List;

public class OPenIntentUtil {
	private static Context getPackageContext(Context context, String packageName) {
		Context pkgContext = null;
		// The caller's own package reuses the given context, any other package gets a newly
		// created context, and a package that is not installed yields null.
		if (context.getPackageName().equals(packageName)) {
			pkgContext = context;
		} else {
			// Create a context for the package
			try {
				pkgContext = context.createPackageContext(packageName,
						Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			} catch (PackageManager.NameNotFoundException e) {
				LocalLog.log(e);
			    e.printStackTrace();
			    return null;
			}
		}
		return pkgContext;
	}

	public static boolean launchApp(Context context, String packageName) {
		Context pkgContext = getPackageContext(context, packageName);

		Intent intent = getLaunchIntent(context, packageName);

		// Both must exist: null from either helper, for a missing package or one without a
		// launcher activity, returns false without starting anything.
		if (pkgContext != null && intent != null) {
			// The intent carries FLAG_ACTIVITY_NEW_TASK, which lets it start from a context that
			// is not an Activity.
			pkgContext.startActivity(intent);
			return true;
		} return false;
	}

	public static void queryRunningTasks(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		am.getClass().getMethods();
		try {
			// Any exception from this call is logged and not rethrown.
			am.getRunningTasks(Integer.MAX_VALUE);
		} catch (Exception e) {
			LocalLog.log(e);
		}

	}

	/**
	 * 获取启动Activity的intent.
	 *
	 * @return the intent to start 启动类
	 */
	private static Intent getLaunchIntent(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 1);
		String currentLauncherName = null;
		// Takes the first launcher activity reported for the package; if there is none, the method
		// returns null.
		for (int i = 0; i < apps.size(); i++) {
			ResolveInfo info = apps.get(i);
			if (info.activityInfo.packageName.equals(packageName)) {
				currentLauncherName = info.activityInfo.name;
				break;
			}
		}
		if (TextUtils.isEmpty(currentLauncherName)) {
			return null;
		}
		// Setting the component makes the intent start that exact activity, keeping the MAIN
		// action, LAUNCHER category and flags set above.
		mainIntent.setComponent(new ComponentName(packageName, currentLauncherName));
		return mainIntent;
	}


	/**
	 * 调用miui权限管理
	 * v5,V6,V7通过intent jump 到权限设置页面
	 * @param context
	 */
	public static void openMiuiPermissionEditor(Context context) {
		Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
		String prop_v = getSystemProperty("ro.miui.ui.version.name");
		String code = getSystemProperty("ro.miui.ui.version.code");
		LogUtil.d("miuiVersion :"+prop_v);
		LogUtil.d("miuiCode :"+code);
		// An unknown or unreadable version leaves the bare action with no component, which still
		// starts if some activity resolves it.
		if (prop_v != null) {
			// "V5" is matched case-sensitively and targets the settings component by uid, while V6
			// and V7 ignore case and pass the package name instead.
			if (prop_v.equals("V5")) {
				PackageInfo pkgInfo = null;
				try {
					pkgInfo = context.getPackageManager().getPackageInfo(
							context.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e1) {
					LocalLog.log(e1);
				}
				intent.setClassName("com.android.settings",
						"com.miui.securitycenter.permission.AppPermissionsEditor");
				intent.putExtra("extra_package_uid", pkgInfo.applicationInfo.uid);
			} else if (prop_v.equalsIgnoreCase("V6") || prop_v.equalsIgnoreCase("V7")) {
				intent.setClassName("com.miui.securitycenter",
						"com.miui.permcenter.permissions.AppPermissionsEditorActivity");
				intent.putExtra("extra_pkgname", context.getPackageName());
			}
		}

		// Nothing happens unless an activity resolves the intent and the context is an Activity;
		// request code 2 comes back in that Activity's onActivityResult.
		if(canResolveIntent(context, intent) && context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, 2);
		}
	}

	/**
	 * Return whether an intent can be resolved.
	 */
	public static boolean canResolveIntent(Context context, Intent intent) {
		if (intent == null) {
			return false;
		}
		List<ResolveInfo> infoList = context.getPackageManager()
				.queryIntentActivities(intent, 1);
		// True when at least one activity matches.
		return infoList.size() > 0;
	}

	/**
	 * 读取系统属性
	 * @param propName  属性名称
	 */
	public static String getSystemProperty(String propName) {
		String line;
		BufferedReader input = null;
		Process p = null;
		try {
			// Runs the shell getprop tool and keeps only the first line of its output; readLine
			// gives null if the output is empty.
			p = Runtime.getRuntime().exec("getprop " + propName);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			line = input.readLine();
			input.close();
		} catch (IOException ex) {
			LocalLog.log(ex);
			return null;
		} finally {
			if (null != input) {
				try {
					input.close();
				} catch (IOException e) {
					LocalLog.log(e);
				}
			}
			if (null != p) {
				p.destroy();
			}
		}
		return line;
	}

	public static void logMemoryInfo(Context context) {
		long maxMemory = Runtime.getRuntime().maxMemory();
		long totalMemory = Runtime.getRuntime().totalMemory();
		long freeMemory = Runtime.getRuntime().freeMemory();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// ActivityManager reports the memory classes in megabytes, hence the MB suffix below,
		// while the Runtime figures are bytes.
		int maxSize = am.getLargeMemoryClass();
		int limitSize = am.getMemoryClass();
		String startSize = getSystemProperty("dalvik.vm.heapstartsize");
		// Heap in use: the heap allocated so far minus its free part.
		long userMemory=totalMemory-freeMemory;

		LogUtil.d("maxSize:"+maxSize+"MB");
		LogUtil.d("limitSize:"+limitSize+"MB");
		// Logged as the raw property text, or null when getprop fails.
		LogUtil.d("startSize:"+startSize+"b");
		LogUtil.d("maxMemory:"+formatBytes(maxMemory));
		LogUtil.d("totalMemory:"+formatBytes(totalMemory));
		LogUtil.d("freeMemory:"+formatBytes(freeMemory));
		LogUtil.d("userMemory:"+formatBytes(userMemory));

	}

	private static String formatBytes(long size) {
		String hrSize = "0B";
		DecimalFormat dec = new DecimalFormat("#.00");
		// Each branch divides by the unit below the next threshold: 1536 bytes is 1.5 KB and
		// prints as "1.50KB", 500 prints as "500.00B", and 0 keeps "0B".
		if (size == 0) {
			// 0B
		} else if (size < 1024) {
			hrSize = (dec.format((double) size).concat("B"));
		} else if (size < 1024 * 1024) {
			hrSize = (dec.format(size / 1024.0).concat("KB"));
		} else if (size < 1024 * 1024 * 1024) {
			hrSize = (dec.format(size / (1024.0 * 1024)).concat("MB"));
		} else {
			hrSize = (dec.format(size / (1024.0 * 1024 * 1024)).concat("GB"));
		}
		return hrSize;
	}
}
