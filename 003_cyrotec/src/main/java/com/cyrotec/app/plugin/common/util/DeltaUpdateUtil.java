/*
 * Builds and applies directory-level delta patches, either for a resource folder or for an APK
 * handled as its extracted entry tree. The diff side passes a new and an old directory to
 * FolderDiffer.createPatch, which writes through a PatchUtil bound to the patch path. The apply
 * side first puts a copy of the old content in a working directory, then calls
 * PatchUtil.applyPatch on that copy in place. The APK variants wrap this with ZipUtil: archives
 * are unzipped into fixed-name temporary folders, and after patching the working folder is zipped
 * back to the target path. Each stage's duration is printed to standard output.
 */
package com.cyrotec.app.plugin.common.util;

import com.cyrotec.app.mass.util.ZipUtil;

import java.io.File;
import java.io.IOException;

/**
 * 增量更新工具类，可以应用于资源文件夹的增量更新 或 整个apk的增量更新
 */
public class DeltaUpdateUtil {

	/**
	 * 还原资源文件夹
	 */
	public static void copyAndPatch(String oldFloder, String newFloder,
									String diffFilePath) throws Exception {
		// Any existing target is wiped so no stale files survive into the patched result; when it
		// is missing, copyDirectory below recreates it with mkdirs.
		final File newFloderFile = new File(newFloder);
		if (newFloderFile.exists() && newFloderFile.isDirectory()) {
			FileUtil.deleteRecursively(newFloderFile);
		} else {
			newFloderFile.mkdir();
		}

		// 直接复制oldFloder到newFloder
		boolean res = FileUtil.copyDirectory(oldFloder, newFloder, true);
		// A failed copy throws before patching, so the patch is never applied to a partial tree.
		if (!res) {
			throw new IOException("拷贝文件操作失败!请检查路径是否正确及是否空间充足");
		}

		// 执行差量更新
		long patchStartTime = System.currentTimeMillis();
		// Patching works in place on the copy, leaving oldFloder unchanged.
		PatchUtil.applyPatch(newFloder, diffFilePath);
		long patchTime = System.currentTimeMillis() - patchStartTime;
		System.out.println("patch 耗时:" + patchTime + "ms");
	}

	/**
	 * 制作资源文件夹的差量包
	 */
	public static void createFolderDiff(String oldFloder, String newFloder,
                                        String diffFilePath) throws IOException, InterruptedException {
		PatchUtil patchFile = new PatchUtil(diffFilePath);

		// 新生成差量包
		long diffStartTime = System.currentTimeMillis();
		// The new folder is passed first and the old folder second.
		FolderDiffer.createPatch(newFloder, oldFloder, patchFile);
		long diffTime = System.currentTimeMillis() - diffStartTime;
		System.out.println("diff 耗时:" + diffTime + "ms");
	}

