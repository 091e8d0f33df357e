/*
 * Writes and reads a single-file patch format. On the writing side, the constructor starts an
 * empty body file. addFile and addBinaryDiff append bytes to it and record PatchEntity entries
 * holding each chunk's offset, length, path and expected MD5. addDeletion records entries with no
 * bytes. FolderDiffer then reads the public patchFile and entries and puts a JSON header in front.
 * applyPatch reverses this: it reads the 4-byte header length and the JSON list, then applies each
 * entry in list order to a target folder.
 */
package com.cyrotec.app.plugin.common.util;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

// 补丁文件合并工具
public class PatchUtil {

	/**
	 * Gson stores these as constant names, as in "a":"ACTION_ADD", so renaming a constant breaks
	 * existing patches while reordering does not.
	 */
	public enum ACTION {
		ACTION_DEL, ACTION_ADD, ACTION_PATCH
	};

	public File patchFile;
	public ArrayList<PatchEntity> entries;

	public PatchUtil(String outFile) throws IOException {
		patchFile = new File(outFile);
		entries = new ArrayList<PatchEntity>();
		// A bare name such as "patch.bin" has no parent and is rejected, since the temp files are
		// placed beside the patch file.
		if (patchFile.getParentFile() == null) {
			throw new IOException("patchfile path might has err:" + outFile);
		}
		if (!patchFile.getParentFile().exists()) {
			new File(patchFile.getParent()).mkdirs();
		}
		// Starting from an empty file means offsets, which are read from patchFile.length() before
		// each append, begin at 0 for the first chunk.
		if (patchFile.exists()) {
			patchFile.delete();
		}
		patchFile.createNewFile();
	}

	/**
	 * 增加二进制文件增量补丁
	 */
	public void addBinaryDiff(String oldFileLoc, String newFileLoc,
			String entityPath) throws IOException, InterruptedException {
		// Every call reuses this one scratch file beside the patch and removes it at the end.
		File diffFile = new File(patchFile.getParent() + File.separator
				+ "file_diff_temp");
		if (diffFile.exists()) {
			diffFile.delete();
		}
		diffFile.createNewFile();
		// 生成增量补丁
		System.out.println("diff between " + oldFileLoc + entityPath + " AND " + newFileLoc + entityPath);
		FileDiffer.bsdiff(oldFileLoc + entityPath, newFileLoc + entityPath,
				diffFile.getAbsolutePath());
		PatchEntity entity = new PatchEntity();
		entity.action = ACTION.ACTION_PATCH;
		// The offset is the body length before the append. With 1000 body bytes and a 300-byte
		// diff, the entry gets offset 1000 and length 300, and the body grows to 1300.
		entity.offset = patchFile.length();
		// 增量包的实际数据大小
		entity.length = diffFile.length();
		entity.path = entityPath;
		// newFile的MD5
		entity.md5 = FileUtil.getFileMd5(new File(newFileLoc + entityPath));
		System.out.println("add diff to patch ,size:" + entity.length
				+ "bytes");
		appendFileContent(diffFile);
		System.out.println("add diff complete");
		System.out.println("");
		entries.add(entity);
		diffFile.delete();
	}

	public void addFile(File addedFile, String entityPath) throws IOException {
		// 如果新增一个空文件夹的情况

		if (addedFile != null && addedFile.isDirectory()) {
			// A directory is recorded as offset 0, length 0 and an empty MD5, with no body bytes;
			// applyPatch treats exactly that combination as a mkdirs.
			PatchEntity entity = new PatchEntity();
			entity.action = ACTION.ACTION_ADD;
			// 空文件夹不需要写实际数据
			entity.offset = 0;
			entity.length = 0;
			entity.path = entityPath;
			entity.md5 = "";
			entries.add(entity);
		} else if (addedFile.isFile()) {
			PatchEntity entity = new PatchEntity();
			entity.action = ACTION.ACTION_ADD;
			entity.offset = patchFile.length();
			entity.length = addedFile.length();
			entity.path = entityPath;
			entity.md5 = FileUtil.getFileMd5(addedFile);
			System.out.println("add new Data " + addedFile.getAbsolutePath()
					+ " to patch ,size:" + entity.length + "bytes");
			appendFileContent(addedFile);
			System.out.println("add new Data complete");
			System.out.println("");
			entries.add(entity);
		}

	}

