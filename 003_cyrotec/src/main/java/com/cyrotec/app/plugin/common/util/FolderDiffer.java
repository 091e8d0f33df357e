/*
 * Builds a patch that turns a tree shaped like the second folder argument into the first. One walk
 * records whole-file adds for paths found only in the first folder and binary diffs for files
 * whose MD5 differs. A second walk records deletions for paths found only in the second folder.
 * writePatchFile then puts the JSON entry list in front of the body. All steps fill one PatchUtil
 * in that order, so in the finished patch every add and diff entry comes before any deletion.
 */
package com.cyrotec.app.plugin.common.util;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 全量文件计算差分获得补丁的工具类
 */
public class FolderDiffer {

	// 计算新旧文件夹，得到补丁文件
	public static void createPatch(String oldFolder, String newFolder,
			PatchUtil patchUtil) throws IOException, InterruptedException {
		// diff增加文件和覆盖文件
		diffDirectories(oldFolder, newFolder, "", patchUtil);
		// diff删除文件
		collectDeletions(newFolder, oldFolder, "", patchUtil);
		// Must run last, because the header can only be sized once the entry list is complete.
		writePatchFile(patchUtil);
	}

	/**
	 * Paths grow from an empty root as separator plus name, so an entry path looks like
	 * "/lib/a.so" and is appended straight to each folder string.
	 */
	private static void diffDirectories(String oldFolder, String newFolder,
			String path, PatchUtil patchUtil) throws IOException,
			InterruptedException {

		File oldfile = new File(oldFolder + path);
		File newfile = new File(newFolder + path);
		// Any path whose absolute form contains META-INF/Uchannel or META-INF/ymtchannel is
		// skipped together with everything below it.
		if (oldfile.getAbsolutePath().contains("META-INF"+File.separator+"Uchannel")
				|| oldfile.getAbsolutePath().contains("META-INF"+File.separator+"ymtchannel")) {
			return;
		}

		if (oldfile.isDirectory()) {
			// 旧增加文件夹
			if (!newfile.exists() || newfile.isFile()) {
				// A directory that is missing on the other side, or is a file there, gets its own
				// empty add entry; the recursion below then adds each child as a new file.
				patchUtil.addFile(oldfile, path);
			}
			for (String filename : oldfile.list()) {
				diffDirectories(oldFolder, newFolder, path + File.separator
						+ filename, patchUtil);
			}
		} else {
			// 旧增加文件
			if ((!newfile.exists() || newfile.isDirectory())

					&& oldfile.exists()) {// 新文件不存在,或者异常新增了文件夹，都当做新增文件处理
				patchUtil.addFile(oldfile, path);
			} else if (newfile.isFile() && oldfile.exists()) {// 统一是新文件存在且旧文件存在的情况

				// 两个文件都存在，对比两个文件的MD5
				if (!FileUtil.getFileMd5(oldfile).equals(FileUtil.getFileMd5(newfile))) {
					// The folders are passed in reverse order, so the diff runs from the second
					// folder's file to the first's, and the stored MD5 is the first folder's file.
					patchUtil.addBinaryDiff(newFolder, oldFolder, path);
				}
			}
		}
	}

	/**
	 * 对比新旧文件夹，查询需要删除的文件
	 */
	private static void collectDeletions(String oldFolder, String newFolder,
			String path, PatchUtil patchUtil) throws IOException {
		File oldfile = new File(oldFolder + path);
		File newfile = new File(newFolder + path);
		if (oldfile.getAbsolutePath().contains("META-INF"+File.separator+"Uchannel")
				|| oldfile.getAbsolutePath().contains("META-INF"+File.separator+"ymtchannel")) {
			return;
		}
		// 新旧都是文件夹，递归减少层级差异
		if (oldfile.isDirectory() && newfile.isDirectory()) {
			for (String filename : oldfile.list()) {
				collectDeletions(oldFolder, newFolder, path + File.separator
						+ filename, patchUtil);
			}
		} else {
			// 旧删除文件夹或新建文件
			if (oldfile.isDirectory() && (newfile.isFile() || !newfile.exists())) {
				// This walk is called with the folders reversed, so here the first parameter is
				// the tree being patched. A directory that is a file or absent in the target gets
				// one deletion entry, and the walk does not descend into it.
				patchUtil.addDeletion(path);
			} else if ((oldfile.isFile() && (newfile.isDirectory() || !newfile
					.exists()))) {
				patchUtil.addDeletion(path);
			}
		}
	}

	/**
	 * 把json文件头和补丁数据写入补丁文件，没有补丁时删除补丁文件
	 */
	private static void writePatchFile(PatchUtil patchUtil) throws IOException {
		if (patchUtil.entries.size() == 0) {// 没有补丁的情况
			patchUtil.patchFile.delete();
		} else {
			// The final layout is a 4-byte big-endian JSON length, then the JSON bytes, then the
			// body. For a 120-byte header, the entry with offset 0 starts at byte 124. The length
			// counts encoded bytes, not characters.
			String jsonString = new Gson().toJson(patchUtil.entries);
			System.out.println("json string:" + jsonString);
			byte[] bytes = jsonString.getBytes();
			System.out.println("json string size:" + bytes.length);
			File patchTemp = new File(patchUtil.patchFile.getParent()
					+ File.separator + "patchtemp1");
			// RandomAccessFile in "rw" mode does not truncate, so a leftover temp file is
			// recreated empty; otherwise stale trailing bytes would remain in the patch.
			if (patchTemp.exists()) {
				patchTemp.delete();
				patchTemp.createNewFile();
			}
			RandomAccessFile temp = new RandomAccessFile(patchTemp, "rw");
			// 写入json文件头大小,4字节
			
			temp.writeInt(bytes.length);
			System.out.println("header size:" + patchTemp.length());
			// 写入json文件头
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			byte[] buffer = new byte[4096];
			int length = 0;
			while ((length = bais.read(buffer)) != -1) {
				temp.write(buffer, 0, length);
			}
			// 写入主体补丁内容
			FileInputStream fis = new FileInputStream(patchUtil.patchFile);         
			buffer = new byte[4096];
			length = 0;
			while ((length = fis.read(buffer)) != -1) {
				temp.write(buffer, 0, length);
			}
			temp.close();
			bais.close();
			fis.close();

			patchUtil.patchFile.delete();
			patchTemp.renameTo(patchUtil.patchFile);
		}
	}
}