	/**
	 * 制作apk差量包
	 */
	public static void createApkDiff(String originalApkUrl, String newApkUrl,
                                     String patchFilePath) throws IOException, InterruptedException {

		// Both temporary folders sit in the patch file's parent directory, and leftovers from an
		// interrupted earlier run are cleared before use.
		final File patchFile = new File(patchFilePath);
		// 临时解压文件夹创建
		final File newApkTempFloder = new File(patchFile.getParent()
				+ File.separator + "YMTdiff_tempfloder_newapk");
		final File oldApkTempFloder = new File(patchFile.getParent()
				+ File.separator + "YMTdiff_tempfloder_oldapk");

		if (newApkTempFloder.exists()) {
			FileUtil.deleteRecursively(newApkTempFloder);
		} else {
			newApkTempFloder.mkdir();
		}

		if (oldApkTempFloder.exists()) {
			FileUtil.deleteRecursively(oldApkTempFloder);
		} else {
			oldApkTempFloder.mkdir();
		}

		System.out.println("newapk unzip start");
		// 解压新APK
		long newUnzipStartTime = System.currentTimeMillis();
		// ZipUtil.unzipArchive takes the destination folder first and the archive second.
		ZipUtil.unzipArchive(newApkTempFloder.getAbsolutePath(), newApkUrl);
		System.out.println("newapk unzip end");
		long newUnzipTime = System.currentTimeMillis() - newUnzipStartTime;
		System.out.println("unzip 耗时:" + newUnzipTime + "ms");

		System.out.println("newapk unzip start");
		// 解压旧APK
		long oldUnzipStartTime = System.currentTimeMillis();
		ZipUtil.unzipArchive(oldApkTempFloder.getAbsolutePath(),
				originalApkUrl);
		long oldUnzipTime = System.currentTimeMillis() - oldUnzipStartTime;
		System.out.println("newapk unzip end");
		System.out.println("unzip 耗时:" + oldUnzipTime + "ms");

		PatchUtil patchFile_t = new PatchUtil(patchFilePath);
		// 新生成差量包
		long diffStartTime = System.currentTimeMillis();
		// The patch is computed between the two extracted trees, so it works on the archive's
		// entries rather than on the compressed APK bytes.
		FolderDiffer.createPatch(newApkTempFloder.getAbsolutePath(),
				oldApkTempFloder.getAbsolutePath(), patchFile_t);
		long diffTime = System.currentTimeMillis() - diffStartTime;
		System.out.println("diff 耗时:" + diffTime + "ms");

		// 删除解压缩后的文件夹
		if (newApkTempFloder.exists())
			FileUtil.deleteRecursively(newApkTempFloder);
		if (oldApkTempFloder.exists())
			FileUtil.deleteRecursively(oldApkTempFloder);

		oldApkTempFloder.delete();
		newApkTempFloder.delete();
		System.out.println("删除临时文件夹");

	}

	/**
	 * 应用apk的补丁包，生成新的apk文件
	 */
	public static void applyApkPatch(String originalApkUrl, String newApkUrl,
                                     String patchFilePath) throws Exception {

		// Whatever already occupies the output path, directory or file, is removed so the zip
		// below starts fresh.
		File newApkFile = new File(newApkUrl);
		if (newApkFile.isDirectory()) {
			FileUtil.deleteRecursively(newApkFile);
		} else if (newApkFile.exists()) {
			newApkFile.delete();
		}

		// 新生成的临时文件夹
		final File newApkTempFloder = new File(newApkFile.getParent()
				+ File.separator + "YMTpatch_tempfloder_newapk");
		if (newApkTempFloder.exists()) {
			FileUtil.deleteRecursively(newApkTempFloder);
		} else {
			newApkTempFloder.mkdirs();
		}

		// 解压apk
		long unzipStartTime = System.currentTimeMillis();
		// The old APK is extracted into the working folder, which becomes the patch target.
		ZipUtil.unzipArchive(newApkTempFloder.getAbsolutePath(),
				originalApkUrl);
		long unzipTime = System.currentTimeMillis() - unzipStartTime;
		System.out.println("unzip old apk 耗时:" + unzipTime + "ms");

		// 差量更新
		long patchStartTime = System.currentTimeMillis();
		// If unzip or patch throws, the temporary folder stays behind; the existence check above
		// clears it on the next call.
		PatchUtil.applyPatch(newApkTempFloder.getAbsolutePath(), patchFilePath);
		long patchTime = System.currentTimeMillis() - patchStartTime;
		System.out.println("patch 耗时:" + patchTime + "ms");

		// 重新压缩
		long reCompressStartTime = System.currentTimeMillis();
		// zipDirectory takes the source folder first and writes the rebuilt archive at newApkUrl.
		ZipUtil.zipDirectory(newApkTempFloder.getAbsolutePath(), newApkUrl);
		long reCompressTime = System.currentTimeMillis() - reCompressStartTime;
		System.out.println("rezip 耗时:" + reCompressTime + "ms");

		// 删除解压缩后的文件夹
		if (newApkTempFloder.exists())
			FileUtil.deleteRecursively(newApkTempFloder);
		newApkTempFloder.delete();
		System.out.println("删除临时文件夹");
	}

}
