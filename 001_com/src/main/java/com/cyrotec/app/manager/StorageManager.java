/*
 * Resolves, and creates when missing, the app's storage directories: one under app-specific
 * external storage and several under the internal files area, all built through getInternalDir.
 * The instance methods are reached through one lazily created shared object. Each method first
 * asks the patch hook held in changeQuickRedirect; when the hook reports the call as supported,
 * its result is returned and the normal body is skipped.
 */
package com.cyrotec.app.manager;

import android.os.Environment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.applicaiton.BaseYMTApp;

import java.io.File;

public class StorageManager {

	public static final String LOCAL_DATA_DIR = "LocalData/";
	public static final String PRODUCT_DIR = "/ProductDir/MainProductDir/";
	public static final String CONFIG_DIR = "/config";
	public static final String APP_CACHE_DIR = "appCache/";
	/**
	 * Hook handed to every PatchProxy.proxy call in this class; a call it supports returns the
	 * hook's result instead of running the body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private static StorageManager sm = null;
	
	private StorageManager() {
		
	}
	
	public static StorageManager getInstance() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1034,
				new Class[0], StorageManager.class);
		if (result.isSupported) {
			return (StorageManager) result.result;
		}
		// Created on the first call and reused afterwards; the private constructor makes this the
		// only way to get one.
		if (sm == null) {
			sm = new StorageManager();
		}
		return sm;
	}
	
	public static boolean isExternalStorageMounted() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1035,
				new Class[0], boolean.class);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// Only the fully mounted state counts, so a read-only mount or removed media gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public File getExternalStorageDir(String dirName) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{dirName}, this, changeQuickRedirect, false, 1036,
				new Class[]{String.class}, File.class);
		if (result.isSupported) {
			return (File) result.result;
		}
		File dir;
		File external = BaseYMTApp.getAppContext().getExternalFilesDir(null);
		// getExternalFilesDir(null) gives the app's own external files root, or null when that
		// storage is unavailable, in which case this method returns null and callers must check
		// for it.
		if (external != null) {
			dir = new File(external.getAbsolutePath() + File.separator + dirName);
			if (!dir.exists()) {
				// The mkdirs result is not checked, so the returned File may name a directory that
				// does not exist.
				dir.mkdirs();
			}
		} else {
			dir = null;
		}
		return dir;
	}
	
	public File getInternalDir(String dirName) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{dirName}, this, changeQuickRedirect, false, 1037,
				new Class[]{String.class}, File.class);
		if (result.isSupported) {
			return (File) result.result;
		}
		// Builds <data dir>/data/<package>/files/<dirName>; java.io.File collapses doubled and
		// trailing slashes, so CONFIG_DIR ends in files/config and PRODUCT_DIR in
		// files/ProductDir/MainProductDir.
		File dir = new File(Environment.getDataDirectory(), "/data/" + BaseYMTApp.getAppContext().getPackageName() + "/files/" + dirName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
	
	public File getProductDir() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1038,
				new Class[0], File.class);
		if (result.isSupported) {
			return (File) result.result;
		}
		File dir = getInternalDir(PRODUCT_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
	
	public File getConfigDir() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1039,
				new Class[0], File.class);
		if (result.isSupported) {
			return (File) result.result;
		}
		File dir = getInternalDir(CONFIG_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
	
	public File getAppCacheDir() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1040,
				new Class[0], File.class);
		if (result.isSupported) {
			return (File) result.result;
		}
		File dir = getInternalDir(APP_CACHE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * A file of this name in the config directory.
	 */
	public File getConfigDir(String fileName) {
		// Only the config directory is created; the named file is not touched and may not exist.
		return new File(getConfigDir(), fileName);
	}
}
