/*
 * Builds file and directory paths for recorded videos, audio, images and dated app folders, and
 * creates the parent directories on demand. It also loads native libraries together with any
 * dependencies they report as missing. Every method first passes its arguments to PatchProxy.proxy
 * and returns the proxied result when isSupported is set, so the body after that check runs only
 * when no replacement applies. Time-based names use the yyyyMMdd_HHmmss pattern, so two calls
 * within the same second produce the same name.
 */
package com.cyrotec.app.mass.live.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.image.ImageConstants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {
	/** 使用时间目录总文件夹名称 **/
	public static String VIDEO_DIR_NAME = "qupai_video_test";
	/**
	 * Passed to every PatchProxy.proxy call in this class, together with an id that differs for
	 * each method.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss");

	/**
	 * Matches only an entire UnsatisfiedLinkError message naming a missing library; group 1 is the
	 * name without the lib prefix and .so suffix, which is the form System.loadLibrary expects.
	 */
	private static Pattern DLOPEN_FAILED_PATTERN = Pattern.compile("dlopen failed: library \"lib(.+).so\" not found");

	/**
	 * 删除文件
	 */
	public static boolean deleteFile(String fileName) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{fileName}, null, changeQuickRedirect, true, 2189,new Class[]{String.class}, Boolean.TYPE);
		if (result.isSupported) {
			return (boolean) result.result;
		}
		File file = new File(fileName);
		if (file.exists()) {
			return file.delete();
		}
		// A missing file counts as success, so false means only that an existing file could not be
		// deleted.
		return true;
	}

	/** 判断sdcard是否已挂载 **/
	public static boolean isSdCardMounted() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2190,new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (boolean) result.result;
		}
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 获取系统目录的时间文件夹
	 */
	public static File getDatedFilesDir(Context context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2191,new Class[]{Context.class}, File.class);
		if (result.isSupported) {
			return (File) result.result;
		}
		String date = DATE_FORMAT.format(new Date());
		// The folder sits under the app's internal files dir as VIDEO_DIR_NAME/<timestamp>; the
		// mkdirs result is not checked, so the returned directory is not guaranteed to exist.
		File rootDir = new File(context.getFilesDir() + File.separator + VIDEO_DIR_NAME + "/" + date);
		if (!rootDir.exists()) {
			rootDir.mkdirs();
		}
		return rootDir;
	}

	private static File getExternalVideoDir(Context context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2192,new Class[]{Context.class}, File.class);
		if (result.isSupported) {
			return (File) result.result;
		}
		File mediaStorageDir = new File(context.getExternalFilesDir(Environment.MEDIA_MOUNTED), "qupaiVideo");
		if (!mediaStorageDir.exists()) {
			// A failed mkdirs is only logged, and the File is returned either way.
			if (!mediaStorageDir.mkdirs()) {
				Log.e("TAG", "Directory not created");
			}
		}
		return mediaStorageDir;
	}

	/** 生成外部存储目录视频文件路径 **/
	public static String createVideoFilePath() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2193,new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		String date = DATE_FORMAT.format(new Date());
		// The video, audio and temp paths all share the recordedVideos folder on external storage;
		// only the folder is created, never the file itself.
		File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "ymt360"+ File.separator+"mass" + File.separator + "recordedVideos");
		if(!dir.exists()){
			dir.mkdirs();
		}
		return Environment.getExternalStorageDirectory() + File.separator + "ymt360"+ File.separator+"mass" + File.separator + "recordedVideos" + File.separator+date + ".mp4";
	}

	/** 生成外部存储目录音频文件路径 **/
	public static String createAudioFilePath() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2194,new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		String date = DATE_FORMAT.format(new Date());
		File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "ymt360"+ File.separator+"mass" + File.separator + "recordedVideos");
		if(!dir.exists()){
			dir.mkdirs();
		}
		return Environment.getExternalStorageDirectory() + File.separator + "ymt360"+ File.separator+"mass" + File.separator + "recordedVideos" + File.separator+date + ".mp3";
	}

	/** 获取临时视频地址 **/
	public static String getTempVideoPath() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2195,new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "ymt360"+ File.separator+"mass" + File.separator + "recordedVideos");
		if(!dir.exists()){
			dir.mkdirs();
		}
		// Because the file name is fixed, every call returns the same path.
		return Environment.getExternalStorageDirectory() + File.separator + "ymt360"+ File.separator+"mass" + File.separator + "recordedVideos" + File.separator+ "temp.mp4";
	}

	public static File createVideoFile() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2196,new Class[0], File.class);
		if (result.isSupported) {
			return (File) result.result;
		}
		String directory = getImageDirectory();
		// Null here means the image directory neither existed nor could be created, so callers
		// must check for it.
		if (directory == null) {
			return null;
		}
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String imgName = format.format(new Date()) + ".mp4";
		return new File(directory + File.separator + imgName);
	}

	/** 创建图片文件路径 **/
	public static File createImageFile() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2197,new Class[0], File.class);
		if (result.isSupported) {
			return (File) result.result;
		}
		String directory = getImageDirectory();
		if (directory == null) {
			return null;
		}
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String imgName = format.format(new Date()) + ".jpg";
		return new File(directory + File.separator + imgName);
	}

	private static String getImageDirectory() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2198,new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		String file = ImageConstants.PICTURES_DIRECTORY;
		File fileDirectory = new File(file);
		if (!fileDirectory.exists()) {
			// Null is returned only when the directory is missing and mkdirs fails; an existing
			// directory is returned as is.
			if (!fileDirectory.mkdirs()) {
				return null;
			}
		}
		return fileDirectory.toString();
	}

	/** 加载本地库，缺少依赖库时先加载依赖库再重试 **/
	public static void loadLibraryWithRetry(String originalLibName) {
		if (PatchProxy.proxy(new Object[]{originalLibName}, null, changeQuickRedirect, true, 2199,new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		// On a platform whose codename is R, the method returns without loading any library.
		if(Build.VERSION.CODENAME.equals("R")){
			return;
		}
		// Names form a stack: the head is tried, and a missing dependency is pushed in front of
		// the library that needed it. For example, if loading a fails with library libb.so not
		// found, the stack becomes b, a; b loads and is popped, then a is retried.
		LinkedList<String> libNamesToLoad = new LinkedList<>();
		libNamesToLoad.add(originalLibName);
		while (libNamesToLoad.size() > 0) {
			try {
				// peekFirst leaves the name on the stack until loading succeeds, so a failed
				// library stays queued behind its dependency.
				System.loadLibrary(libNamesToLoad.peekFirst());
				libNamesToLoad.pop();
			} catch (UnsatisfiedLinkError ex) {
				Matcher m = DLOPEN_FAILED_PATTERN.matcher(ex.getMessage());
				if (!m.matches())
					throw ex;
				libNamesToLoad.addFirst(m.group(1));
			}
		}
	}
}