	/**
	 * Deletions carry no body bytes, so offset and length stay 0.
	 */
	public void addDeletion(String deletionPath) throws IOException {
		PatchEntity entity = new PatchEntity();
		entity.action = ACTION.ACTION_DEL;
		entity.offset = 0;
		entity.length = 0;
		entity.path = deletionPath;
		entity.md5 = "";
		System.out.println("record del file " + deletionPath);
		entries.add(entity);
		System.out.println("record del file complete");
		System.out.println("");
	}

	/**
	 * 把文件内容追加到补丁文件末尾
	 */
	private void appendFileContent(File file) throws IOException {
		// Seeks to the end of the patch file and copies in 4 KB chunks, so each call lands after
		// all earlier chunks.
		FileInputStream in = new FileInputStream(file);
		RandomAccessFile temp = new RandomAccessFile(patchFile, "rw");
		temp.seek(temp.length());
		byte[] buffer = new byte[4096];
		int length = 0;
		while ((length = in.read(buffer)) != -1) {
			temp.write(buffer, 0, length);
		}
		temp.close();
		in.close();
	}

	/**
	 * @param srcDir
	 *            被打补丁的目录
	 * @param patchFilePath
	 *            补丁文件路径
	 * @throws Exception
	 */
	public static void applyPatch(String srcDir, String patchFilePath)
			throws Exception {
		File patchFile = new File(patchFilePath);
		if (!patchFile.exists() || patchFile.isDirectory()) {
			throw new IOException("补丁文件：" + patchFile + "路径不对！");
		}
		RandomAccessFile patchReader = new RandomAccessFile(patchFile, "rw");
		try {

		// 读取json文件头大小
		int headerSize = patchReader.readInt();
		System.out.println("headersize size : " + headerSize);

		// Reads 4 KB at a time after the length int and keeps only the header's bytes. For a
		// 5000-byte header, the first read keeps all 4096 bytes. The second read reaches 8192,
		// overshoots by 3192 and keeps 904. The file pointer ends past the header, so each entry
		// below seeks on its own.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] jsonBuffer = new byte[4096];
		int jsonReadCount = 0;
		int jsonlength = 0;
		int offset = 0;
		// 读取json内容
		while ((jsonlength = patchReader.read(jsonBuffer)) != -1) {
			offset += jsonlength;
			// 实际读到的比json的实际长度大的时候，说明读过了json头，只写入json头部分
			if (offset >= headerSize) {
				jsonReadCount = jsonlength - (offset - headerSize);

				baos.write(jsonBuffer, 0, jsonReadCount);
				break;
			}
			baos.write(jsonBuffer, 0, jsonlength);
		}

		System.out.println("header size : " + offset);

		String diff = new String(baos.toByteArray());
		baos.close();
		ArrayList<PatchEntity> entries = new Gson().fromJson(diff,
				new TypeToken<ArrayList<PatchEntity>>() {
				}.getType());
		// Entries run in list order with no rollback; if one throws, the entries before it stay
		// applied.
		for (PatchEntity entity : entries) {

			// Each path is checked before anything is written, so an entry that resolves outside
			// srcDir stops the run with an IOException.
			checkEntityPath(srcDir, entity.path);

			if (entity.action == ACTION.ACTION_ADD) {
				System.out.println("patch action ADD " + srcDir + entity.path);
				System.out.println("");
				if (entity.offset == 0 && entity.length == 0
						&& (entity.md5 == null || entity.md5.length() == 0)) {
					new File(srcDir + entity.path).mkdirs();
					continue;
				}
				File outPutFile = new File(srcDir + entity.path);
				if (outPutFile.getParentFile() == null) {
					throw new IOException("file path :" + srcDir + " may not exsit");
				}
				if (!outPutFile.getParentFile().exists()) {
					outPutFile.getParentFile().mkdirs();

				}
				if (outPutFile.exists() && outPutFile.isFile()) {
					outPutFile.delete();
					outPutFile.createNewFile();
				}

				FileOutputStream fos = new FileOutputStream(outPutFile);
				// 此处偏移的补丁包在整个补丁文件中的偏移值，需要加4值标识文件头大小
				// 最前4个byte是json文件长度,真实补丁文件起始字节需要
				patchReader.seek(entity.offset + 4 + headerSize);
				byte[] buffer = new byte[4096];
				int length = 0;
				int readcount = 0;
				int totalLength = 0;
				// Stops once the running count reaches entity.length and writes only the part of
				// the last read that belongs to this entry. For length 10000, three 4096-byte
				// reads reach 12288, so 1808 bytes of the last read are written. Length 0 writes
				// nothing and leaves an empty file.
				while ((length = patchReader.read(buffer)) != -1) {
					readcount += length;
					if (readcount >= entity.length) {
						totalLength += (length - (readcount - entity.length));
						fos.write(buffer, 0, (int) (length - (readcount - entity.length)));
						break;
					}
					totalLength += (length);
					fos.write(buffer, 0, length);

				}
				System.out.println("patch writedd size: " + totalLength);
				fos.close();

			} else if (entity.action == ACTION.ACTION_DEL) {
				// A file is deleted, a directory is removed with its contents, and a missing path
				// is left alone.
				File delfile = new File(srcDir + entity.path);
				if (delfile.exists() && !delfile.isDirectory()) {
					delfile.delete();
				} else if (delfile.isDirectory()) {
					FileUtil.deleteRecursively(delfile);
				}
				System.out.println("patch action DEL "
						+ delfile.getAbsolutePath());
				System.out.println("");

			} else if (entity.action == ACTION.ACTION_PATCH) {
				// 把补丁内容写入临时文件

				File diffFile = new File(srcDir + File.separator + "patchtemp");
				File patchedOutFile = new File(srcDir + File.separator
						+ "ymtpatch_temp");
				if (patchedOutFile.isFile()) {
					patchedOutFile.delete();
				}
				if (!patchedOutFile.exists()) {
					patchedOutFile.createNewFile();
				}

				FileOutputStream fos = new FileOutputStream(diffFile);
				// 偏移的补丁包在整个补丁文件中的偏移值，需要加4值标识文件头大小
				// 最前4个byte是json文件长度,真实补丁文件起始字节需要
				patchReader.seek((entity.offset + 4+headerSize));
				byte[] buffer = new byte[4096];
				int length = 0;
				int readcount = 0;
				int totalLength = 0;
				System.out.println("patch length: "+entity.length);
				while ((length = patchReader.read(buffer)) != -1) {
					readcount += length;
					if (readcount >= entity.length) {
						totalLength += (length - (readcount - entity.length));
						fos.write(buffer, 0, (int) (length - (readcount - entity.length)));
						break;
					}
					totalLength += (length);
					fos.write(buffer, 0, length);

				}
				System.out.println("patch writedd size: " + totalLength);
				fos.close();

				System.out.println("patch action PATCH " + srcDir
						+ entity.path);

				String oldMD5=FileUtil.getFileMd5(new File(srcDir + entity.path));
				System.out.println("old md5 : "+oldMD5);
				System.out.println("new md5 : "+entity.md5);
				
				// The original file is only read here. It is deleted after the MD5 check passes,
				// so a mismatch throws with the original still in place.
				FileDiffer.bspatch(srcDir + entity.path,
						patchedOutFile.getAbsolutePath(),
						diffFile.getAbsolutePath());
				// 合并后的patchedOutFile的md5值与patch中给出的md5值对比校验
				if (!FileUtil.getFileMd5(patchedOutFile).equals(entity.md5)) {
					throw new IOException("apply patch to " + srcDir
							+ entity.path + "fail.md5 not match");
				}
				System.out.println("md5 match. apply patch success");
				System.out.println("");
				diffFile.delete();
				File oldFile = new File(srcDir + entity.path);
				oldFile.delete();
				patchedOutFile.renameTo(oldFile);
			}
		}
		} finally {
			patchReader.close();
		}
	}

	/**
	 * 校验补丁条目路径位于被打补丁的目录之内
	 */
	private static void checkEntityPath(String srcDir, String entityPath)
			throws IOException {
		// Compares canonical paths, so ".." segments are resolved first: srcDir /data/app with
		// path "/../x" resolves to /data/x and is rejected.
		File base = new File(srcDir).getCanonicalFile();
		File target = new File(srcDir + entityPath).getCanonicalFile();
		String basePath = base.getPath();
		// The trailing separator stops a sibling such as /data/app2 from passing as inside
		// /data/app; a target equal to srcDir itself is allowed.
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		if (!target.equals(base) && !target.getPath().startsWith(basePath)) {
			throw new IOException("patch entry path :" + entityPath
					+ " is outside of " + srcDir);
		}
	}

	// 补丁实体，json 中的字段名保持为补丁文件头里使用的键
	public static class PatchEntity {
		/**
		 * If a key is changed, patches written with the old key no longer fill that field when
		 * read.
		 */
		@SerializedName("a")
		public ACTION action;
		@SerializedName("b")
		public long offset;
		@SerializedName("c")
		public long length;
		@SerializedName("d")
		public String md5;
		@SerializedName("e")
		public String path;
	}
}
