/*
 * Builds directory paths under the app key when the class loads and writes crash logs under
 * external storage. saveCrashLog checks the text and the mount state. createCrashFile then picks a
 * dev, test or online subdirectory by app id and names the file by the current date and time, and
 * FileStorageUtil writes the UTF-8 bytes. initDirectories can reset storageDir and crashDir
 * without the /mass segment and creates storageDir; devCrashDir, testCrashDir and onlineCrashDir
 * keep the values set in the static block.
 */
package com.cyrotec.app.persistence;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FilePersistenceManager {
	public static String storageDir;
	private static String crashDir;
	public static String devCrashDir;
	public static String testCrashDir;
	public static String onlineCrashDir;
	private static String charsetName = "utf-8";

	static {
		// Runs on first use of the class and needs BaseYMTApp.getInstance() to be ready; app key
		// "k" gives "k/mass/storage/" and crash dirs such as "k/mass/crash/dev/".
		storageDir = BaseYMTApp.getInstance().getAppKey() + "/mass"
				+ "/storage/";

		crashDir = BaseYMTApp.getInstance().getAppKey() + "/mass" + "/crash/";

		devCrashDir = crashDir + "dev/";
		testCrashDir = crashDir + "test/";
		onlineCrashDir = crashDir + "online/";
	}

	private static File createCrashFile() {
		String dir;

		dir = devCrashDir;// 默认开发环境

		int appId = BaseYMTApp.getInstance().getAppId();

		// Any app id other than 1 or 2, including 0, keeps the dev directory.
		if (appId == 1) {// 测试环境
			dir = testCrashDir;
		} else if (appId == 2) {// 正式环境
			dir = onlineCrashDir;
		}

		// A crash at 14:05:09 is written to the day folder under dir as 14-05-09.crash, so two
		// crashes in the same second map to the same file name.
		DateFormat dateFormat = new SimpleDateFormat("yy-MM-dd");
		DateFormat dateFormat2 = new SimpleDateFormat("HH-mm-ss");

		Date date = new Date(System.currentTimeMillis());

		// The crash path is resolved against the external storage root, not the app's private
		// storage.
		File path = new File(Environment.getExternalStorageDirectory(), dir + dateFormat.format(date) + "/");
		if (path.exists()) {
			path.delete();
		}
		path.mkdirs();

		return new File(path, dateFormat2.format(date) + ".crash");
	}

	public static void initDirectories(Context context) {
		String state = Environment.getExternalStorageState();

		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}

		String packageName = context.getPackageName();

		// Only a package name containing a dot triggers the reset of storageDir and crashDir.
		if (packageName != null && packageName.contains(".")) {
			storageDir = BaseYMTApp.getInstance().getAppKey()
					+ "/storage/";
			crashDir = BaseYMTApp.getInstance().getAppKey()
					+ "/crash/";
		}

		File path = new File(storageDir);

		if (!path.exists()) {
			path.mkdirs();
		}
	}

	public static void saveCrashLog(String crashLog) {
		if (TextUtils.isEmpty(crashLog)) {
			return;
		}

		// When external storage is not mounted the log is dropped without notice.
		if (FileStorageUtil.isExternalStorageMounted()) {
			try {
				FileStorageUtil.writeBytes(createCrashFile(),
						crashLog.getBytes(charsetName));
			} catch (UnsupportedEncodingException e) {
				// getBytes with a charset name throws this checked exception, so it must be caught
				// even for "utf-8".
				LocalLog.log(e,"com/ymt360/app/persistence/FilePersistenceManager");
				e.printStackTrace();
			}
		}
	}
}
