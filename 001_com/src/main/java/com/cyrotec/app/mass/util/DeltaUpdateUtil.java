/*
 * Builds and applies file-level patches between two unpacked versions of a package, logging the
 * time each stage takes through LogUtil. To apply a patch to an archive, it unpacks the old
 * archive into a scratch folder beside the output and lets PatchUtil.applyPatch rewrite that
 * folder. It then zips the folder into the output path and removes it. To apply a patch to a
 * directory, it copies the old tree into a plugin subfolder of the output and patches the output
 * there. To generate a patch, it unpacks the inputs beside the patch file when needed;
 * FolderDiffer.generatePatch then writes the differences through a PatchUtil bound to the patch
 * path.
 */
package com.cyrotec.app.mass.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * 增量升级工具类
 */
public class DeltaUpdateUtil {
	/**
	 * Hook passed to each PatchProxy.proxy call in this class; nothing here assigns it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * apk合并
	 * 
	 * @param oldapk
	 *            旧apk
	 * @param newapk
	 *            增量patch包生成的apk
	 * @param patchfile
	 *            patch文件
	 */
	public static void applyDeltaToApk(String oldapk, String newapk, String patchfile)
			throws Exception {
		if (PatchProxy.proxy(new Object[]{oldapk, newapk, patchfile}, null, changeQuickRedirect, true, 2633,
				new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
			return;
		}
		// Any earlier output is removed first: a directory at newapk is emptied, and a file there
		// is deleted.
		File newfile = new File(newapk);

		if (newfile.isDirectory()) {
			FileUtil.clearDirectory(newfile);
		} else {
			if (newfile.exists()) {
				newfile.delete();
			}
		}

		// The scratch folder has a fixed name under newapk's parent, so each call for the same
		// parent reuses it. A leftover folder is emptied rather than recreated.
		File patchTempFloder = new File(newfile.getParent() + File.separator
				+ "YMTpatch_tempfloder_newapk");
		if (patchTempFloder.exists()) {
			FileUtil.clearDirectory(patchTempFloder);
		} else {
			patchTempFloder.mkdirs();
		}
		long startTime = System.currentTimeMillis();
		ZipUtil.unzipArchive(patchTempFloder.getAbsolutePath(), oldapk);
		LogUtil.log("unzip old apk 耗时:"
				+ (System.currentTimeMillis() - startTime) + "ms");

		startTime = System.currentTimeMillis();
		// Only a patch failure cleans up the scratch folder before the exception is rethrown. An
		// exception from unzipping or zipping leaves the folder for the next call to empty.
		try {
			PatchUtil.applyPatch(patchTempFloder.getAbsolutePath(), patchfile);
		} catch (Exception e) {
			LocalLog.log(e);
			if (patchTempFloder.exists()) {
				FileUtil.clearDirectory(patchTempFloder);
			}
			patchTempFloder.delete();
			LogUtil.log("删除临时文件夹");
			throw e;
		}
		LogUtil.log("patch 耗时:"
				+ (System.currentTimeMillis() - startTime) + "ms");

		startTime = System.currentTimeMillis();
		ZipUtil.zipDirectory(patchTempFloder.getAbsolutePath(),
				newapk);
		LogUtil.log("rezip 耗时:"
				+ (System.currentTimeMillis() - startTime) + "ms");

		// The folder is emptied first because File.delete removes a directory only when it is
		// empty.
		if (patchTempFloder.exists()) {
			FileUtil.clearDirectory(patchTempFloder);
		}
		patchTempFloder.delete();
		LogUtil.log("删除临时文件夹");
	}

	/**
	 * 依据补丁文件,将旧包文件夹合并为新包文件夹
	 * 
	 * @param dir
	 *            旧版本文件夹
	 * @param newdir
	 *            合并后新文件夹
	 * @param patchfile
	 *            补丁文件
	 */
	public static void applyPatchToDirectory(String dir, String newdir,
			String patchfile) throws Exception {
		if (PatchProxy.proxy(new Object[]{dir, newdir, patchfile}, null, changeQuickRedirect, true, 2634,
				new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
			return;
		}
		// If newdir is a directory it is emptied. Otherwise mkdir creates only the last path
		// level, so the parent must already exist.
		File dirfile = new File(newdir);
		if (dirfile.exists() && (dirfile.isDirectory())) {
			FileUtil.clearDirectory(dirfile);
		} else {
			dirfile.mkdir();
		}
		
		// 将原plugin包copy
		boolean copySuccess = FileUtil.copyDirectory(dir,
				newdir + File.separator + "plugin", true);
		// If copyDirectory reports false, the merge stops with an IOException before any patching.
		if (copySuccess == false) {
			throw new IOException("拷贝文件操作失败!请检查路径是否正确及是否空间充足");
		}
		
		long startTime = System.currentTimeMillis();
		// The patch is applied to the whole of newdir, not only to the plugin subfolder.
		PatchUtil.applyPatch(newdir, patchfile);
		LogUtil.log("patch 耗时:"
				+ (System.currentTimeMillis() - startTime) + "ms");
	}

	/**
	 * 比较新旧apk,只生成有差异的文件
	 * 
	 * @param oldapk
	 * @param newapk
	 * @param patchfile
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public static void generateApkDiff(String oldapk, String newapk,
			String patchfile) throws IOException, InterruptedException {
		if (PatchProxy.proxy(new Object[]{oldapk, newapk, patchfile}, null, changeQuickRedirect, true, 2635,
				new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
			return;
		}
		// step1 解压新旧apk

		File patch = new File(patchfile);
		// Both scratch folders sit beside the patch file under fixed names and are emptied if they
		// already exist, so the patch file's parent directory must exist.
		File newfloder = new File(patch.getParent() + File.separator
				+ "YMTdiff_tempfloder_newapk");
		File oldfloder = new File(patch.getParent() + File.separator
				+ "YMTdiff_tempfloder_oldapk");

		if (newfloder.exists()) {
			FileUtil.clearDirectory(newfloder);
		} else {
			newfloder.mkdir();
		}
		if (oldfloder.exists()) {
			FileUtil.clearDirectory(oldfloder);
		} else {
			oldfloder.mkdir();
		}

		LogUtil.log("newapk unzip start");
		long startTime = System.currentTimeMillis();
		ZipUtil.unzipArchive(newfloder.getAbsolutePath(), newapk);
		LogUtil.log("newapk unzip end");
		LogUtil.log("unzip 耗时:"
				+ (System.currentTimeMillis() - startTime) + "ms");
		LogUtil.log("newapk unzip start");
		startTime = System.currentTimeMillis();
		ZipUtil.unzipArchive(oldfloder.getAbsolutePath(), oldapk);
		LogUtil.log("newapk unzip end");
		LogUtil.log("unzip 耗时:"
				+ (System.currentTimeMillis() - startTime) + "ms");

		// step2 生成补丁文件
		PatchUtil pu = new PatchUtil(patchfile);
		startTime = System.currentTimeMillis();
		FolderDiffer.generatePatch(newfloder.getAbsolutePath(),
				oldfloder.getAbsolutePath(), pu);
		LogUtil.log("diff 耗时:"
				+ (System.currentTimeMillis() - startTime) + "ms");

		// step3 删除解压文件
		if (newfloder.exists()) {
			FileUtil.clearDirectory(newfloder);
		}
		if (oldfloder.exists()) {
			FileUtil.clearDirectory(oldfloder);
		}
		oldfloder.delete();
		newfloder.delete();
		LogUtil.log("删除临时文件夹");
	}

	public static void generateFolderDiff(String oldfloder, String newfloder,
			String patchfile) throws IOException, InterruptedException {
		if (PatchProxy.proxy(new Object[]{oldfloder, newfloder, patchfile}, null, changeQuickRedirect, true, 2636,
				new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
			return;
		}
		// step1 生成补丁文件
		PatchUtil pu = new PatchUtil(patchfile);
		long startTime = System.currentTimeMillis();
		// The parameters are swapped into FolderDiffer's new-then-old order, matching
		// generateApkDiff. The folders are compared where they are, with no copying or cleanup.
		FolderDiffer.generatePatch(newfloder, oldfloder, pu);
		LogUtil.log("diff 耗时:"
				+ (System.currentTimeMillis() - startTime) + "ms");
	}
}
